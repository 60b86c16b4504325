/*
 * Logging and toast helpers: loge defaults its tag to "CXZ" and logs the tag itself for null
 * content; showToast skips empty text.
 */
@file:JvmName("ExtKt")

package zyxd.fish.live.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log

fun loge(content: String?) {
    loge("CXZ", content)
}

fun loge(tag: String, content: String?) {
    Log.e(tag, content ?: tag)
}

fun Context.showToast(activity: Activity, content: String) {
    if (!TextUtils.isEmpty(content)) ToastUtil.showToast(activity, content)
}
