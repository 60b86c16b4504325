/*
 * One process-wide instance holds the application context. Each getInstance call overwrites both
 * flags, so the settings of the latest caller apply to every holder.
 */
package zyxd.fish.live.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A short feedback (e.g. after a successful greeting): a vibration wave when vibrate is on, and
 * the phone's notification sound when sound is on. release stops both.
 */
public class SoundPoolUtils {

    /**
     * Milliseconds: wait 0, vibrate 120, pause 80, vibrate 120. The repeat index -1 plays it once.
     */
    private static final long[] WAVE = new long[]{0, 120, 80, 120};

    private static SoundPoolUtils instance;

    private final Context context;
    private boolean playSound;
    private boolean vibrate;
    private Vibrator vibrator;
    private Ringtone ringtone;

    private SoundPoolUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPoolUtils getInstance(Context context, boolean playSound, boolean vibrate) {
        if (instance == null) {
            instance = new SoundPoolUtils(context);
        }
        instance.playSound = playSound;
        instance.vibrate = vibrate;
        return instance;
    }

    public void startVibratorWave() {
        if (vibrate) {
            if (vibrator == null) {
                vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null && vibrator.hasVibrator()) {
                // VibrationEffect exists from API 26; older systems take the raw pattern.
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator.vibrate(VibrationEffect.createWaveform(WAVE, -1));
                } else {
                    vibrator.vibrate(WAVE, -1);
                }
            }
        }
        if (playSound) {
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Each call fetches a new Ringtone and replaces the reference, so release stops the
            // one started last.
            ringtone = RingtoneManager.getRingtone(context, uri);
            if (ringtone != null) {
                ringtone.play();
            }
        }
    }

    /**
     * The vibrator reference is kept after cancel so the next wave reuses it.
     */
    public void release() {
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        ringtone = null;
    }
}
