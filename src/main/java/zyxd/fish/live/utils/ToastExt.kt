package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils

/**
 * Shows [content] as a toast for [activity]; an empty content shows nothing. [context] is the
 * caller's context, used when the activity is already finishing.
 */
fun showToast(context: Context, activity: Activity, content: String?) {
    if (TextUtils.isEmpty(content)) return
    if (activity.isFinishing) ToastUtil.showToast(context, content) else ToastUtil.showToast(activity, content)
}
