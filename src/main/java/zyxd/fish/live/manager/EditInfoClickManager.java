/*
 * Plays voice clips through one shared instance that drives one MediaPlayer at a time. A
 * main-looper Handler counts down the remaining seconds, and the instance remembers the current
 * playback's views and callback until finishPlay restores them. playVoice, stopVoice and
 * finishPlay share player, countDown, playCallback and the two views, and each goes through
 * releasePlayer, which cancels the countdown before releasing the player. Constants.playVoice is
 * set when a playback is set up and cleared when it ends or stops. The picker methods keep no
 * state: each builds a platform dialog and reports the choice through SelectCallback.
 * selectLocation reuses showSelectDialog and saves the province through EditInfoManager.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.utils.AppUtil;

/**
 * What the taps on the profile pages do: playing and stopping the voice signature, and the
 * pickers for tags, birthday, single choices and hometown.
 */
public class EditInfoClickManager {

    private static final String TAG = "EditInfoClickManager";
    /** Profile field the hometown is sent under. */
    private static final String KEY_HOMETOWN = "n";
    /** The most tags one may pick. */
    private static final int MAX_TAGS = 3;

    /** The provincial-level divisions offered as hometown. */
    private static final String[] PROVINCES = {
            "北京", "天津", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江", "上海", "江苏",
            "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西",
            "海南", "重庆", "四川", "贵州", "云南", "西藏", "陕西", "甘肃", "青海", "宁夏",
            "新疆", "台湾", "香港", "澳门"
    };

    /** A picked value (a date, an entry, or tags joined by "#"). */
    public interface SelectCallback {
        void onSelect(String data);
    }

    private static EditInfoClickManager ourInstance;

    /**
     * Bound to the main looper, so countdown ticks always update lengthTv on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * State of the playback in progress; playingView and pauseView are not cleared when a playback
     * ends.
     */
    private MediaPlayer player;
    private Runnable countDown;
    private Callback playCallback;
    private ImageView playingView;
    private View pauseView;

    private EditInfoClickManager() {
    }

    public static EditInfoClickManager getInstance() {
        if (ourInstance == null) {
            synchronized (EditInfoClickManager.class) {
                if (ourInstance == null) {
                    ourInstance = new EditInfoClickManager();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Plays the voice signature at url. While it plays, playingView shows the animation gifRes,
     * pauseView is hidden and lengthTv counts the seconds down. When it ends (or fails) the views
     * come back, lengthTv shows voiceTime again and callback runs.
     */
    public synchronized void playVoice(Activity activity, TextView lengthTv, int voiceTime, ImageView playingView,
                                       View pauseView, String url, int gifRes, Callback callback) {
        // A playback on another view is finished first: its views are restored and its callback
        // runs, with its text left as it was since null is passed. On the same view the player is
        // only released below, and the earlier callback is replaced without running.
        if (player != null && this.playingView != playingView) {
            finishPlay(null, 0);
        }
        releasePlayer();
        AppUtil.stopVoice();
        // With nothing to play, the callback runs at once and no view changes.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onCallback();
            }
            return;
        }
        this.playCallback = callback;
        this.playingView = playingView;
        this.pauseView = pauseView;
        if (playingView != null) {
            playingView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(gifRes).into(playingView);
        }
        if (pauseView != null) {
            pauseView.setVisibility(View.GONE);
        }
        // Set before preparing, so the flag is already true while the url loads; finishPlay and
        // stopVoice clear it.
        Constants.playVoice = true;
        try {
            MediaPlayer mp = new MediaPlayer();
            // player is set before setDataSource, so when that throws, finishPlay in the catch
            // still releases this instance.
            player = mp;
            mp.setDataSource(url);
            // prepareAsync returns at once, so playback and the countdown both wait for this
            // listener and start together.
            mp.setOnPreparedListener(p -> {
                p.start();
                startCountDown(lengthTv, voiceTime);
            });
            mp.setOnCompletionListener(p -> finishPlay(lengthTv, voiceTime));
            mp.setOnErrorListener((p, what, extra) -> {
                LogUtil.d(TAG, "语音播放失败 what=" + what + " extra=" + extra);
                finishPlay(lengthTv, voiceTime);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and finishPlay runs once.
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtil.d(TAG, "语音播放失败:" + e.getMessage());
            finishPlay(lengthTv, voiceTime);
        }
    }

    /**
     * Stops the voice signature: lengthTv shows voiceTime again and playingView's animation is
     * cleared. The playback callback does not run.
     */
    public synchronized void stopVoice(TextView lengthTv, int voiceTime, ImageView playingView) {
        // Unlike finishPlay, visibility is left alone: playingView stays visible and pauseView
        // stays hidden.
        playCallback = null;
        releasePlayer();
        Constants.playVoice = false;
        if (lengthTv != null) {
            lengthTv.setText(voiceTime + "''");
        }
        if (playingView != null) {
            playingView.setImageDrawable(null);
        }
    }

    private void startCountDown(TextView lengthTv, int voiceTime) {
        if (lengthTv == null) {
            return;
        }
        // A one-element array lets the Runnable change the count it captured.
        final int[] left = {voiceTime};
        countDown = new Runnable() {
            @Override
            public void run() {
                // Example: voiceTime 3 shows 3, 2, 1 and 0 one second apart; the next tick finds
                // -1 and stops, leaving 0'' until finishPlay restores the text.
                if (left[0] < 0) {
                    return;
                }
                lengthTv.setText(left[0] + "''");
                left[0]--;
                handler.postDelayed(this, 1000);
            }
        };
        handler.post(countDown);
    }

    private synchronized void finishPlay(TextView lengthTv, int voiceTime) {
        releasePlayer();
        Constants.playVoice = false;
        if (lengthTv != null) {
            lengthTv.setText(voiceTime + "''");
        }
        if (playingView != null) {
            playingView.setImageDrawable(null);
            playingView.setVisibility(View.GONE);
        }
        if (pauseView != null) {
            pauseView.setVisibility(View.VISIBLE);
        }
        // The callback is taken and cleared before it runs, so it runs at most once even if
        // finishPlay is reached again from it or from another listener.
        Callback callback = playCallback;
        playCallback = null;
        if (callback != null) {
            callback.onCallback();
        }
    }

    private void releasePlayer() {
        // The countdown is removed first, so no pending tick overwrites the text that finishPlay
        // or stopVoice sets next.
        if (countDown != null) {
            handler.removeCallbacks(countDown);
            countDown = null;
        }
        if (player != null) {
            try {
                // isPlaying throws IllegalStateException on a player in the error state; it is
                // ignored because release follows either way.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
    }

    /**
     * Lets the user pick up to three tags of allList, starting from checkList, and hands the
     * picked names joined by "#" ("" for none) to callback.
     */
    public void selectCharacter(Activity activity, List<String> allList, List<String> checkList, String title,
                                SelectCallback callback) {
        if (activity == null || activity.isFinishing() || allList == null) {
            return;
        }
        String[] items = allList.toArray(new String[0]);
        boolean[] checked = new boolean[items.length];
        List<String> picked = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            // Preselection follows allList's order and stops at MAX_TAGS: when checkList matches
            // four tags, only the first three by position in allList are checked.
            if (checkList != null && checkList.contains(items[i]) && picked.size() < MAX_TAGS) {
                checked[i] = true;
                picked.add(items[i]);
            }
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title + "（最多" + MAX_TAGS + "个）")
                .setMultiChoiceItems(items, checked, (d, which, isChecked) -> {
                    if (isChecked) {
                        // A fourth tick is undone both in the list view and in checked, so the
                        // dialog never shows more than three ticks.
                        if (picked.size() >= MAX_TAGS) {
                            ((AlertDialog) d).getListView().setItemChecked(which, false);
                            checked[which] = false;
                            AppUtil.showToast(activity, "最多选择" + MAX_TAGS + "个");
                            return;
                        }
                        picked.add(items[which]);
                    } else {
                        picked.remove(items[which]);
                    }
                })
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    // The result follows allList's order, not the order of tapping: picking C and
                    // then A from [A, B, C] gives "A#C".
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        if (picked.contains(items[i])) {
                            if (sb.length() > 0) {
                                sb.append("#");
                            }
                            sb.append(items[i]);
                        }
                    }
                    if (callback != null) {
                        callback.onSelect(sb.toString());
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * Lets the user pick a birthday (at least 18 years ago); valueTv shows it and callback gets
     * it as "yyyy-MM-dd".
     */
    public void selectBirth(Activity activity, TextView valueTv, SelectCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // latest is today's date moved back 18 years; it is the picker's upper bound and also the
        // start when valueTv holds no usable date.
        Calendar latest = Calendar.getInstance();
        latest.add(Calendar.YEAR, -18);
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(latest.getTimeInMillis());
        String shown = valueTv == null ? "" : valueTv.getText().toString();
        String[] parts = shown.split("-");
        // Text of three dash-separated numbers (year, month, day) becomes the start, with the
        // month made zero-based for Calendar; any other text, including empty, keeps the
        // 18-years-back start.
        if (parts.length == 3) {
            try {
                start.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1,
                        Integer.parseInt(parts[2].trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // DatePicker months are zero-based, hence month + 1; Locale.US keeps ASCII digits
            // whatever the device language.
            String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            if (valueTv != null) {
                valueTv.setText(date);
            }
            if (callback != null) {
                callback.onSelect(date);
            }
        }, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        dialog.show();
    }

    /**
     * Lets the user pick one entry of allList, starting at index; visibleCount is how many rows
     * the wheel is meant to show. valueTv shows the pick and callback gets it.
     */
    public void showSelectDialog(Activity activity, TextView valueTv, List<String> allList, int visibleCount,
                                 int index, SelectCallback callback) {
        if (activity == null || activity.isFinishing() || allList == null || allList.isEmpty()) {
            return;
        }
        String[] items = allList.toArray(new String[0]);
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(0);
        // With displayed values set, the picker's value is an index into items, from 0 to length -
        // 1.
        picker.setMaxValue(items.length - 1);
        picker.setDisplayedValues(items);
        picker.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // index is clamped into range: -3 becomes 0, and 99 with 5 items becomes 4.
        picker.setValue(Math.max(0, Math.min(index, items.length - 1)));
        int rowHeight = AppUtil.dip2px(activity, 48);
        // visibleCount only sets a minimum height of 48dp per row, at least one row.
        picker.setMinimumHeight(rowHeight * Math.max(1, visibleCount));
        new AlertDialog.Builder(activity)
                .setView(picker)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    String data = items[picker.getValue()];
                    if (valueTv != null) {
                        valueTv.setText(data);
                    }
                    if (callback != null) {
                        callback.onSelect(data);
                    }
                })
                .show();
    }

    /**
     * Lets the user pick a hometown and sends it as the profile's hometown when it changed.
     */
    public void selectLocation(Activity activity, TextView valueTv) {
        List<String> list = new ArrayList<>();
        for (String p : PROVINCES) {
            list.add(p);
        }
        String current = valueTv == null ? "" : valueTv.getText().toString();
        // Text that is not a listed province, such as an empty one, starts the wheel at the first
        // entry.
        int index = Math.max(0, list.indexOf(current));
        // valueTv is not passed on, so its text changes only in the callback given to updateInfo
        // below.
        showSelectDialog(activity, null, list, 5, index, data -> {
            // Picking the province already shown sends nothing.
            if (TextUtils.isEmpty(data) || data.equals(current)) {
                return;
            }
            EditInfoManager.getInstance().updateInfo(activity, KEY_HOMETOWN, data, -1, () -> {
                if (valueTv != null) {
                    valueTv.setText(data);
                }
            });
        });
    }
}
