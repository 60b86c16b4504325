/*
 * Wraps the shared VoicePlayerManger singleton and tracks one voice animation at a time in static
 * fields: the running AnimationDrawable, a weak reference to its ImageView, and that view's idle
 * image. showPlayAnimation first restores and stops any previous animation, then starts the new
 * one. It also registers a completion callback that stops playback and puts the idle image back.
 */
package zyxd.fish.imnewlib.chatpage.manager;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.callenia.baselibrary.utils.VoicePlayerManger;

import java.lang.ref.WeakReference;

public class IMNChatPlayVoiceManager {

    /**
     * Idle image to restore on the tracked view; 0 means there is nothing to restore.
     */
    private static int mBgResDefault;
    private static AnimationDrawable mVolumeAnim;
    /**
     * Weak so a recycled or detached list row can still be collected.
     */
    private static WeakReference<ImageView> lastShowAnimationIvRef;

    /**
     * 播放语音
     */
    public static void playVoice(String filePath) {
        VoicePlayerManger.getInstance().startPlay(filePath);
    }

    /**
     * 停止语音
     */
    public static void stopVoice() {
        VoicePlayerManger.getInstance().stopPlay();
    }

    /**
     * 播放动画
     */
    public static void showPlayAnimation(ImageView iv, @DrawableRes int animListRes, @DrawableRes int bgRes) {
        try {
            // Must run before the fields are overwritten, or the previously animating view would
            // keep showing its animation.
            recycleAnimation();
            iv.setImageResource(animListRes);
            mBgResDefault = bgRes;
            lastShowAnimationIvRef = new WeakReference<>(iv);
            // If the drawable is not an AnimationDrawable, the ClassCastException is caught and
            // printed, leaving mBgResDefault and the reference already updated.
            mVolumeAnim = (AnimationDrawable) iv.getDrawable();
            mVolumeAnim.start();
            VoicePlayerManger.getInstance().setPlayCompleteCallback(() -> {
                stopVoice();
                recycleAnimation();
                // This sets bgRes on iv even when recycleAnimation found nothing to restore.
                iv.setImageResource(bgRes);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回收动画
     */
    public static void recycleAnimation() {
        resetVoiceDefault();
        stopVoiceAnimation();
    }

    private static void stopVoiceAnimation() {
        try {
            if (mVolumeAnim == null) {
                return;
            }
            if (mVolumeAnim.isRunning()) {
                mVolumeAnim.stop();
            }
            // Nulling makes later calls return early.
            mVolumeAnim = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void resetVoiceDefault() {
        try {
            if (lastShowAnimationIvRef != null) {
                ImageView viewLast = lastShowAnimationIvRef.get();
                if (viewLast != null) {
                    // The reference is cleared only here. If the view was collected or the idle
                    // image is 0, the stale reference stays until the next showPlayAnimation
                    // replaces it.
                    if (mBgResDefault != 0) {
                        viewLast.setImageResource(mBgResDefault);
                        mBgResDefault = 0;
                        lastShowAnimationIvRef.clear();
                        lastShowAnimationIvRef = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onDestroy() {
        // Only releases the player; the animation fields are left as they are.
        VoicePlayerManger.getInstance().onDestroy();
    }


}
