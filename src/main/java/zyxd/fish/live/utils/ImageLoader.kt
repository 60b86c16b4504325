/*
 * Loads images into an ImageView through GlideUtil in plain, rounded-corner and circular forms.
 * Each method first asks AppUtil.isCircleImageView and returns without loading when it answers
 * true. load and loadCircleConner also return at once on a null context.
 */
package zyxd.fish.live.utils

import android.content.Context
import android.widget.ImageView

import com.callenia.baselibrary.utils.GlideUtil
import com.callenia.baselibrary.utils.LogUtil

object ImageLoader {
    fun load(context: Context?, url: String?, iv: ImageView?) {
        LogUtil.logLogic("当前的礼物地址：$url")
        if (context == null) {
            return
        }
        if (AppUtil.isCircleImageView(context, iv, url)) {
            return
        }
        GlideUtil.loadIv(context, iv, url)
    }

    fun loadCircleConner(context: Context?, url: String?, iv: ImageView?, conner: Int) {
        if (context == null) {
            return
        }
        if (AppUtil.isCircleImageView(context, iv, url)) {
            return
        }
        GlideUtil.loadRoundRectangle(context, iv, url, conner)
    }

    fun loadCircle(context: Context?, url: String?, iv: ImageView?) {
        // This method has no null-context check, so context is passed on as is.
        if (AppUtil.isCircleImageView(context, iv, url)) {
            return
        }
        GlideUtil.loadRoundIv(context, iv, url)
    }
}
