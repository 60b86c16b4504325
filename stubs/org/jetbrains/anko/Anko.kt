// Replacement of the anko extensions that the program calls (org.jetbrains.anko: backgroundResource,
// textColor, runOnUiThread), written on Android's own View, TextView and Handler.
package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.util.Collections
import java.util.WeakHashMap

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** The resource id last set through [backgroundResource], per view (views are held weakly). */
private val backgroundIds: MutableMap<View, Int> = Collections.synchronizedMap(WeakHashMap())

/** Runs [f] on the main thread: at once when called there, else posted to the main looper. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() === Looper.getMainLooper()) {
        f()
    } else {
        mainHandler.post { f() }
    }
}

/**
 * The view's background as a drawable resource id: setting it calls setBackgroundResource;
 * reading it gives the id last set this way (0 when none was).
 */
var View.backgroundResource: Int
    get() = backgroundIds[this] ?: 0
    set(value) {
        setBackgroundResource(value)
        backgroundIds[this] = value
    }

/** The text's colour: setting it calls setTextColor; reading it gives the current text colour. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)
