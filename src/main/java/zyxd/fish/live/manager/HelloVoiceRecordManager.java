/*
 * Drives hold-to-talk voice recording on the chat page through one touch listener and static state
 * shared by all its helpers. Pressing checks permissions and starts RecordVoiceMedia, and it shows
 * an animated overlay. Sliding up more than 100 px marks the clip as cancelled, and sliding back
 * re-arms it. Lifting ends the recording and hides the overlay. When the recorder reports a path,
 * the clip is discarded if isCancel is set. Otherwise its duration and path go to the registered
 * CallbackIntString.
 */
package zyxd.fish.live.manager;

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

import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.CallbackIntString;

/**
 * Describe:录音的管理类
 */
public class HelloVoiceRecordManager {
    /**
     * Guards showRecordVoiceBg so the overlay and animation start once per press; stop, cancel and
     * the record callback clear it.
     */
    private static boolean playingRecordBg = false;
    /**
     * True once startRecord has shown the overlay for this press; ACTION_UP reads it during a
     * video call.
     */
    private static boolean isPress = false;
    private static float mStartRecordY = 0;
    private static AnimationDrawable mVolumeAnim;
    /**
     * cancelRecord is set only by cancel() and makes startRecord return early until reset() or the
     * next ACTION_DOWN clears it; isCancel tells the record callback to throw the clip away.
     */
    private static boolean cancelRecord = false, isCancel = false;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL, so a late permission grant starts recording
     * only if the finger is still down.
     */
    private static boolean mTouching = false;
    private static CallbackIntString callbackIntString;

    public static void setCallbackIntString(CallbackIntString callbackIntString) {
        HelloVoiceRecordManager.callbackIntString = callbackIntString;
    }

    public static void longClickRecordVoice(FragmentActivity activity) {
        isPress = false;
        isCancel = false;
        cancelRecord = false;
        IMNLog.e("录音返回路径_longClickRecordVoice");
        TextView chatPagePressVoice = activity.findViewById(R.id.chatPagePressVoice);

        // Setting a click listener makes the view clickable, so its own onTouchEvent consumes
        // ACTION_DOWN. The touch listener returns false, and this is what keeps MOVE and UP events
        // arriving at it.
        chatPagePressVoice.setOnClickListener(view -> {
        });

        chatPagePressVoice.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // When showVideoCallingToast() returns true the press is ignored and nothing
                    // is started.
                    if (AppUtils.showVideoCallingToast()) {
                        return false;
                    }
                    cancelRecord = false;
                    isCancel = false;
                    mTouching = true;
                    mStartRecordY = event.getY();
                    chatPagePressVoice.setText("松开结束");
                    startRecordVoice(activity);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Constants.videoCalling) {
                        return false;
                    }
                    // Y grows downward, so only an upward slide cancels: down at 500 and move to
                    // 390 gives -110 and cancels, while 420 gives -80 and re-shows the recording
                    // overlay.
                    if (event.getY() - mStartRecordY < -100) {
                        cancelRecordVoice(activity);
                    } else {
                        isCancel = false;
                        IMNLog.e("录音返回路径_ACTION_MOVE:" + isPress);
                        // Runs on every small move. After a cancel, sliding back down clears
                        // isCancel and restores the recording icon and tip, so the clip is sent
                        // again.
                        restartRecord(activity);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // The system took the gesture away, so the clip is discarded.
                    isCancel = true;
                    // fall through
                case MotionEvent.ACTION_UP:
                    mTouching = false;
                    // During a video call, a release without a started press is ignored.
                    if (Constants.videoCalling && !isPress) {
                        return false;
                    }
                    isPress = false;
                    playingRecordBg = false;
                    chatPagePressVoice.setText("按住说话");
                    // The clip's result arrives later in the callback set by startRecord, where
                    // isCancel decides whether it is kept.
                    RecordVoiceMedia.endRecord();
                    stopRecordVoice(activity);
                    break;
            }
            return false;
        });
    }

    private static void stopRecordVoice(Activity activity) {
        mStartRecordY = 0;
        recycleAnimation();
        RelativeLayout rl = activity.findViewById(R.id.chatPageRecordVoiceParent);
        if (rl != null) {
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Recording keeps going; only the flag and the overlay change, and the clip is discarded when
     * the recorder reports back.
     */
    private static void cancelRecordVoice(Activity activity) {
        isCancel = true;
        playingRecordBg = false;
        recycleAnimation();
        activity.<ImageView>findViewById(R.id.chatPageRecordVoiceIcon).setImageResource(R.drawable.ic_volume_dialog_cancel);
        activity.<TextView>findViewById(R.id.chatPageRecordVoiceTips).setText("松开手指,取消发送");
    }

    private static void recycleAnimation() {
        playingRecordBg = false;
        if (mVolumeAnim != null) {
            if (mVolumeAnim.isRunning()) {
                mVolumeAnim.stop();
            }
            mVolumeAnim = null;
        }
    }

    /**
     * The recording_volume drawable must be an AnimationDrawable for the cast below to succeed.
     */
    private static void showRecordVoiceBg(Activity activity) {
        if (playingRecordBg) {
            return;
        }
        playingRecordBg = true;
        RelativeLayout rl = activity.findViewById(R.id.chatPageRecordVoiceParent);
        rl.setVisibility(View.VISIBLE);
        LogUtil.logLogic("播放背景动图啊");
        ImageView chatPageRecordVoiceIcon = activity.<ImageView>findViewById(R.id.chatPageRecordVoiceIcon);
        chatPageRecordVoiceIcon.setImageResource(R.drawable.recording_volume);
        mVolumeAnim = (AnimationDrawable) chatPageRecordVoiceIcon.getDrawable();
        mVolumeAnim.start();
        activity.<TextView>findViewById(R.id.chatPageRecordVoiceTips).setText("手指上滑,取消发送");
    }

    /**
     * Stops any chat voice message that is playing before showing the overlay.
     */
    private static void restartRecord(FragmentActivity activity) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        showRecordVoiceBg(activity);
    }

    private static void startRecordVoice(FragmentActivity activity) {
        // If any permission is missing, all four are requested together. Recording then starts
        // only from the callback with result 1 while the finger is still down, and the return
        // ends the loop after the first request.
        List<String> ml = Arrays.asList("android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        for (String per : ml) {
            if (IMNAppUtil.hasPermission(activity, per)) {
                continue;
            }
            PermissionAgent.check(activity, requestCode -> {
                if (requestCode == 1 && mTouching) {
                    startRecord(activity);
                }
            }, "android.permission.MODIFY_AUDIO_SETTINGS", "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
            return;
        }
        startRecord(activity);
    }

    /**
     * The callback is registered before start so the result of this recording reaches it. A
     * pending permission grant after cancel() returns here without recording.
     */
    private static void startRecord(FragmentActivity activity) {
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        if (cancelRecord) {
            return;
        }
        if (!isPress) {
            isPress = true;
            showRecordVoiceBg(activity);
        }
        RecordVoiceMedia.setCallback(path -> {
            playingRecordBg = false;
            // The cancel flag is consumed here, so the next recording starts uncancelled.
            if (isCancel) {
                isCancel = false;
                RecordVoiceMedia.cancel();
                return;
            }
            if (path != null) {
                AppUtils.showTestToast(path);

                IMNLog.e("录音返回路径_" + path + "_" + isCancel);
                AppUtils.getVoiceDuration(path, duration -> {
                    if (callbackIntString != null) {
                        callbackIntString.onCallback(duration, path);
                    }
                });
            } else {
                AppUtils.showTestToast("录音路径空");
            }
            // The overlay is hidden for every kept result, a null path included.
            stopRecordVoice(activity);
        });
        RecordVoiceMedia.start(activity);
    }

    /**
     * 取消
     */
    public static void cancel(FragmentActivity activity) {
        IMNLog.e("录音返回路径_取消");
        cancelRecord = true;
        playingRecordBg = false;
        isPress = false;
        isCancel = true;
        IMNLog.e("录音返回路径_取消:" + isCancel);
        stopRecordVoice(activity);
        TextView chatPagePressVoice = activity.findViewById(R.id.chatPagePressVoice);
        if (chatPagePressVoice != null) {
            chatPagePressVoice.setText("按住说话");
        }
    }

    /**
     * isCancel is left as it is; the next ACTION_DOWN clears it.
     */
    public static void reset() {
        cancelRecord = false;
        playingRecordBg = false;
    }
}
