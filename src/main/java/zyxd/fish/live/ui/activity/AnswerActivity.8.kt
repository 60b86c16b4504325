package zyxd.fish.live.ui.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.callenia.baselibrary.bean.GiftItem
import com.callenia.baselibrary.bean.QuickTipsRequest
import com.callenia.baselibrary.bean.SendGift
import com.callenia.baselibrary.bean.UserInfo
import com.callenia.baselibrary.bean.VideoCall
import com.callenia.baselibrary.eventbus.EventCalling
import com.callenia.baselibrary.eventbus.EventSex
import com.callenia.baselibrary.utils.AppUtils
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.LogUtil
import com.callenia.baselibrary.widget.MaxHeightRecyclerView
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.live.R
import zyxd.fish.live.adapter.MsgAdapter
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.RequestCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.event.VideoStart
import zyxd.fish.live.event.laidian
import zyxd.fish.live.manager.CallGame
import zyxd.fish.live.manager.VideoFloatManager
import zyxd.fish.live.manager.VoiceFloatManager
import zyxd.fish.live.mvp.contract.AcceptContract
import zyxd.fish.live.mvp.contract.ChatContract
import zyxd.fish.live.mvp.contract.ChatEndContract
import zyxd.fish.live.request.RequestUserInfo
import zyxd.fish.live.ui.fragment.live.MessageBean
import zyxd.fish.live.ui.video.MyTxCloudView
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.DialogUtil
import zyxd.fish.live.utils.GiftClickCallBack
import zyxd.fish.live.utils.MFGT
import zyxd.fish.live.utils.showToast

class AnswerActivity : BaseActivity(), AcceptContract.View, ChatEndContract.View, ChatContract.View, GiftClickCallBack {

    private val TAG = ""
    private var isOver = false
    private var isOpenSex = false
    private var sexBgView1: View? = null
    var showFloat = false
    private var messageData: MutableList<MessageBean> = mutableListOf()  // 评论列表
    private var messageAdapter: MsgAdapter? = null //语音对方列表
    var giftItem: GiftItem? = null
    var giftCount = 0
    lateinit var userId: String  // 聊天对象id
    var callType: Int = 0
    var JPvideo_time: Int = 0
    var room_id: String = ""//房间号
    private var videomaney = 0 //当前用户余额
    private var othermaney = 0 //对方费率

    var second = 0 //秒数

    var toEndAtTime : Long =0L

    override fun clickGift(position: Int, giftItem: GiftItem, giftCount: Int) {
        this.giftCount = giftCount
        this.giftItem = giftItem

        val gifts: MutableList<String> = ArrayList()
        gifts.add(giftItem.a + ":" + giftCount)
        mPresenter3.sendGift(SendGift(CacheData.mUserId, gifts, AppUtils.toLong(userId), 1))
    }

    /**
     * 接受消息
     *
     */
    private fun receiveMsgSuccess(data: MessageBean) {
        messageData.add(data)
        messageAdapter?.notifyDataSetChanged()
        // The add above makes size at least 1, so the index is never negative.
        findViewById<MaxHeightRecyclerView>(R.id.lv_message).scrollToPosition(messageData.size - 1)
    }

    /**
     * 关注成功
     *
     */
    override fun followSuccess() {
        findViewById<ImageView>(R.id.iv_follow).visibility = View.GONE
    }

    override fun onBackPressed() {
        // Back only opens the confirm dialog for video types 2 and 4. Other types swallow the
        // press, because super is never called.
        if (callType == 2 || callType == 4) {


            mDialogHelper.showCloseOneToOneRoom(
                this,
                "缘分不易，确定要挂断吗？",
                "留下",
                "去意已决", this
            )

        }
    }

    /**
     * 加载。svga
     */
    private fun loadAnimation(str: String) {
        try {
            SVGAParser.shareParser().init(this)
            SVGAParser.shareParser().decodeFromURL(
                URL(str),
                object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        Log.d("##", "## FromNetworkActivity load onComplete")
                        findViewById<SVGAImageView>(R.id.animationView2).videoItem = videoItem
                        findViewById<SVGAImageView>(R.id.animationView2).loops = 1  //设置循环次数 0表示无限次
                        findViewById<SVGAImageView>(R.id.animationView2).startAnimation() //开始播放 不调用播放不了哦
                    }

                    // Load errors are ignored and no animation is shown.
                    override fun onError() {
                    }
                })
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
    }

    /**
     * 截图显示
     */
    private fun screenshot(filePath: String) {

        // The screenshot task runs without being awaited, so the bitmap check below does not wait
        // for it.
        GlobalScope.launch {
            screenshotTask(this@AnswerActivity, filePath)
        }

        if (findViewById<MyTxCloudView>(R.id.default_other_view).videoView.bitmap != null) {
            Log.e("filepath1", "1111111")
        }
    }

    private fun showFloatView() { //开启悬浮窗

        // Voice types pass the elapsed seconds to the float window. Types 2 and 4 use the video
        // float window.
        if (callType != 2 && callType != 4) {
            CacheData.iswindow = true
            showFloat = true
            VoiceFloatManager.show(this, second, false)
        } else {
            CacheData.iswindow = true
            showFloat = true
            VideoFloatManager.show(this, this, callType, AppUtil.toLong(userId), false, false)
        }

    }

    fun requestOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //判断是否已授予权限
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(
                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse("package:" + this.packageName)
                )
                // Returns true when the settings screen was launched, with request code 122. It
                // returns false when permission is already held or below API 23, where overlays
                // need no runtime grant.
                startActivityForResult(intent, 122) //申请权限
                return true
            }
        }
        return false
    }

    fun setTopApp(context: Context) { //将按下home按钮之后退出到后台的app置顶
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // On current platform versions only this app's own tasks are returned. The first task
        // whose top activity belongs to this package is brought to the front.
        val taskInfos = activityManager.getRunningTasks(100)
        if (taskInfos != null) {
            for (taskInfo in taskInfos) {
                if (taskInfo.topActivity != null) { //找到当前上顶端的app
                    if (taskInfo.topActivity!!.packageName == context.packageName) { //将其置顶
                        activityManager.moveTaskToFront(taskInfo.id, 0)
                        break
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun laidianlins(event: laidian) {
        // An answered call needs a full room exit. An unanswered one only leaves the screen.
        if (CacheData.isanswer) {

            sureExitRoom()

        } else {
            back()
        }
    }


    //保存生成的图片；
    fun saveBitmap(name: String?, bm: Bitmap, mContext: Context): String {
        Log.d("Save Bitmap", "Ready to save picture")
        var filePath: String = ""
        // Files go under filesDir/images/. An empty string is returned when the folder can't be
        // created or writing fails.
        val targetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=" + targetPath)
        //判断指定文件夹的路径是否存在
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            //如果指定文件夹创建成功，那么我们则需要进行图片存储操作
            val saveFile = File(targetPath, name)
            try {
                val saveImgOut = FileOutputStream(saveFile)
                // compress - 压缩的意思
                bm.compress(Bitmap.CompressFormat.JPEG, 80, saveImgOut)
                //存储完成后关闭输出流
                saveImgOut.flush()
                saveImgOut.close()
                filePath = saveFile.absolutePath

            } catch (e: IOException) {
                e.printStackTrace()

            }

        }

        return filePath
    }

    fun fileIsExist(fileName: String?): Boolean {
        val file = File(fileName)
        // Returns true when the path exists or mkdirs succeeds.
        if (!file.exists()) {
            //如果文件夹不存在，则进行创建
            return file.mkdirs()//创建文件夹

        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from request 11 refreshes the IM page info, whatever the result code.
        if (requestCode == 11) {
            LogUtil.logLogic("getImPageInfo onActivityResult")
            mPresenter3.getImPageInfo(
                QuickTipsRequest(
                    CacheData.mUserId,
                    Constants.userCallId
                )
            )

        }
    }


    fun getDisplay(activity: Activity): Display {
        return activity.windowManager.defaultDisplay
    }

    /**
     * 来电消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventCalling(event: EventCalling) {
        var calling = event.actionType
        LogUtil.logLogic("来电消息处理 answer:$calling")
        when (calling) {
            // Action 8 exits the room. Actions 2, 4, 5 and 6 clear the answer and window flags
            // before leaving. Other actions are ignored.
            8 -> {//取消
                sureExitRoom()

            }

            2, 4, 5, 6 -> {//占线
                CacheData.isanswer = false
                CacheData.iswindow = false
                back()


            }
        }
    }


    /**
     * 音视频状态事件
     *
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUnreadNum(event: VideoStart) {
        LogUtil.logLogic("音视频消息_updateUnreadNum:" + event.isFinish)
        // isFinish 0 needs a non-empty userId. Video types show the remote view and voice types
        // hide the camera switch.
        if (!TextUtils.isEmpty(event.userId) && event.isFinish == 0) {
            Log.i("HomeActivityAndAnswer", "callType=" + callType)
            if (callType == 2 || callType == 4) {
                findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.VISIBLE
            } else {
                findViewById<RelativeLayout>(R.id.btn_change_camera).visibility = View.GONE
            }
            Log.i("HomeActivity", "拉取画面")
            refreshAcceptView()

        } else if (event.isFinish == 2) {//对方挂断电话
            // isOver makes the remote-hangup path run once, so repeated isFinish == 2 events send
            // one disconnect request and leave the screen once.
            if (isOver) return
            LogUtil.d(
                "对方已经挂断电话哦：${CacheData.mUserId} ${
                    AppUtils.toLong(
                        userId
                    )
                } $callType"
            )
            isOver = true
            // Types 1 and 3 report 1 and the rest report 2. The match id is sent only for types 3
            // and 4, otherwise it is empty. hangUpType 1 lets gotoVideoEndAt consider the end
            // page.
            hangUp(
                if (callType == 3 || callType == 1) 1 else 2,
                if (callType != 3 && callType != 4) "" else CacheData.order_matchid,
                1
            ) //挂断
            //先判断余额是否够一分钟的费率 余额是否小于其费率的总和
            if (CacheData.mUserId == Constants.mPayUserId) {
                // The recharge dialog opens when the other side's rate exceeds balance plus
                // videomaney, e.g. rate 60 against 30 + 20 = 50 shows it. When the current user is
                // not the payer, this branch neither toasts nor leaves the screen.
                if (othermaney > (CacheData.mUserBalance + videomaney)) {
                    //余额不足 弹出充值弹窗 否则弹出toast提示
                    DialogUtil.showRechargeDialog()
                    CacheData.isanswer = false
                    CacheData.iswindow = false
                    back()
                } else {
                    showToast(this, this, "通话结束")
                    CacheData.isanswer = false
                    CacheData.iswindow = false
                    back()
                }
            }
        } else if (event.isFinish == 4) {//用户同意通话

        } else if (event.isFinish == 5) {//用户拒绝通话

        } else if (event.isFinish == 100) {// 礼物的消息处理
            dealGiftMsg(event.userId, 1)

        } else if (event.isFinish == 6) {// 男的端的接听了
            findViewById<MyTxCloudView>(R.id.default_other_view).visibility = View.GONE
        } else if (event.isFinish == 101) //游戏内容
            // For game messages the event's userId field is parsed as an int and passed on.
            CallGame.getInstance().receivedGameMsg(
                messageAdapter,
                messageData,
                findViewById<MaxHeightRecyclerView>(R.id.lv_message),
                AppUtil.toInt(event.userId),
                AppUtil.toLong(userId)
            )
    }

    /**
     * 设置打开状态 关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateSexEvent(event: EventSex) {
        val isOpen = event.isOpen
        val fromUserId = event.fromUserId
        isOpenSex = isOpen
        LogUtil.logLogic("获取设置的消息信息 接收：" + fromUserId + "_" + userId + " isOpen:" + isOpen)
        // Events from users other than the current peer are ignored.
        if (AppUtil.toString(fromUserId) != userId) return
        VideoFloatManager.updateSex(this, isOpen)
        if (isOpenSex) {
            if (sexBgView1 == null) {
                // 初始化并添加一个背景布局
                val inflater = LayoutInflater.from(this)
                sexBgView1 = inflater.inflate(R.layout.sex_remind_layout, null)
            }
            // addView throws if the view already has a parent, so it is removed first. Repeated
            // "open" events then leave one overlay on top.
            findViewById<MyTxCloudView>(R.id.default_other_view).removeView(sexBgView1)
            findViewById<MyTxCloudView>(R.id.default_other_view).addView(sexBgView1)
        } else {
            if (sexBgView1 != null) findViewById<MyTxCloudView>(R.id.default_other_view).removeView(sexBgView1)
        }
    }

    /**
     * 挂断
     */
    fun hangUp(callType: Int, matchId: String, hangUpType: Int) {
        // The disconnect request is sent without waiting for its result before the end-page check
        // runs.
        mPresenter2.disconnectCall(
            VideoCall(
                CacheData.mUserId,
                AppUtils.toLong(userId),
                callType,
                matchId
            )
        )
        gotoVideoEndAt(hangUpType) //是否挂断页面
    }

    /**
     * 取消
     */
    fun cancelCall(callType: Int, matchId: String) {
        mPresenter2.getcancelCall(
            VideoCall(
                CacheData.mUserId,
                AppUtils.toLong(userId),
                callType,
                matchId
            )
        )
    }


    /**
     * 视频通话挂断后判断是否跳转结束页
     */
    fun gotoVideoEndAt(hangUpType: Int) {
        LogUtil.d(
            TAG,
            "挂断类型= ${hangUpType}--性别= ${CacheData.mSex}--通话时长= ${Constants.callLength}--房间ID= ${room_id}--通话类型= ${callType}--ishangUp= ${Constants.isHangUp}"
        )
        // The end page is only considered for hangUpType 1, mSex 0, video types 2 or 4, and a call
        // length above zero.
        if (hangUpType == 1 && CacheData.mSex == 0) {
            if (callType == 2 || callType == 4) {
                if (Constants.callLength > 0) {
                    // Debounce: a second end-page attempt within 2000 ms of the last one is
                    // ignored. toEndAtTime starts at 0, so the first attempt always passes, e.g.
                    // attempts at t=10000 and t=11500 open the page once.
                    if (System.currentTimeMillis() - toEndAtTime > 2000 ){



                        toEndAtTime =  System.currentTimeMillis()
                        LogUtil.d(TAG, "挂断--当前时间--${toEndAtTime}")
                        // Both branches end with isHangUp cleared, so the flag applies to one
                        // hang-up only.
                        if (Constants.isHangUp) {
                            activelyHangUp()

                        } else {
                            LogUtil.d(TAG, "挂断--女的不主动挂断--")
                            MFGT.gotoVideoEndAt(this,room_id)
                            Constants.isHangUp = false
                        }
                    }

                }
            }
        }
    }

    fun activelyHangUp() {
        // A videoTime of zero or less means the limit is not yet known, so it is fetched as
        // limitSecond before the jump. A failed fetch or a null result skips the jump.
        if (CacheData.videoTime <= 0) {
            RequestUserInfo.getInstance()
                .request(this, CacheData.mUserId, object : RequestCallback {
                    override fun onSuccess(
                        any: Any?,
                        msg: String?,
                        code: Int,
                        how: Int
                    ) {
                        LogUtil.d(TAG, "主动挂断时间<0获取成功--obj= $any")
                        if (any == null) return
                        var userInfo: UserInfo = (any as UserInfo)
                        CacheData.videoTime = userInfo.limitSecond
                        jumpToVideoEnd()
                    }

                    override fun onFail(
                        msg: String?,
                        code: Int,
                        how: Int
                    ) {
                        LogUtil.d(TAG, "主动挂断时间<0获取失败--msg= $msg--code= $code")
                    }
                })
        } else {
            jumpToVideoEnd()
        }
    }


    fun jumpToVideoEnd() {
        LogUtil.d(TAG, "挂断--女的主动挂断--")
        // The end page opens only when the call lasted at least the limit, e.g. callLength 45
        // against videoTime 60 opens nothing. isHangUp is cleared in both cases.
        if (Constants.callLength >= CacheData.videoTime) {
            LogUtil.d(TAG, "挂断--满足条件跳转结束页--videoTime= ${CacheData.videoTime}")
            MFGT.gotoVideoEndAt(this, room_id)
        }
        Constants.isHangUp = false
    }


}
