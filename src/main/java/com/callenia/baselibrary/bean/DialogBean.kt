package com.callenia.baselibrary.bean

import android.app.Dialog
import com.callenia.baselibrary.R
import com.squareup.moshi.Json

/**
 * What DialogBase builds a dialog from: the layout, the ids of its close, cancel, confirm, title
 * and content views, their texts, and how it behaves. An id of 0 means the layout has no such
 * view; an empty text leaves the layout's own. DialogBase keeps the dialog built here in
 * [dialog] so the caller can reach its views later.
 */
data class DialogBean(
    @Json(name = "layoutId") var layoutId: Int = 0,
    @Json(name = "closeId") var closeId: Int = 0,
    @Json(name = "cancelId") var cancelId: Int = 0,
    @Json(name = "confirmId") var confirmId: Int = 0,
    @Json(name = "titleId") var titleId: Int = 0,
    @Json(name = "contentId") var contentId: Int = 0,
    @Json(name = "cancelDesc") var cancelDesc: String? = null,
    @Json(name = "confirmDesc") var confirmDesc: String? = null,
    @Json(name = "titleDesc") var titleDesc: String? = null,
    @Json(name = "contentDesc") var contentDesc: String? = null,
    /** Dims the screen behind the dialog. */
    @Json(name = "themeDark") var themeDark: Boolean = false,
    /** Back key and outside taps close the dialog. */
    @Json(name = "cancelable") var cancelable: Boolean = true,
    /** The confirm button closes the dialog after reporting the tap. */
    @Json(name = "isClickConfirmDismiss") var isClickConfirmDismiss: Boolean = true,
    @Json(name = "dialog") var dialog: Dialog? = null
) {
    /** The dialog style: theme_dialog2 dims what lies behind, theme_dialog3 does not. */
    val theme: Int
        get() = if (themeDark) R.style.theme_dialog2 else R.style.theme_dialog3
}
