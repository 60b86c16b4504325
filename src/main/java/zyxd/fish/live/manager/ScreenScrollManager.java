/*
 * Runs a marquee of gift and action banners inside a HorizontalScrollView. show fills a
 * LinearLayout with one blank leading cell and one cell per data item, each one screen wide and
 * 52dp tall, then starts the tick loop. Each tick scrolls 30 px on the main thread and schedules
 * the next on a new one-shot Timer: 100 ms between steps, 3000 ms after each cell boundary. When
 * the scroll stops moving at the end, the view is hidden and ScreenBannerData is cleared. All
 * state is static, so only one marquee runs at a time.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ScreenScrollManager {
    /**
     * Number of pauses so far, passed to ScreenBannerData as the position shown; reset only on the
     * login path.
     */
    private static int showPosition;
    /**
     * Distance the loop expects to have scrolled, growing 30 per tick; compared with the real
     * scroll to detect the end.
     */
    private static int currentX;
    /**
     * Set on the tick that starts a pause, so the next tick cannot pause again.
     */
    private static boolean isPause;
    /**
     * The one live Timer. Every reschedule replaces it, and ticks from a replaced timer are
     * skipped.
     */
    private static Timer timer;
    /**
     * True while a marquee is running; the non-login path returns early while it is set.
     */
    private static boolean scrolling;

    /**
     * The login path resets both counters, clears the chat scroller's timer and loads getData();
     * the other path keeps showPosition and uses getChatData(). With no data, any running timer is
     * stopped but the view is not hidden.
     */
    public static void show(Activity activity, HorizontalScrollView scrollView, boolean isLogin) {
        LogUtil.d("飘屏开始加载：" + isLogin);
        ChatScrollManager.onDestroy();
        if (!isLogin) {
            if (scrolling) {
                LogUtil.d("飘屏正在滚动中");
                return;
            }
        }
        if (scrollView == null) {
            LogUtil.d("飘屏scrollView null");
            return;
        }
        List<TvResInfoItem> data;
        if (isLogin) {
            try {
                currentX = 0;
                showPosition = 0;
                ChatScrollManager.clearTimer();
                scrollView.scrollTo(0, 0);
                data = ScreenBannerData.getData();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            currentX = 0;
            isPause = false;
            scrollView.scrollTo(0, 0);
            data = ScreenBannerData.getChatData();
        }
        if (data != null && data.size() > 0) {
            LogUtil.d("飘屏开始加载：" + data.size());
            scrolling = true;
            show(scrollView);
            // The listener consumes every touch, so the user cannot drag the scroll out of step
            // with currentX.
            scrollView.setOnTouchListener((view, motionEvent) -> true);
            LinearLayout linearLayout = (LinearLayout) scrollView.findViewById(R.id.screenContent);
            linearLayout.removeAllViews();
            final int width = AppUtils.getWidthPx(activity);
            // Each cell is one screen wide, so every multiple of width brings a whole cell into
            // view.
            final int height = AppUtil.dip2px(activity, 52);
            loadHeadView(activity, linearLayout, width, height);
            for (TvResInfoItem item : data) {
                loadContentView(activity, item, linearLayout, width, height);
            }
            initTask2(scrollView, width);
        } else {
            ScreenScrollManager.clearTimer();
            LogUtil.d("飘屏data null");
        }
    }

    /**
     * Adds an empty cell one screen wide, so the marquee starts blank and the first item slides in
     * from the right.
     */
    private static void loadHeadView(Activity activity, LinearLayout linearLayout, int width, int height) {
        RelativeLayout childLayout = new RelativeLayout(activity);
        LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        childParams.width = width;
        childParams.height = height;
        childLayout.setLayoutParams(childParams);
        childLayout.setLayoutParams(childParams);
        linearLayout.addView(childLayout);
    }

    /**
     * Type 1 is a gift: the receiver name is shown and s4 is the gift name. Any other type hides
     * the receiver and uses s3 as the name. A click opens the item's url only when the url is
     * non-empty.
     */
    private static void loadContentView(Activity activity, TvResInfoItem item, LinearLayout linearLayout, int width, int height) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.screen_gift_view, null);
        LinearLayout ll = view.findViewById(R.id.screenGiftParent);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.width = width;
        lp.height = height;
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        ll.setLayoutParams(lp);
        ll.setLayoutParams(lp);
        linearLayout.addView(ll);

        ImageView screenGiftUserIcon = view.findViewById(R.id.screenGiftUserIcon);
        ImageView screenGiftIcon = view.findViewById(R.id.screenGiftIcon);
        // Color.alpha(0) is 0, and a resource id of 0 removes the background.
        screenGiftIcon.setBackgroundResource(Color.alpha(0));
        TextView screenGiftSenderName = view.findViewById(R.id.screenGiftSenderName);
        TextView screenGiftReceiverName = view.findViewById(R.id.screenGiftReceiverName);
        TextView screenGiftSenderTxt = view.findViewById(R.id.screenGiftSenderTxt);
        TextView screenGiftName = view.findViewById(R.id.screenGiftName);
        TextView screenGiftSubTitle = view.findViewById(R.id.screenGiftSubTitle);
        ImageView screenGiftBgIcon = view.findViewById(R.id.screenGiftBgIcon);
        screenGiftSenderName.setText(AppUtils.splitDate(item.getS1(), 3));
        screenGiftReceiverName.setText(AppUtils.splitDate(item.getS3(), 3));
        screenGiftSenderTxt.setText(" " + item.getS2() + " ");
        screenGiftSubTitle.setText(item.getSubtitle());
        if (item.getType() == 1) {
            // 送礼
            screenGiftReceiverName.setVisibility(View.VISIBLE);
            screenGiftName.setText(" " + item.getS4());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.bg_screen_gift);
        } else {
            screenGiftReceiverName.setVisibility(View.GONE);
            screenGiftName.setText(" " + item.getS3());
            screenGiftBgIcon.setBackgroundResource(R.mipmap.bg_screen_action);
        }
        GlideUtil.loadRoundIv(activity, screenGiftUserIcon, item.getIcon1());
        GlideUtil.loadRoundIv(activity, screenGiftIcon, item.getIcon2());
        view.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(item.getUrl())) {
                AppUtil.trackEvent(activity, "click_FloatingScreen");
                AppUtil.jumpToMyWebPageUserId(ZyBaseAgent.getActivity(), item.getUrl(), "活动", false);
            }
        });
    }

    /**
     * Replaces any running timer and starts the first tick after 100 ms, with currentX as the
     * caller left it.
     */
    private static void initTask2(final HorizontalScrollView scrollView, final int width) {
        clearTimer();
        LogUtil.d("飘屏currentX:" + currentX);
        ScreenBannerData.setShowPosition(showPosition);
        createTimer(scrollView, width, 100L);
    }

    /**
     * Timer threads only post to the main handler, where the tick reads and moves views. owner is
     * the timer current when the task is built; createTimer assigns the new Timer before calling
     * here, so a tick whose timer has since been cleared or replaced does nothing.
     */
    public static TimerTask getTimeTask(final HorizontalScrollView scrollView, final int width) {
        // Pause stride, one cell width. A pause comes on the first tick at or past each multiple.
        final int position = width;
        final Timer owner = timer;
        final TimerTask tick = new TimerTask() {
            @Override
            public void run() {
                int scrollX;
                try {
                    scrollView.scrollBy(30, 0);
                    scrollX = scrollView.getScrollX();
                } catch (Exception e) {
                    e.printStackTrace();
                    ScreenScrollManager.hide(scrollView);
                    return;
                }
                LogUtil.d("飘屏定时器scrollX:" + scrollX + " currentX:" + currentX + " " + showPosition);
                // A scroll of 0 after scrollBy means the content cannot move yet, for example
                // before layout. The tick retries in 100 ms without advancing currentX.
                if (scrollX == 0) {
                    ScreenScrollManager.clearTimer();
                    ScreenScrollManager.createTimer(scrollView, width, 100L);
                } else {
                    // At the end, scrollBy is clamped and scrollX stays at its maximum M while
                    // currentX still grows by 30. With currentX at M, the check fails at M and at
                    // M+30 and passes at M+60, so the marquee ends on the third tick after it
                    // stalls.
                    if (currentX > scrollX + 30) {
                        LogUtil.d("飘屏结束");
                        scrolling = false;
                        ScreenScrollManager.hide(scrollView);
                        ScreenBannerData.clear();
                        return;
                    }
                    currentX += 30;
                    LogUtil.d("飘屏滚动距离：" + currentX + "_" + scrollX);
                    // Example with width 1000: scrollX goes 960, 990, 1020, and 1020 % 1000 = 20 <
                    // 30, so that tick pauses for 3 seconds and increments showPosition.
                    if (!isPause && scrollX >= position && scrollX % position < 30) {
                        isPause = true;
                        LogUtil.d("飘屏滑动暂停:" + width);
                        ScreenScrollManager.clearTimer();
                        showPosition++;
                        ScreenBannerData.setShowPosition(showPosition);
                        ScreenScrollManager.createTimer(scrollView, width, 3000L);
                        return;
                    }
                    // Normal step: the next tick comes after 100 ms, about 300 px per second.
                    isPause = false;
                    ScreenScrollManager.clearTimer();
                    ScreenBannerData.scrollIng();
                    ScreenScrollManager.createTimer(scrollView, width, 100L);
                }
            }
        };
        return new TimerTask() {
            @Override
            public void run() {
                ZyBaseAgent.HANDLER.post(() -> {
                    if (timer == owner) {
                        tick.run();
                    }
                });
            }
        };
    }

    /**
     * Cancels and forgets the current timer. A tick already posted is then skipped by the owner
     * check in getTimeTask.
     */
    public static void clearTimer() {
        try {
            if (timer != null) {
                timer.purge();
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each schedule uses a new one-shot Timer, with its own thread, that runs a single task.
     */
    private static void createTimer(HorizontalScrollView scrollView, int width, long delay) {
        try {
            timer = null;
            timer = new Timer();
            timer.schedule(getTimeTask(scrollView, width), delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The visibility change is posted to the main thread.
     */
    public static void hide(final HorizontalScrollView scrollView) {
        // Stops the loop and clears scrolling straight away, so a new show can start before the
        // post hides the view.
        clearTimer();
        scrolling = false;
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
     * The view is made visible only if ScreenBannerData.getData() is non-null when the post runs,
     * on the chat path too.
     */
    private static void show(final HorizontalScrollView scrollView) {
        if (scrollView != null) {
            ZyBaseAgent.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    if (ScreenBannerData.getData() != null) {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

}
