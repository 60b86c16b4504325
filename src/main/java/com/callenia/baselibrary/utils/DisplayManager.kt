/*
 * Keeps the screen metrics captured by init and uses them to scale sizes from a 1080x1920 design
 * draft, to convert between dp and px, and to check for Xiaomi devices. init must run first,
 * because the scaling and conversion methods dereference the stored values with !! and throw
 * NullPointerException while they are null. Status bar height is looked up by two separate paths.
 */
package com.callenia.baselibrary.utils

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log

/**
 * 分辨率适配
 */
object DisplayManager {
    /**
     * Is null until init runs. Only this object can assign it.
     */
    var screenWidth: Int? = null
        private set
    var screenHeight: Int? = null
        private set
    private var screenDpi: Int? = null
    private var displayMetrics: DisplayMetrics? = null
    //设计稿宽度
    private var STANDARD_WIDTH = 1080
    //设计稿高度
    private var STANDARD_HEIGHT = 1920

    /**
     * This must be called before getRealWidth, getRealHeight, getPaintSize, dip2px or px2dip.
     */
    fun init(context: Context) {
        displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics?.widthPixels
        screenHeight = displayMetrics?.heightPixels
        screenDpi = displayMetrics?.densityDpi
    }

    /**
     * Tries the resource-id lookup first and falls back to reflection only when that gives 0 or
     * less. The result is 0 if both fail.
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = getStatusBarByResId(context)
        if (statusBarHeight <= 0) {
            statusBarHeight = getStatusBarByReflex(context)
        }
        return statusBarHeight
    }

    /**
     * 反射获取状态栏高度
     */
    private fun getStatusBarByReflex(context: Context): Int {
        var statusBar = 0
        try {
            // Reads the static int field of the internal dimen class and resolves it as a pixel
            // size. Any failure is printed, and 0 is returned.
            val c = Class.forName("com.android.internal.R\$dimen")
            val o = c.newInstance()
            val field = c.getField("status_bar_height")
            val x = field[o].toString().toInt()
            statusBar = context.resources.getDimensionPixelSize(x)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return statusBar
    }

    /**
     * 获取系统资源属性获取状态栏高度
     */
    private fun getStatusBarByResId(context: Context): Int {
        val resourceId = context.resources
            .getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the name is not found, so that case returns 0, as does a
        // lookup that throws.
        if (resourceId > 0) {
            try {
                return context.resources.getDimensionPixelSize(resourceId)
            } catch (e: Exception) {
            }

        }
        return 0
    }

    /**
     * 根据手机分辨率从设计稿维度 转成 对应用到控件上的 Px
     */
    fun getPaintSize(size: Int): Int? {
        // Scales by height against STANDARD_HEIGHT, not by width.
        return getRealHeight(size)
    }

    /**
     * 根据手机的分辨率从 PX(像素) 的宽 转成对应分辨的宽
     */
    fun getRealWidth(px: Int): Int? {
        return getRealWidth(px, STANDARD_WIDTH.toFloat())
    }

    /**
     * 根据手机的分辨率从 PX(像素) 的宽 转成对应分辨的宽
     */
    fun getRealWidth(px: Int, parentWidth: Float): Int? {
        // Dividing an Int by a Float gives a float, and toInt truncates. For example, px 540 with
        // parentWidth 1080 and screenWidth 720 gives 0.5*720 = 360.
        return (px / parentWidth * (screenWidth!!)).toInt()
    }

    /**
     * 根据手机的分辨率从 PX(像素) 的高 转成对应分辨的高
     */
    fun getRealHeight(px: Int): Int? {
        return getRealHeight(px, STANDARD_HEIGHT.toFloat())
    }


    /**
     * 根据手机的分辨率从 PX(像素) 的高 转成对应分辨的高
     */
    fun getRealHeight(px: Int, parentHeight: Float): Int? {
        // For example, px 960 with parentHeight 1920 and screenHeight 2340 gives 0.5*2340 = 1170.
        return (px / parentHeight * (screenHeight!!)).toInt()
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(dipValue: Float): Int? {
        val scale = displayMetrics!!.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 10dp at density 2.75 gives 27.5+0.5 → 28.
        return (dipValue * scale + 0.5f).toInt()
    }


    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    fun px2dip(pxValue: Float): Int {
        val scale = displayMetrics!!.density
        // For example, 100px at density 2.75 gives 36.36+0.5 → 36.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 是否为 MIUI 设备
     */
    val isMIUI: Boolean
        get() {
            var manufacturer = Build.MANUFACTURER
            Log.i("FaceToFace", "manufacturer:$manufacturer")
            // 这个字符串可以自己定义,例如判断华为就填写huawei,魅族就填写meizu
            return if ("xiaomi" == manufacturer || "Xiaomi" == manufacturer) {
                true
            } else false
        }
}
