/*
 * Records a voice signature of up to one minute, lets the user preview it, and uploads it as the
 * user's voice sign. Taps on the central play area all go through checkplay, which switches on
 * playtype as a small state machine: 0 idle, 1 recording, 2 recorded and ready to preview, 3
 * preview playing, 4 preview paused. SuperMediaManager must run before startRecord, because it
 * builds the new recorder and player that startRecord and stopRecord use; stopRecord then loads
 * the finished file into the player. Two CountDownTimers advance the shared time counter once a
 * second, one while recording and one while previewing, and playtime keeps the recorded length for
 * the preview and the upload. Saving uploads the file and then reports it through HelloPresenter,
 * whose success callback closes the screen.
 */
package zyxd.fish.live.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.callenia.baselibrary.bean.HelloContentAdviceList
import com.callenia.baselibrary.bean.HelloContentAdviceListRequest
import com.callenia.baselibrary.bean.HelloContentList
import com.callenia.baselibrary.bean.HelloContentListV2
import com.callenia.baselibrary.bean.delHelloContentRequest
import com.callenia.baselibrary.bean.refreshHello
import com.callenia.baselibrary.bean.refreshHello2
import com.callenia.baselibrary.manager.SoundPlayer
import com.callenia.baselibrary.utils.Constants
import com.callenia.baselibrary.utils.GifUtil
import com.callenia.baselibrary.utils.LogUtil

import java.io.File
import java.util.Random

import zyxd.fish.live.R
import zyxd.fish.live.base.BaseActivity
import zyxd.fish.live.callback.EventCallback
import zyxd.fish.live.callback.EventType
import zyxd.fish.live.callback.MsgCallback
import zyxd.fish.live.data.CacheData
import zyxd.fish.live.manager.UploadDialog
import zyxd.fish.live.mvp.contract.HelloContract
import zyxd.fish.live.mvp.presenter.HelloPresenter
import zyxd.fish.live.ui.view.RewardBagDialog
import zyxd.fish.live.utils.AppUtil
import zyxd.fish.live.utils.GiftUtils
import zyxd.fish.live.utils.MyCircleProgressView
import zyxd.fish.live.utils.UploadListener
import zyxd.fish.live.utils.UploadUtils
import zyxd.fish.live.utils.showToast

/**
 * Also serves as the HelloContract view; of its callbacks, only the suggestion list, the voice
 * sign upload and the two error paths do any work here.
 */
class SoundSignActivity : BaseActivity(), HelloContract.View {
    private val mPresenter by lazy {
        HelloPresenter()
    }
    /**
     * Suggested texts from the server; it stays empty until getHelloContentAdviceListSuccess gets
     * a non-empty list, so the next button does nothing before then.
     */
    private var mHelloContent: List<String> = mutableListOf()
    var position: Int = 0
    var type: Int = 2
    var mMediaPlayer: MediaPlayer? = null
    var mMediaRecorder: MediaRecorder? = null
    var isRecording: Boolean = false
    /**
     * Seconds counted by whichever timer is running; it is reset to 0 when a take is kept or
     * discarded, when a preview completes and on cancel.
     */
    var time: Int = 0
    /**
     * Length of the last kept take in seconds, copied from time when recording stops; it sets the
     * ring total for preview and is sent with the upload.
     */
    var playtime: Int = 0
    /**
     * The play area's click handler passes this straight to checkplay, so each branch must leave
     * it set to the state the next tap should handle.
     */
    var playtype: Int = 0

    var iscontent: Int = 0
    var isplay: Boolean = true
    /**
     * startRecord rebuilds the same fixed path for every take, so a new recording overwrites the
     * previous file.
     */
    var filepath: String = ""
    private val mGiftUtils by lazy {
        GiftUtils()
    }
    var firstPressedTime: Long = 0
    override fun initData() {
        mPresenter.attachView(this)
        // The back bar's callback closes the screen whatever event type it reports.
        AppUtil.initBackView(this, "语音签名", 0, false, object : EventCallback {
            override fun callback(type: EventType) {
                finish()
            }

        })
    }

    override fun initView() {
        // Asks for suggested greeting texts for the current user; the answer arrives in
        // getHelloContentAdviceListSuccess.
        mPresenter.getHelloContentAdviceList(HelloContentAdviceListRequest(CacheData.mUserId, 1))
        findViewById<ImageView>(R.id.hello_sound_next).setOnClickListener {
            if (mHelloContent.size > 0) {
                // Picks a random entry, which may be the text already shown.
                findViewById<TextView>(R.id.hello_sound_text).text = mHelloContent[getNum(mHelloContent.size - 1)]
            }
        }

        findViewById<FrameLayout>(R.id.hello_sound_play).setOnClickListener {
            checkplay(playtype)
        }
        findViewById<TextView>(R.id.hello_sound_cancel).setOnClickListener {
            // Cancel discards the take in any state: it stops preview counting, releases player
            // and recorder, and returns the UI to idle with a total of 60 on the ring. The next
            // start builds a new recorder and player in SuperMediaManager.
            if (timer2 != null) {
                timer2.cancel()
            }
            mMediaPlayer?.apply {
                mMediaPlayer?.release()
            }
            mMediaRecorder?.apply {
                mMediaRecorder?.release()
            }
            mMediaPlayer = null
            time = 0
            playtype = 0
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
            findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.GONE
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(60)
            findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_play_ic)
        }
        findViewById<TextView>(R.id.hello_sound_save).setOnClickListener {
            // A tap counts only if more than 2000 ms have passed since the last accepted one: taps
            // at 0 ms and 1500 ms start one upload, and a third at 2500 ms starts another.
            if (System.currentTimeMillis() - firstPressedTime > 2000L) {
                firstPressedTime = System.currentTimeMillis()
                AppUtil.trackEvent(this, "click_Save_InVoiceSignature_InEditInformation")
                UploadDialog.handle(this)
                // Uploads under the voiceSign/ folder with a timestamp name; on success the
                // presenter gets the key voiceSign/<userId>_<fileName> with playtime as the
                // duration.
                UploadUtils.upload(
                    "voiceSign/",
                    System.currentTimeMillis().toString() + ".mp3",
                    filepath,
                    2,
                    object : UploadListener {
                        override fun uploadSuccess(fileName: String, fileType: Int) {
                            mPresenter.getuploadVoiceSign(
                                delHelloContentRequest(
                                    CacheData.mUserId,
                                    "voiceSign/" + CacheData.mUserId + "_" + fileName,
                                    playtime
                                )
                            )
                        }

                        override fun uploadFail(errMsg: String) {
                            // Closes the dialog opened before the upload, so the screen stays
                            // usable after a failure.
                            UploadDialog.stop(this@SoundSignActivity)
                            this@SoundSignActivity.showToast(this@SoundSignActivity, "下载失败")
                        }

                        override fun uploadProgress(uploadSize: Long, totalSize: Long) {}
                    },
                    this,
                    CacheData.mUserId
                )
            }
        }
    }

    /**
     * Builds a new recorder and player for each take. The MediaRecorder setters must keep this
     * order, source then output format then encoder, or the recorder throws IllegalStateException;
     * any exception here is only printed.
     */
    fun SuperMediaManager(context: Context) {
        try {
            mMediaRecorder = MediaRecorder()
            // 設置音訊的來源：MIC表示麥克風
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            // 設置輸出格式：MPEG-4
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            // 設置編碼
            mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            //創建MediaPlayer對象
            mMediaPlayer = MediaPlayer()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 开始录音
     */
    fun startRecord() {
        //录音文件路径
        filepath =
            "${getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath}" + "${File.separator}" + "yidui_sound.m4a"
        Log.v("custplay", "startRecord startRecord");
        Log.v("custplay", "file path:" + filepath);
        if (isRecording) {
            return
        }
        // The output file has to be set after the output format chosen in SuperMediaManager and
        // before prepare.
        mMediaRecorder?.setOutputFile(filepath)
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start() //开始录音
            isRecording = true
            Log.v("custplay", "startRecord record succ...");
        } catch (e: Exception) {
            // If prepare or start fails, the timer started by checkplay(0) is stopped and the
            // screen goes back to idle, so a later tap can try again.
            Log.v("custplay", "startRecord record fail:" + e);
            timer.cancel()
            mMediaRecorder?.release()
            mMediaPlayer?.release()
            mMediaPlayer = null
            time = 0
            playtype = 0
            findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_play_ic)
            findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
        }
    }

    /**
     * 结束录音
     */
    fun stopRecord() {
        // Acts only on a recording that actually started, so a call after a failed start, or a
        // second call, does nothing.
        if (mMediaRecorder == null || !isRecording) {
            return
        }
        try {
            mMediaRecorder?.stop() //停止录音
            // The file is complete once stop returns, which is why the player is prepared from it
            // only afterwards; reset returns the recorder to its initial state.
            mMediaRecorder?.reset()
            isRecording = false
            if (mMediaPlayer != null) {
                mMediaPlayer?.setDataSource(filepath)//设置数据源
                mMediaPlayer?.prepare()
                // When a preview plays to the end, the state returns to 2 so the next tap replays
                // it from the start; the preview count stops and the label shows the full length
                // again.
                mMediaPlayer?.setOnCompletionListener {
                    playtype = 2
                    timer2.cancel()
                    time = 0
                    findViewById<TextView>(R.id.hello_sound_time).text = mGiftUtils.formatTime(playtime)
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "试听"
                    SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_playic)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recording timer, one minute with one-second ticks. If it runs out, recording stops by itself
     * and the take is kept at the length counted so far, with the same UI as a manual stop that
     * keeps the take.
     */
    val timer = object : CountDownTimer(1 * 60 * 1000L, 1000) {
        override fun onFinish() {
            stopRecord()
            playtype = 2
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_playic)
            playtime = time
            findViewById<TextView>(R.id.hello_sound_time).text = mGiftUtils.formatTime(playtime)
            time = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time += 1
                findViewById<TextView>(R.id.hello_sound_time).text = mGiftUtils.formatTime(time)
            }
        }

    }
    /**
     * Preview timer with a 100-minute span, far longer than a one-minute take, so it is normally
     * stopped by the completion listener, a pause or cancel; if it does run out, the screen
     * returns to the ready-to-preview state.
     */
    val timer2 = object : CountDownTimer(100 * 60 * 1000L, 1000) {
        override fun onFinish() {
            isplay = false
            time = 0
            playtype = 2
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_playic)
            findViewById<TextView>(R.id.hello_sound_time).text = mGiftUtils.formatTime(playtime)
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time += 1
                findViewById<TextView>(R.id.hello_sound_time).text = mGiftUtils.formatTime(time)
            }
        }

    }

    /**
     * 0点击开始语音签名  1点击结束当前状态  2试听暂停中  3试听播放中  4暂停中
     */
    fun checkplay(type: Int) {

        if (type == 0) {//开始语音签名
            // Starting is refused while CacheData reports an outgoing or answered call.
            if (CacheData.iscall || CacheData.isanswer) {
                showToast(this, "正在通话中,请稍后再试")
                return
            }
            // Order matters: the new recorder and player come first, then the counter and timer,
            // then the recording itself; if startRecord fails, it undoes the timer and the UI.
            SuperMediaManager(this)
            time = 0
            timer?.start()
            GifUtil.show(this, findViewById(R.id.soundSignIcon), R.mipmap.sound_play_gif)
            findViewById<TextView>(R.id.hello_sound_time).visibility = View.VISIBLE
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                1 * 60
            )
            findViewById<TextView>(R.id.hello_sound_text2).text = "录制中"
            playtype = 1
            startRecord()
        } else if (type == 1) {
            // The recording is always stopped before deciding; the take is kept only when more
            // than two ticks were counted. Example: time 2 discards it with a toast, while time 3
            // keeps it and sets playtime to 3.
            stopRecord()
            if (time > 2) {
                timer?.cancel()
                playtype = 2
                SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_playic)
                findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
                findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
                playtime = time
                time = 0
            } else {
                // A discarded take releases player and recorder; the next tap starts over through
                // checkplay(0) with new ones.
                mMediaPlayer?.apply {
                    mMediaPlayer?.release()
                }
                mMediaRecorder?.apply {
                    mMediaRecorder?.release()
                }
                mMediaPlayer = null
                showToast(this, "录制时间不少于2s哦")
                findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
                timer.cancel()
                time = 0
                playtype = 0
                findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
                SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_play_ic)
                findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
            }
        } else if (type == 2) {
            // Starts the counting timer and the player together, and sets the ring's total to the
            // recorded length.
            timer2?.start()
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                playtime
            )
            mMediaPlayer?.start()
            playtype = 3
            isplay = true
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_stopic)
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听中"
        } else if (type == 3) {
            isplay = false
            // Pausing keeps the player's position and leaves time unchanged, so branch 4 resumes
            // both from where they stopped.
            mMediaPlayer?.pause()
            timer2.cancel()
            playtype = 4
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_playic)
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
        } else if (type == 4) {
            mMediaPlayer?.start()
            // timer2 restarts its full span here, but time is not reset, so the label counts on
            // from the paused value: paused at 7, the next tick shows 8.
            timer2.start()
            playtype = 3
            isplay = true
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_stopic)
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听中"
        }
    }

    /**
     * Random.nextInt throws on a bound of zero or less, so any endNum of 0 or below returns index
     * 0. Callers pass size - 1, so 5 entries give an index from 0 to 4, and a single entry gives
     * 0.
     */
    fun getNum(endNum: Int): Int {
        return if (endNum > 0) {
            val random = Random()
            random.nextInt(endNum + 1)
        } else {
            0
        }
    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(code: Int, msgCode: Int, msg: String) {
        // Any server error closes the upload dialog, so a failed save does not leave it on screen.
        UploadDialog.stop(this)
    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
    }

    override fun getmyHelloContentListV2Success(userInfo: HelloContentListV2) {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        // The next button is shown only when there are suggestions; an empty answer keeps the
        // earlier list and hides the button.
        if (userInfo.a.size > 0) {
            mHelloContent = userInfo.a
            findViewById<TextView>(R.id.hello_sound_text).text = mHelloContent[getNum(mHelloContent.size - 1)]
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.GONE
        }
    }

    override fun getquickAccostToUserSuccess(userInfo: refreshHello) {
    }

    override fun getaddHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun getdelHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
        UploadDialog.stop(this)
        showToast(this, "保存成功")
        // Raises a shared flag that the voice sign has changed.
        Constants.voiceSignUpdate = true
        // A reward dialog appears only when the reward id is positive and its name is non-empty;
        // the screen closes after the dialog's callback, or at once when there is no reward.
        if (userInfo.a > 0 && !TextUtils.isEmpty(userInfo.b)) {
            LogUtil.logLogic("任务奖励--语音签名,id= ${userInfo.a}--名称= ${userInfo.b}")
            RewardBagDialog().showRewardBagDialog(this, userInfo.a, userInfo.b, object : MsgCallback {
                override fun onUpdate(obj: Int) {
                    LogUtil.d("任务奖励--语音签名--有奖励")
                    finish()
                }
            })
        } else {
            LogUtil.d("任务奖励--语音签名--没有奖励")
            finish()
        }
    }

    override fun geteditHelloContentSuccess(userInfo: refreshHello) {
    }

    override fun followOther(userId: Long) {

    }

    override fun showError2(code: Int, msg: String) {
        // Same cleanup as showError, for the other error path.
        UploadDialog.stop(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_sound_sign
    }

    override fun onStop() {
        super.onStop()
        // Only a recording in progress is discarded when the screen leaves view, together with
        // both timers; a finished take and its preview state are left as they are.
        if (isRecording) {
            stopRecord()
            timer?.cancel()
            timer2?.cancel()
            mMediaPlayer?.apply {
                mMediaPlayer?.release()
            }
            mMediaRecorder?.apply {
                mMediaRecorder?.release()
            }
            mMediaPlayer = null
            time = 0
            playtype = 0
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).progress = 0
            findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.GONE
            findViewById<TextView>(R.id.hello_sound_save).visibility = View.GONE
            findViewById<MyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(60)
            findViewById<TextView>(R.id.hello_sound_text2).text = "点击录制语音招呼"
            SoundPlayer.stopVoice(findViewById(R.id.soundSignIcon), R.mipmap.sound_play_ic)
        }
    }

    override fun onDestroy() {
        // Cancels both timers so no later tick updates views after destroy, and frees the player
        // and the recorder.
        super.onDestroy()
        if (timer2 != null) {
            timer2.cancel()
        }
        if (timer != null) {
            timer.cancel()
        }
        mMediaPlayer?.apply {
            mMediaPlayer?.release()
        }
        mMediaRecorder?.apply {
            mMediaRecorder?.release()
        }
    }

    override fun sureExitRoom() {
    }
}
