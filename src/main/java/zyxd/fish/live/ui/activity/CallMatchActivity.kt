/*
 * Runs the quick-match waiting screen. initView plays looping background music, starts a 30-second
 * countdown and asks the presenter to start a match with the cached user id and the call type from
 * the intent. On success, the returned order id is stored in CacheData and a price line is shown.
 * The page closes on timeout, the back button, a successful cancel, showError or a matcheve event.
 * releasePlay stops the timer and frees the player, and onDestroy calls it as well.
 */
package zyxd.fish.live.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.callenia.baselibrary.bean.QuickMatchCfg
import com.callenia.baselibrary.bean.Test
import com.callenia.baselibrary.bean.myVideoCoverList
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.startmatch
import com.callenia.baselibrary.bean.startmatchRequest
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.matcheve
import zyxd.fish.live.mvp.contract.matchContract
import zyxd.fish.live.mvp.presenter.matchPresenter
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.showToast

class CallMatchActivity : BaseActivity(), matchContract.View {
    var content: CallMatchActivity = this
    /**
     * Created lazily on first access in initView. It is nullable because MediaPlayer.create
     * returns null when it fails, so every use goes through ?.
     */
    private val mPlayer: MediaPlayer? by lazy { MediaPlayer.create(this, R.raw.match_musicbg) }

    //1：语音，其他：视频
    var calltype: Int = 0

    override fun start() {
    }

    override fun initData() {
        mPresenter!!.attachView(this)
    }

    //定时器
    val timer: CountDownTimer = object : CountDownTimer(30000, 1000) {
        override fun onTick(l: Long) {}
        override fun onFinish() {
            this@CallMatchActivity.showToast(
                this@CallMatchActivity,
                "啊哦，暂时未能速配到有缘人，稍后再试哦"
            )
            finish()
        }
    }


    /**
     * Attached to this view in initData, and used for both the start and the cancel requests.
     */
    private val mPresenter: matchPresenter by lazy { matchPresenter() }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_call_match
    }


    /**
     * calltype must be read before the start request because the request carries it; the music and
     * timer start first so the wait is visible at once.
     */
    override fun initView() {
        mPlayer?.start()
        //开始倒计时
        timer.start()
        calltype= intent.getIntExtra("type", 0)
        mPresenter!!.getstartQuickMatch(startmatchRequest(CacheData.mUserId, calltype))

        //退出
        findViewById<TextView>(R.id.match_back).setOnClickListener(View.OnClickListener { view ->
            finish()
            releasePlay()
        })
        //取消速配
        findViewById<TextView>(R.id.call_match_stop).setOnClickListener(View.OnClickListener { view ->
            AppUtil.trackEvent(this,"click_StopMacth")
            val userInfo = Test(
                CacheData.mUserId

            )
            mPresenter!!.getcancelQuickMatch(userInfo)
        })
    }

    override fun getstartQuickMatchSuccess(userInfo: startmatch) {
        //本地存储订单id
        CacheData.order_matchid =userInfo.b
        if (calltype==1){
            // Puts userInfo.a into the "today's match, coins per minute" line.
            findViewById<TextView>(R.id.call_match_text).setText(
                "今日缘分 " + userInfo.a + "金币/分钟"
            )
        } else  {
            findViewById<TextView>(R.id.call_match_text).setText(
                "今日缘分 " + userInfo.a + "金币/分钟"
            )
        }
    }

    override fun getcancelQuickMatchSuccess(userInfo: refreshHello) {
        // The toast names voice when calltype is 1 and video otherwise, then the page closes and
        // releases its media.
        if (calltype==1){
            showToast(this,"已退出语音速配")
        }else{
            showToast(this,"已退出视频速配")
        }

        //取消成功
        finish()
        releasePlay()
    }

    override fun getdelVideoCoverSuccess(userInfo: refreshHello) {
    }

    override fun getuploadVideoCoverSuccess(userInfo: refreshHello) {
    }

    override fun getmyVideoCoverListSuccess(userInfo: myVideoCoverList) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun sureExitRoom() {
    }

    override fun getuseVideoCoverSuccess(userInfo: refreshHello) {
    }

    override fun followOther(userId: Long) {
    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // msgCode 5 first opens MFGT.gotoEtcActivity. Every error then closes the page and toasts
        // msg.
        if (msgCode==5){
            MFGT.gotoEtcActivity(this)
        }
        finish()
        showToast(this,msg)
    }

    override fun showError2(code: Int, msg: String) {
        // Unlike showError, this only toasts, and the match page stays open.
        showToast(this,msg)
    }

    override fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {
    }

    override fun onDestroy() {
        // Covers the paths that only call finish, such as the timeout and showError, so the player
        // and timer are still released.
        super.onDestroy()
        releasePlay()
    }

    //收到速配事件后关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: matcheve) {
        // Delivered on the main thread, so finish and the release run safely on the UI thread.
        finish()
        releasePlay()
    }

    private fun releasePlay() {
        // Cancelling stops onFinish from showing the timeout toast after the page has already
        // closed.
        timer.cancel()
        mPlayer?.release()
    }
}
