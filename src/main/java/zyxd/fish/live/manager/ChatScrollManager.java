/*
 * Runs a one-line banner that scrolls items across the screen. show() reads items from
 * ScreenBannerData, either the full list or the chat list, and builds a row of screen-wide views
 * behind a blank screen-wide lead-in. It then starts a chain of one-shot timers: each tick posts a
 * 30 px scroll to the main handler, pauses 3 s whenever another item lines up with the screen, and
 * ends the run once the scroll position stops advancing. All state is static, so one banner runs
 * at a time, and the scrolling flag rejects new show() calls until the run ends, hide() or
 * onDestroy() clears it.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.TvResInfoItem;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zyxd.fish.live.R;
import zyxd.fish.live.data.ScreenBannerData;
import zyxd.fish.live.utils.AppUtil;

public class ChatScrollManager {
    /**
     * Holds the single live timer; each tick cancels it and installs a fresh Timer carrying one
     * one-shot task, so at most one tick is pending.
     */
    private static Timer timer;
    /**
     * Set by show() once data is present; cleared by the end of a run, hide() and onDestroy().
     * createTimer() schedules nothing while it is false, and that is what stops the tick chain.
     */
    private static boolean scrolling = false;

    /**
     * Set by a pause and cleared by the next tick that reaches the pause test, so that tick
     * scrolls on instead of pausing again inside the same 30 px window.
     */
    private static boolean isPause = false;

    /**
     * Pixels scrolled per tick; also the width of the window after each multiple of the screen
     * width in which a pause fires, and the slack the end test allows.
     */
    private static int offsetX = 30;
    /**
     * Index of the item lined up on screen: reset to 0 only by a fromStart show(), incremented at
     * each pause and pushed to ScreenBannerData.
     */
    private static int showPosition = 0;

    private static final int delayTime = 100;

    /**
     * Expected scroll distance, advanced 30 px on each tick that reads a non-zero scrollX; once it
     * overtakes the real scrollX by more than one step, the view has stopped moving.
     */
    private static int currentX = 0;

    /**
     * fromStart restarts from the first item, with showPosition 0, ScreenScrollManager's timer
     * cancelled and the full data. Otherwise it continues with the chat data and keeps
     * showPosition. Both paths rewind the view to x = 0 before building it.
     */
    public static void show(Activity mActivity, HorizontalScrollView scrollView, boolean fromStart) {
        LogUtil.d("飘屏开始加载：" + fromStart);
        if (scrolling) {
            LogUtil.d("飘屏scrollView 正在滚的动");
            return;
        }
        if (scrollView == null) {
            LogUtil.d("飘屏scrollView null:");
            return;
        }

        List<TvResInfoItem> data;
        if (fromStart) {
            try {
                currentX = 0;
                showPosition = 0;
                ScreenScrollManager.clearTimer();
                scrollView.scrollTo(0, 0);
                data = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("飘屏scrollView 异常:");
                return;
            }
        } else {
            currentX = 0;
            isPause = false;
            scrollView.scrollTo(0, 0);
            data = ScreenBannerData.getChatData();
        }

        // Null or empty data cancels any leftover timer and leaves scrolling false.
        if (data == null || data.size() <= 0) {
            clearTimer();
            LogUtil.d("飘屏data null");
            return;
        }

        LogUtil.d("飘屏开始加载：" + data.size());
        scrolling = true;
        // Visibility is changed on the main handler, and only when ScreenBannerData.getData() is
        // non-null, even on the chat-data path.
        show(scrollView);
        // 拦截触摸，禁止手动滑动
        scrollView.setOnTouchListener((v, event) -> true);

        // Each show() rebuilds the row from scratch, dropping the views of an earlier run.
        LinearLayout contentView = scrollView.findViewById(R.id.screenContent);
        contentView.removeAllViews();

        // Each slot is one screen width wide and 52 dp high; the same width is the pause period
        // used by the ticks.
        int desiredWidth = AppUtils.getWidthPx(mActivity);
        int desiredHeight = AppUtil.dip2px(mActivity, 52f);

        // The blank lead-in means scrollX 0 shows nothing; item n is fully in view at scrollX = (n
        // + 1) × desiredWidth.
        loadHeadView(mActivity, contentView, desiredWidth, desiredHeight);

        for (TvResInfoItem item : data) {
            loadContentView(mActivity, item, contentView, desiredWidth, desiredHeight);
        }

        initTask2(scrollView, desiredWidth);
    }

    private static void loadHeadView(Activity mActivity, LinearLayout parent, int mw, int mh){
        RelativeLayout view = new RelativeLayout(mActivity);
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mh);
        lparams.width = mw;
        lparams.height = mh;
        view.setLayoutParams(lparams); // 修改 param 的高
        view.setLayoutParams(lparams);

        parent.addView(view);
    }

    /**
     * Type 1 shows the receiver name from getS3() and getS4() in the name slot over the gift
     * background. Any other type hides the receiver name and puts getS3() in the name slot over
     * the action background. The getS1() and getS3() texts pass through AppUtils.splitDate(…, 3).
     */
    private static void loadContentView(Activity mActivity, TvResInfoItem item, LinearLayout parent, int mw, int mh) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.screen_gift_view, null);
        LinearLayout linearLayout = view.findViewById(R.id.screenGiftParent);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.width = mw;
        lparams.height = mh;
        lparams.gravity = Gravity.CENTER_HORIZONTAL;
        linearLayout.setLayoutParams(lparams); // 修改 param 的高
        linearLayout.setLayoutParams(lparams);

        parent.addView(linearLayout);

        ImageView screenGiftUserIconView = view.findViewById(R.id.screenGiftUserIcon);
        ImageView screenGiftIconView = view.findViewById(R.id.screenGiftIcon);
        screenGiftIconView.setBackgroundResource(Color.alpha(0));
        TextView screenGiftSenderNameView = view.findViewById(R.id.screenGiftSenderName);
        TextView screenGiftReceiverNameView = view.findViewById(R.id.screenGiftReceiverName);
        TextView screenGiftSenderTxtView = view.findViewById(R.id.screenGiftSenderTxt);
        TextView screenGiftNameView = view.findViewById(R.id.screenGiftName);

        TextView screenGiftSubTitle = view.findViewById(R.id.screenGiftSubTitle);
        ImageView bgImage = view.findViewById(R.id.screenGiftBgIcon);

        screenGiftSenderNameView.setText(AppUtils.splitDate(item.getS1(), 3));
        screenGiftReceiverNameView.setText(AppUtils.splitDate(item.getS3(), 3));
        screenGiftSenderTxtView.setText(" " + item.getS2() + " ");

        screenGiftSubTitle.setText(item.getSubtitle());

        if (item.getType() == 1) {
            screenGiftReceiverNameView.setVisibility(View.VISIBLE); // 礼物接受者
            screenGiftNameView.setText(" " + item.getS4());
            bgImage.setBackgroundResource(R.mipmap.bg_screen_gift);
        } else {
            screenGiftReceiverNameView.setVisibility(View.GONE);
            screenGiftNameView.setText(" " + item.getS3());
            bgImage.setBackgroundResource(R.mipmap.bg_screen_action);
        }
        // A tap on an item with a URL logs the click and opens the URL in a web page titled 活动; an
        // item without a URL ignores taps.
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getUrl())) {
                AppUtil.trackEvent(mActivity, "click_FloatingScreen");
                AppUtil.jumpToMyWebPageUserId(ZyBaseAgent.getActivity(), item.getUrl(), "活动", false);
            }
        });
        GlideUtil.loadRoundIv(mActivity, screenGiftUserIconView, item.getIcon1());
        GlideUtil.loadRoundIv(mActivity, screenGiftIconView, item.getIcon2()); // 根据 item 数据加载数据
    }


    /**
     * Publishes the starting showPosition, then schedules the first tick 100 ms out.
     */
    private static void initTask2(HorizontalScrollView scrollView, int mw) {
        clearTimer();
        LogUtil.d("飘屏currentX:" + currentX);
        ScreenBannerData.setShowPosition(showPosition);
        createTimer(scrollView, mw, delayTime);
    }

    /**
     * Because the scroll is posted, the scrollX read right after it may not yet include this
     * tick's 30 px. The tests below therefore use the position as the main thread last left it.
     */
    public static TimerTask getTimeTask(HorizontalScrollView scrollView, int mw) {
        return new TimerTask() {
            public void run() {
                int scrollX;
                try {
                    ZyBaseAgent.HANDLER.post(() -> scrollView.scrollBy(offsetX, 0));
                    scrollX = scrollView.getScrollX();
                } catch (Exception e) {
                    e.printStackTrace();
                    hide(scrollView);
                    return;
                }

                LogUtil.d("飘屏定时器scrollX:" + scrollX+" currentX:"+currentX+ " " +showPosition);
                // scrollX 0 means no scroll has landed yet, as on the first tick, so the tick
                // retries in 100 ms without advancing currentX.
                if (scrollX == 0) {
                    clearTimer();
                    createTimer(scrollView, mw, delayTime);
                    return;
                } else if (currentX > (scrollX + offsetX)) {
                    LogUtil.d("飘屏结束");
                    scrolling = false;
                    hide(scrollView);
                    ScreenBannerData.clear();
                    return;
                } else {
                    currentX += offsetX;
                    LogUtil.d("飘屏滚动距离：" + currentX+"_"+scrollX);
                }

                // Keep scrolling every 100 ms unless scrollX has just passed a multiple of mw and
                // the previous tick was not a pause.
                if (isPause || (scrollX < mw) || (scrollX % mw >= offsetX)) {
                    isPause = false;
                    clearTimer();
                    ScreenBannerData.scrollIng();
                    createTimer(scrollView, mw, delayTime);
                } else {
                    // Example with mw = 1000: a reading of 1020 gives 1020 % 1000 = 20 < 30. The
                    // tick pauses for 3 s and moves showPosition to 1, and the next tick sees
                    // isPause and scrolls on.
                    isPause = true;
                    LogUtil.d("飘屏滑动暂停:" + mw);
                    clearTimer();
                    showPosition++;
                    ScreenBannerData.setShowPosition(showPosition);
                    createTimer(scrollView, mw, 3000);
                }
            }
        };
    }

    /**
     * Does nothing when no timer is set. Cancelling from inside a running task lets that task
     * finish, and the tick relies on this before it schedules its successor.
     */
    public static synchronized void clearTimer(){
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Cancels any previous timer and schedules only while a run is active.
     */
    private static synchronized void createTimer(HorizontalScrollView scrollView, int desiredWidth, long delay) {
        clearTimer();
        // A tick already running when hide() or onDestroy() clears the flag stops here instead of
        // rescheduling.
        if (!scrolling) {
            return;
        }
        timer = new Timer();
        timer.schedule(getTimeTask(scrollView, desiredWidth), delay);
    }

    /**
     * Clears the guard first so no further tick schedules, then cancels the timer and hides the
     * view on the main handler. ScreenBannerData is not cleared here; only the natural end of a
     * run clears it.
     */
    public static void hide(HorizontalScrollView scrollView) {
        scrolling = false;
        clearTimer();
        if (scrollView != null) {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Resets the guard, so a later show() is accepted, and cancels the timer.
     */
    public static void onDestroy(){
        // Leaves the view's visibility and ScreenBannerData as they are.
        scrolling = false;
        clearTimer();
    }

    private static void show(HorizontalScrollView scrollView){
        if (scrollView != null) {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenBannerData.getData() != null){
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }
}
