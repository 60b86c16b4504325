/*
 * Drives two gift displays in a live room: a queue of large gifts played as SVGA animations inside
 * a WebView page loaded from the app assets, with a banner sliding across the screen, and a
 * RewardLayout of combo gift rows. initWebView loads the page and registers JsGiftAnimInterface
 * under the name "android", so the page's script calls back playStart, loadEnd, playEnd and
 * loadError. addGift appends beans to largeGift, and playSvgAnim starts a play only while
 * isShowGiftAnim is false and the id is in giftIds. playEnd clears that flag and drops the head of
 * the queue. initGiftListener sets the context the other methods use, and clearContext empties the
 * shared collections and drops it.
 */
package zyxd.fish.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.callenia.baselibrary.utils.DisplayManager
import com.callenia.baselibrary.utils.GlideUtilNew
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.RewardLayout
import com.callenia.baselibrary.widget.SendGiftBean
import com.callenia.baselibrary.widget.gift.AnimUtils
import com.callenia.baselibrary.widget.gift.NumAnim
import org.jetbrains.anko.runOnUiThread
import zyxd.fish.live.R

class GiftUtils {
    /**
     * Set by initGiftListener and nulled by clearContext; while it is null the bridge callbacks
     * post no UI-thread work and image loads get no context.
     */
    private var mContext: Context? = null
    /**
     * Queue of large gifts; index 0 is the gift whose sender and name fill the banner, and playEnd
     * removes it.
     */
    private var largeGift: MutableList<SendGiftBean> = ArrayList()
    /**
     * Ids that playSvgAnim may play; this class only reads and clears it.
     */
    val giftIds = ArrayList<Int>()
    /**
     * Error counter per gift id, written only by loadError.
     */
    val giftErrors: MutableMap<Int, Int> = LinkedHashMap()
    /**
     * Busy flag, set true by playSvgAnim when a play starts and false by playEnd from the page, so
     * a request in between is ignored, not queued here.
     */
    var isShowGiftAnim = false

    inner class JsGiftAnimInterface(
        val web: MyWeb,
        var layout_large_gift: RelativeLayout,
        val iv_gift_icon: ImageView,
        val iv_gift_avatar: ImageView,
        val send_gift_nick: TextView,
        val tv_send_gift_name: TextView,
    ) {
        @JavascriptInterface
        fun playStart(giftId: Int) {
            //动画开始播放
            Log.i("JsGiftAnimInterface", "动画开始播放")
        }

        @JavascriptInterface
        fun loadEnd(giftId: Int) {
            Log.i("JsGiftAnimInterface", "动画加载完成" + giftId)
            // Posts an empty block, so load completion has no effect beyond the log.
            mContext?.runOnUiThread {
            }
        }

        @JavascriptInterface
        fun playEnd() {
            // The flag is cleared at once on the bridge thread, while the queue removal below is
            // posted to the main thread and runs later.
            isShowGiftAnim = false
            mContext?.runOnUiThread {
                // 播放完成后移除已展示的礼物
                if (largeGift.isNotEmpty()) {
                    // Guarded so a playEnd with an empty queue changes nothing.
                    largeGift.removeAt(0)
                }
            }
            Log.i("JsGiftAnimInterface", "动画播放完成")
        }


        @JavascriptInterface
        fun loadError(giftId: Int) {
            // The first error for an id stores 0; each later error adds one and stores it only
            // while the result is below 3, so the stored value goes 0, 1, 2 and then stays at 2.
            mContext?.runOnUiThread {
                if (giftErrors.containsKey(giftId)) {
                    val count = giftErrors.get(giftId)!! + 1
                    if (count < 3) {
                        giftErrors[giftId] = count
                    }
                } else {
                    giftErrors[giftId] = 0
                }
            }
        }
    }

    /**
     * Needs the WebView already set up by initWebView; does nothing while a play is running or
     * when giftId is not in giftIds.
     */
    fun playSvgAnim(
        giftId: Int,
        web: MyWeb,
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView,
    ) {
        Log.i("JsGiftAnimInterface", "isShowGiftAnim=" + isShowGiftAnim)
        if (!isShowGiftAnim && giftIds.contains(giftId)) {
            Log.i("JsGiftAnimInterface", "isShowGiftAnim=" + giftId)
            isShowGiftAnim = true
            // Runs the page's playStart function with the id; the page later reports back through
            // the bridge.
            web.loadUrl("javascript:playStart($giftId)")
            startTranslateAnim(
                layout_large_gift,
                iv_gift_icon,
                iv_gift_avatar,
                send_gift_nick,
                tv_send_gift_name
            )
        }
    }


    /**
     * Shows the banner and icon first; with an empty queue no content is set and no slide starts,
     * so both stay visible until something else hides them.
     */
    private fun startTranslateAnim(
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView,
    ) {
        layout_large_gift.visibility = View.VISIBLE
        iv_gift_icon.visibility = View.VISIBLE
        if (largeGift.size != 0) {
            ImageLoader.loadCircle(
                mContext,
                largeGift[0].getUserAvatar(),
                iv_gift_avatar
            )
            send_gift_nick.text = largeGift[0].getUserName()
            tv_send_gift_name.text = largeGift[0].getGiftName()
            // Replacing "svga" with "png" loads a static picture for the icon; every occurrence in
            // the URL is replaced.
            ImageLoader.load(
                mContext, largeGift[0].getGiftImg().replace("svga", "png"), iv_gift_icon
            )
            // Slides only on X, from half the screen width to 800 px left of the layout's own
            // position; on a 1080 px wide screen that is 540 to -800, 1340 px over 4000 ms.
            val animation: Animation = TranslateAnimation(
                DisplayManager.screenWidth!!.toFloat() / 2, -800f, 0f, 0f
            )
            //设置动画持续显示时间
            animation.duration = 4000
            //设置动画结束之后的状态是否是动画的最终状态，true，表示是保持动画结束时的最终状态
            animation.fillAfter = true
            // Keeps the banner at its end offset after the run; onAnimationEnd hides it anyway.
            animation.setFillEnabled(true)
            //将动画添加到该View上
            layout_large_gift.animation = animation
            // startNow only stamps the start time, and the animation advances as the view draws,
            // so the listener set below still receives onAnimationEnd.
            animation.startNow()
            //添加动画监听
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    // Hiding both views after the slide returns the banner to its idle state for
                    // the next gift.
                    layout_large_gift.visibility = View.GONE
                    iv_gift_icon.visibility = View.GONE
                }

                override fun onAnimationRepeat(p0: Animation?) {

                }
            })
        }
    }

    /**
     * Stores the context, then installs the adapter through which the RewardLayout builds a row
     * for a new combo, updates it when checkUnique matches, and animates rows in and out.
     */
    fun initGiftListener(gift_content: RewardLayout, context: Context) {
        mContext = context
        gift_content.setGiftAdapter(object : RewardLayout.GiftAdapter<SendGiftBean>() {

            // containerView and giftBean must be non-null; the send size is copied into the
            // running count so onUpdate can add to it.
            override fun onInit(containerView: View?, giftBean: SendGiftBean?): View {
                Log.i("initGiftListener", "onInit" + giftBean);
                val iv_gift_img = containerView?.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tv_gift_amount = containerView.findViewById<View>(R.id.tv_gift_amount) as TextView
                var tv_user_nick = containerView.findViewById<View>(R.id.tv_user_nick) as TextView
                var tv_gift_name = containerView.findViewById<View>(R.id.tv_gift_name) as TextView
                var gift_my_avatar = containerView.findViewById<View>(R.id.gift_my_avatar) as ImageView
                tv_gift_amount.text = "x${giftBean?.getTheSendGiftSize()}"
                giftBean?.setTheGiftCount(giftBean.getTheSendGiftSize())
                // The bean key is appended as a query string, and "svga" becomes "png", so
                // "a/rose.svga" with key "k" loads "a/rose.png?k".
                val image = giftBean!!.getGiftImg() + "?" + giftBean.getKey()
                var newimage = image
                if (image.isNotEmpty() && image.contains("svga")) {
                    newimage = newimage.replace("svga", "png")
                }
                LogUtil.logLogic("礼物飘窗的 onInit：$newimage")
                GlideUtilNew.loadIvNoBg(iv_gift_img, newimage)
                ImageLoader.loadCircle(mContext, giftBean.getUserAvatar(), gift_my_avatar)
                tv_user_nick.text = giftBean.getUserName()
                tv_gift_name.text = giftBean.getGiftName()
                return containerView;
            }

            // o is the row's existing bean; a running count of 5 plus a send size of 3 shows "x8"
            // and stores 8 as the new count.
            override fun onUpdate(containerView: View?, o: SendGiftBean?, t: SendGiftBean?): View {
                val iv_gift_img = containerView?.findViewById<View>(R.id.iv_gift_img) as ImageView
                val tv_gift_amount = containerView.findViewById<View>(R.id.tv_gift_amount) as TextView
                var amount = o!!.getTheGiftCount() + o.getTheSendGiftSize();
                Log.i("initGiftListener", "onUpdate" + "  theGiftCount" + o.getTheGiftCount());
                Log.i("initGiftListener", "onUpdate" + "  theSendGiftSize" + o.getTheSendGiftSize());
                tv_gift_amount.text = "x${amount}"
                ImageLoader.load(mContext, o.getGiftImg(), iv_gift_img)
                LogUtil.logLogic("现在礼物的地址：" + o.getGiftImg())
                LogUtil.logLogic("礼物飘窗的 onUpdate：" + o.getGiftImg())
                val anim = NumAnim()
                anim.start(tv_gift_amount)
                o.setTheGiftCount(amount)
                return containerView;
            }

            override fun onComboEnd(giftBean: SendGiftBean?) {
            }

            // Only logs the bean that left the layout.
            override fun onKickEnd(giftBean: SendGiftBean?) {
                Log.e("kickLog", "onKickEnd:${giftBean?.getTheGiftId().toString() + "," + giftBean?.getGiftName().toString() + "," + giftBean?.getUserName().toString() + "," + giftBean?.getTheGiftCount()}");
            }

            // The container and the gift image each get their own entry animation from AnimUtils,
            // and the count pulse starts when the image's animation ends.
            override fun addAnim(containerView: View?) {
                var tv_gift_amount = containerView?.findViewById<View>(R.id.tv_gift_amount) as TextView
                val iv_gift_img = containerView.findViewById<View>(R.id.iv_gift_img) as ImageView
                LogUtil.logLogic("礼物飘窗的 addAnim：")
                val in1 = AnimUtils.getInAnimation(mContext)
                val in2 = AnimUtils.getInAnimation(mContext)
                val anim = NumAnim()
                in2.startTime = 500
                in2.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(p0: Animation?) {

                    }

                    override fun onAnimationEnd(p0: Animation?) {
                        anim.start(tv_gift_amount)
                    }

                    override fun onAnimationRepeat(p0: Animation?) {

                    }
                })
                containerView.startAnimation(in1)
                iv_gift_img.startAnimation(in2)
            }

            override fun outAnim(): AnimationSet {
                return AnimUtils.getOutAnimation(mContext); // 设置一个退出的动画
            }

            // Two beans belong to one combo row when both gift id and user id match; both must be
            // non-null.
            override fun checkUnique(bean: SendGiftBean?, otherBean: SendGiftBean?): Boolean {
                // 判断条件，当 礼物id 和 用户id相等；
                val first =
                    bean!!.getTheGiftId() == otherBean!!.getTheGiftId() && bean.getTheUserId() == otherBean.getTheUserId()
                return first
            }

            // Gives the layout its own copy of the bean; null is returned when cloning throws
            // CloneNotSupportedException.
            override fun generateBean(bean: SendGiftBean?): SendGiftBean? {
                try {
                    return bean?.clone() as SendGiftBean;
                } catch (e: CloneNotSupportedException) {
                    e.printStackTrace();
                }
                return null;
            }
        })
    }

    /**
     * isShowGiftAnim is left as it is; playSvgAnim finds no ids until giftIds is refilled.
     */
    fun clearContext() {
        largeGift.clear()
        giftErrors.clear()
        giftIds.clear()
        mContext = null
    }

    /**
     * Adds to the tail, while the banner always reads index 0.
     */
    fun addGift(giftItem: SendGiftBean) {
        largeGift.add(giftItem)
    }

    /**
     * The bridge is registered before the asset page loads, so the page's script can reach
     * "android" when it runs.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(
        svg_web: MyWeb,
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView,
    ) {
        val svgSetting = svg_web.settings
        svgSetting.useWideViewPort = true
        svgSetting.cacheMode = WebSettings.LOAD_DEFAULT
        svgSetting.domStorageEnabled = true
        svgSetting.databaseEnabled = true
        svgSetting.setAppCacheEnabled(true)
        svgSetting.setSupportZoom(false)
        svgSetting.javaScriptEnabled = true
        svg_web.webViewClient = object : WebViewClient() {}
        svg_web.webChromeClient = object : WebChromeClient() {}
        // Zero is fully transparent in ARGB, so the animation draws over the room behind it.
        svg_web.setBackgroundColor(0);
        svg_web.addJavascriptInterface(
            JsGiftAnimInterface(
                svg_web,
                layout_large_gift,
                iv_gift_icon,
                iv_gift_avatar,
                send_gift_nick,
                tv_send_gift_name
            ), "android"
        )
        svg_web.loadUrl("file:///android_asset/SvgaPlayer.html");
    }

    /**
     * Pads minutes and seconds to two digits each: 125 gives "02:05", and 3725 gives "62:05" since
     * minutes are not capped.
     */
    fun formatTime(second: Int): String {
        val minute = second / 60
        val second2 = second % 60
        return (if (minute < 10) "0$minute" else "$minute") + ":" + if (second2 < 10) "0$second2" else "$second2"
    }
}
