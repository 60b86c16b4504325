/*
 * Runs the chat page's press-and-hold voice recorder. A touch listener on the press-to-talk view
 * starts recording on ACTION_DOWN, after a permission check, and shows an animated volume overlay.
 * Sliding the finger more than 100 px above the start point switches the overlay to a cancel
 * state, and lifting the finger ends the recording. The result comes back through the callback
 * that startRecord sets on RecordVoiceMedia: a flagged cancel discards the clip, otherwise the
 * returned path is sent as a voice message. All state lives in static fields, so at most one
 * recording session exists at a time, and cancel() from outside blocks startRecord until the next
 * ACTION_DOWN or reset().
 */
package zyxd.fish.imnewlib.chatpage.record;

import android.Manifest;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.PermissionAgent;
import com.callenia.baselibrary.utils.RecordVoiceMedia;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgVoice;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMChatPageRecordViewManager {
    /**
     * isPress is set once startRecord has shown the overlay, and ACTION_UP during a video call
     * uses it to tell whether a recording exists to end.
     */
    private static boolean isPress = false;
    /**
     * Read by the recorder callback to decide between discarding the clip and sending it, then
     * cleared there.
     */
    private static boolean isCancel = false;
    private static boolean cancelRecord = false;
    private static float mStartRecordY = 0.0f;
    private static AnimationDrawable mVolumeAnim = null;
    private static boolean playingRecordBg = false;
    /**
     * mTouching lets a late permission result start recording only while the finger is still on
     * the view.
     */
    private static boolean mAudioCancel = false;
    private static boolean mTouching = false;

    public static void longClickRecordVoice(FragmentActivity activity, String toUserId) {
        isPress = false;
        isCancel = false;
        cancelRecord = false;
        IMNLog.e("录音返回路径_longClickRecordVoice");
        TextView recordVoiceTxt = (TextView) activity.findViewById(R.id.chatPagePressVoice);
        // The touch listener always returns false, so the view's own onTouchEvent must consume
        // ACTION_DOWN for the later MOVE and UP events to arrive. Setting a click listener makes
        // the view clickable, which lets it do so.
        recordVoiceTxt.setOnClickListener(v -> {
        });
        recordVoiceTxt.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case (MotionEvent.ACTION_DOWN):
                    // When a video call is in progress, a toast is shown and no recording starts.
                    if (AppUtils.showVideoCallingToast()) {
                        return false;
                    }
                    cancelRecord = false;
                    mTouching = true;
                    mStartRecordY = event.getY();
                    recordVoiceTxt.setText("松开结束");
                    startRecordVoice(activity, toUserId);
                    break;
                case (MotionEvent.ACTION_CANCEL):
                    // The system took the gesture away, so the clip is discarded.
                    isCancel = true;
                    // fall through
                case (MotionEvent.ACTION_UP):
                    mTouching = false;
                    // During a video call, an UP with no started recording is ignored, matching
                    // the DOWN that was refused.
                    if (Constants.videoCalling && !isPress) {
                        return false;
                    }
                    isPress = false;
                    playingRecordBg = false;
                    recordVoiceTxt.setText("按住说话");
                    // Ending the recorder makes it deliver its result to the callback set in
                    // startRecord, which sends the clip or discards it.
                    RecordVoiceMedia.endRecord();
                    stopRecordVoice(activity);
                    break;
                case (MotionEvent.ACTION_MOVE):
                    if (Constants.videoCalling) {
                        return false;
                    }
                    // Example: the press starts at Y=500. At Y=390 the difference is -110, below
                    // -100, so the overlay enters the cancel state. At Y=420 the difference is
                    // -80, so the cancel is undone.
                    if (event.getY() - mStartRecordY < -100) {
                        cancelRecordVoice(activity);
                    } else {
                        isCancel = false;
                        IMNLog.e("录音返回路径_ACTION_MOVE:" + isPress);
                        // This runs on every move, but showRecordVoiceBg returns early while
                        // playingRecordBg is true, so the overlay is rebuilt only after a cancel
                        // state has cleared that flag.
                        restartRecord(activity);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
    }


    /**
     * The null check lets this run when the overlay view is absent from the layout.
     */
    private static void stopRecordVoice(Activity activity) {
        mStartRecordY = 0.0f;
        recycleAnimation();
        RelativeLayout recordVoiceView = (RelativeLayout) activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (recordVoiceView != null) {
            recordVoiceView.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing playingRecordBg here is what lets a finger sliding back down restore the recording
     * overlay through restartRecord.
     */
    private static void cancelRecordVoice(Activity activity) {
        isCancel = true;
        playingRecordBg = false;
        recycleAnimation();
        ImageView iconTxt = (ImageView) activity.findViewById(R.id.chatPageRecordVoiceIcon);
        iconTxt.setImageResource(R.drawable.ic_volume_dialog_cancel);
        TextView tipsTxt = (TextView) activity.findViewById(R.id.chatPageRecordVoiceTips);
        tipsTxt.setText("松开手指,取消发送");
    }

    /**
     * The animation is dropped as well as stopped, so the next showRecordVoiceBg takes a fresh
     * drawable from the icon.
     */
    private static void recycleAnimation() {
        playingRecordBg = false;
        if (mVolumeAnim != null) {
            if (mVolumeAnim.isRunning())
                mVolumeAnim.stop();
            mVolumeAnim = null;
        }
    }


    /**
     * The playingRecordBg guard keeps repeated move events from restarting the animation. The cast
     * requires the icon's drawable to be an AnimationDrawable.
     */
    public static void showRecordVoiceBg(Activity activity) {
        if (playingRecordBg) {
            return;
        }
        playingRecordBg = true;
        RelativeLayout recordVoiceView = (RelativeLayout) activity.findViewById(R.id.chatPageRecordVoiceParent);
        recordVoiceView.setVisibility(View.VISIBLE);
        LogUtil.logLogic("播放背景动图啊");
        ImageView iconTxt = (ImageView) activity.findViewById(R.id.chatPageRecordVoiceIcon);
        iconTxt.setImageResource(R.drawable.recording_volume);
        mVolumeAnim = (AnimationDrawable) iconTxt.getDrawable();
        mVolumeAnim.start();
        TextView tipsTxt = (TextView) activity.findViewById(R.id.chatPageRecordVoiceTips);
        tipsTxt.setText("手指上滑,取消发送");
    }

    private static void restartRecord(FragmentActivity activity) {
        // Any voice message that is playing is stopped so its animation does not overlap the
        // recording overlay.
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        showRecordVoiceBg(activity);
    }

    private static void startRecordVoice(FragmentActivity activity, String toUserId) {
        List<String> permissions = Arrays.asList(
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // On the first missing permission, all four are requested together and this press returns.
        // Recording starts only if the result is 1 and the finger is still down.
        for (String permission : permissions) {
            if (!IMNAppUtil.hasPermission(activity, permission)) {
                PermissionAgent.check(activity, result -> {
                    if (result == 1 && mTouching) {
                        startRecord(activity, toUserId);
                    }
                }, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE);
                return;
            }
        }
        // Reached only when all four permissions are already held.
        startRecord(activity, toUserId);
    }

    /**
     * Runs either directly on press or later from the permission callback. If cancel() has run
     * since the press, it returns before touching the recorder.
     */
    private static void startRecord(FragmentActivity activity, String toUserId) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        if (cancelRecord) {
            return;
        }
        if (!isPress) {
            isPress = true;
            showRecordVoiceBg(activity);
        }
        // The callback is set before start, so the result of this recording goes to the current
        // activity and recipient.
        RecordVoiceMedia.setCallback(path -> {
            playingRecordBg = false;
            // A cancelled clip returns here without calling stopRecordVoice, because the UP
            // handler already hid the overlay.
            if (isCancel) {
                isCancel = false;
                AppUtils.showTestToast("录音取消");
                RecordVoiceMedia.cancel();
                return;
            }

            // A null path only shows a test toast. Nothing is sent.
            if (path != null) {
                AppUtils.showTestToast(path);
                IMNLog.e("录音返回路径_" + path + "_" + isCancel);
                IMNSendMsgVoice.sendVoice(activity, path, toUserId);
            } else {
                AppUtils.showTestToast("录音路径空");
            }
            stopRecordVoice(activity);
        });
        RecordVoiceMedia.start(activity);
    }

    /**
     * Aborts a recording from outside the touch flow. cancelRecord stays true until the next
     * ACTION_DOWN or reset(), so a permission result arriving later cannot start recording.
     */
    public static void cancel(FragmentActivity activity) {
        IMNLog.e("录音返回路径_取消");
        cancelRecord = true;
        playingRecordBg = false;
        isPress = false;
        isCancel = true;
        IMNLog.e("录音返回路径_取消:" + isCancel);
        stopRecordVoice(activity);
        TextView recordVoiceTxt = (TextView) activity.findViewById(R.id.chatPagePressVoice);
        if (recordVoiceTxt != null) {
            recordVoiceTxt.setText("按住说话");
        }
    }

    /**
     * Clears the flags that would otherwise block the next recording.
     */
    public static void reset() {
        cancelRecord = false;
        playingRecordBg = false;
    }

}
