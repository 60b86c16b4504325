/*
 * Shows one-off hint dialogs, recharge prompts and timed UI effects, using static fields and the
 * shared ZyBaseAgent.HANDLER for delays, retries and auto-dismiss. Static flags and dialog
 * references hold state across calls, so a second call is ignored or first closes the earlier
 * dialog. The no-income notice reposts itself every 100 ms until an activity can host it. The last
 * tab tag passed to closeChatRemind decides whether the chat hint or the mine-settings hint may
 * appear, so the caller must report tab changes there before either hint can show.
 */
package zyxd.fish.live.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;
import zyxd.fish.live.ui.view.RechargeCoinsDialog;
import zyxd.fish.live.ui.view.RechargeDialog;
import zyxd.fish.live.ui.view.YuJDialog;

public class DialogUtil {

    /**
     * Pixel offset of the automatic scroll in scroll(); the posted runnable reads and advances it.
     */
    private static int count = 0;
    /**
     * Pending no-income task; the same instance is both posted and removed from the handler.
     */
    private static Runnable noIncomeTask;
    /**
     * Number of posts made for the current no-income text.
     */
    private static int tryRemindNoIncome;
    /**
     * Blocks a second top banner while one is on screen.
     */
    private static boolean showIngTvRemind = false;
    /**
     * Blocks a second SVip guide while one is on screen.
     */
    private static boolean showIngOpenSVipRemind = false;
    private static boolean showWaring;

    // 显示没收益提示
    public static void remindNoIncome(String remindText) {
        LogUtil.d("挂断成功--提示消息--" + remindText);
        // Empty text returns before the pending task is cancelled, so an earlier notice still in
        // its retry loop keeps running.
        if (TextUtils.isEmpty(remindText)) return;
        // The reset and removal give the new text a full retry budget and stop the old task from
        // showing old text later.
        tryRemindNoIncome = 0;
        if (noIncomeTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(noIncomeTask);
            noIncomeTask = null;
        }
        startRemindNoIncome(remindText);
    }

    private static void startRemindNoIncome(String remindText) {
        if (TextUtils.isEmpty(remindText)) return;
        // Starting from 0, the values 0 through 30 all pass this check, so one text gets at most
        // 31 posts, about 3.1 s of retries at 100 ms each.
        if (tryRemindNoIncome > 30) {
            return;
        }
        tryRemindNoIncome++;
        // The task is built only when none exists, and it is set back to null by a new text or by
        // the button click. Until then, every repost reuses the task that already exists.
        if (noIncomeTask == null) {
            noIncomeTask = () -> {
                Activity activity = ZyBaseAgent.getActivity();
                // With no usable activity, the task calls back into this method, which counts the
                // attempt and posts the same task again.
                if (activity == null || activity.isFinishing() || TextUtils.isEmpty(remindText)) {
                    startRemindNoIncome(remindText);
                } else {
                    YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_forbid_view);
                    dialog.setText(R.id.forbidMsgTv, remindText);
                    View view = dialog.getItemView(R.id.forbidBg);
                    if (view != null) {
                        // Drawable alpha runs from 0 to 255, so 50 leaves the backdrop mostly
                        // transparent.
                        view.getBackground().setAlpha(50);
                    }
                    dialog.setOnClick(R.id.forbidBt, v -> {
                        try {
                            // The lambda holds the text it was built with, so clearing it here
                            // lets a later notice build a fresh task.
                            noIncomeTask = null;
                            DialogManger.getInstance().dismiss(dialog);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    // Only the button closes the notice; back and outside taps are ignored.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            };
        }
        ZyBaseAgent.HANDLER.postDelayed(noIncomeTask, 100);
    }

    private static AlertDialog mDialog;

    /**
     * Clears mDialog even when dismiss throws, because the assignment sits before the catch only
     * on the normal path; on an exception the reference stays set.
     */
    private static void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            mDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 顶部提示，5秒后自动关闭
    public static void showTvRemind(Activity activity, int tvRemindMargin) {
        // The running check uses the passed activity, while the dialog below is built on
        // ZyBaseAgent.getActivity().
        if (!AppUtil.isActivityRunning(activity)) {
            LogUtil.d("点击事件开始2");
            return;
        }
        if (showIngTvRemind) {
            LogUtil.d("点击事件开始3");
            return;
        }
        // Set before building so a repeat call during construction is also rejected.
        showIngTvRemind = true;
        LogUtil.d("点击事件开始xxx");
        int statusBarHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());
        AlertDialog dialog =
                new AlertDialog.Builder(ZyBaseAgent.getActivity(), R.style.theme_dialog3)
                        .setContentView(R.layout.banner_screen_remind)
                        .fullHeight2(statusBarHeight)
                        .fullHeight().create();
        final Runnable autoDismissRunnable = new Runnable() {
            @Override
            public void run() {
                showIngTvRemind = false;
                DialogManger.getInstance().dismiss(dialog);
            }
        };
        // Posted before the views are set up; if the dialog is cancelled by back or an outside
        // tap, only this runnable clears the flag, after the full 5 s.
        ZyBaseAgent.HANDLER.postDelayed(autoDismissRunnable, 5000);
        LinearLayout llTvRemindParent = dialog.getView(R.id.tvRemindParent);
        LinearLayout.LayoutParams tvRemindLayParams = (LinearLayout.LayoutParams) llTvRemindParent.getLayoutParams();
        // Pushes the banner down by the caller's margin below the status-bar offset given to the
        // builder.
        tvRemindLayParams.topMargin = tvRemindMargin;
        dialog.getView(R.id.tvRemindContainer).setOnClickListener(v -> {
            showIngTvRemind = false;
            dialog.dismiss();
            // Removing the runnable stops it from dismissing a later banner or clearing the flag
            // while that banner shows.
            ZyBaseAgent.HANDLER.removeCallbacks(autoDismissRunnable);
        });
        dialog.setCancelable(true);
        LogUtil.d("点击事件开始5");
        dialog.show();
    }

    // 开通SVip引导提示
    public static void showOpenSVipRemind(Activity activity, int topMargin) {
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // The flag is cleared when the dialog is dismissed, by a click or otherwise.
        if (showIngOpenSVipRemind) {
            LogUtil.d("开通引导--不显示" + topMargin);
            return;
        }
        showIngOpenSVipRemind = true;
        int statusBarHeight = AppUtil.getStatusBarHeight(AppUtil.getContext());
        LogUtil.d("开通引导--开始显示" + topMargin);
        AlertDialog dialog =
                new AlertDialog.Builder(ZyBaseAgent.getActivity(), R.style.theme_dialog3)
                        .setContentView(R.layout.open_disturb_remind)
                        .fullHeight2(statusBarHeight)
                        .fullWidth().create();
        FrameLayout frameLayout =
                dialog.getView(R.id.openDisturbRemindParent);
        // The cast needs openDisturbRemindParent to sit inside a LinearLayout in the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        dialog.getView(R.id.openDisturbRemindContainer).setOnClickListener(v -> {
            showIngOpenSVipRemind = false;
            dialog.dismiss();
        });
        dialog.getView(R.id.openDisturbRemindButton).setOnClickListener(v -> {
            LogUtil.d("开通引导--点击开通 SVip 按钮");
            showIngOpenSVipRemind = false;
            dialog.dismiss();
            // The success flag is reset before the VIP page opens, so a result seen there belongs
            // to this visit.
            CacheData.INSTANCE.setRechargeVipSuccess(false);
            AppUtils.startActivity(activity, VipMemberCenterActivity.class, false);
            AppUtil.trackEvent(activity, "click_OpenSVIP_InDonotDisturbModeBubble");
        });
        // Needed because setCancelable(true) lets back or an outside tap close the dialog without
        // either click handler.
        dialog.setOnDismissListener(d -> showIngOpenSVipRemind = false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 5秒后，赠送金币不少于1分钟视频价格时显示免费视频提示，显示5秒后隐藏
     *
     * @param activity
     * @param presentDuration 赠送金币
     * @param price           1分钟视频价格
     */
    public static void showVideoTips(Activity activity, int presentDuration, int price) {
        LogUtil.d("显示免费视频60S提示--赠送金币--" + presentDuration + "--1分钟视频价格--" + price);
        // A sex value of 0 skips the tip entirely.
        if (CacheData.INSTANCE.getMSex() == 0) {
            return;
        }
        if (activity == null) {
            return;
        }
        ZyBaseAgent.HANDLER.postDelayed(() -> {
                    LogUtil.d("停留5s后执行免费视频提示逻辑" + presentDuration + price);
                    // Example: a price of 60 with a gift of 100 shows the tip; a gift of 50, or
                    // either value 0, shows nothing.
                    if (price > 0 && presentDuration > 0) {
                        if (presentDuration >= price) {
                            LogUtil.d("赠送视频金币大于女嘉宾1分钟价格");
                            // Looked up only after the 5 s delay, so the layout must be in the
                            // activity by then.
                            View videoTipsLayout = activity.findViewById(R.id.videoTipsLayout);
                            videoTipsLayout.setVisibility(View.VISIBLE);
                            // The tip hides about 10 s after the call: 5 s of waiting, then 5 s
                            // shown.
                            ZyBaseAgent.HANDLER.postDelayed(() -> {
                                LogUtil.d("显示5S后隐藏");
                                activity.findViewById(R.id.videoTipsLayout).setVisibility(View.GONE);
                            }, 5000);
                        }
                    }
                }
                , 5000);
    }

    /**
     * @describe: 首充优惠入口
     */
    public static void showRechargeDialog() {
        LogUtil.logLogic("前往首充优惠啊1");
        LogUtil.logLogic("前往首充优惠啊2");
        // The dialog is built on whatever activity this callback receives, not on a caller's
        // activity.
        ZyBaseAgent.getActivity(activity -> {
            LogUtil.logLogic("前往首充优惠啊3");
            new RechargeDialog(activity).show();
        });
    }

    /**
     * 我的页面设置红点提示
     *
     * @param x     坐标X
     * @param y     Y
     * @param width 宽度
     */
    public static void showMineSettingRemind(Activity activity, int x, int y, int width) {
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // 先关闭在显示
        closeMineSetRemind();
        if (!"mine".equals(menuTag)) {
            return;
        }
        try {
            mineSetRemindDialog = new AlertDialog.Builder(activity, R.style.theme_dialog2)
                    .setContentView(R.layout.dialog_mine_remind_view)
                    .fullWidth()
                    .fullHeight().create();
            View mineTabContainer = mineSetRemindDialog.getView(R.id.mineTabContainer);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mineTabContainer.getLayoutParams();
            // Example: x = 100, y = 800, width = 200 gives topMargin 800 + 100 - 12 = 888.
            layoutParams.topMargin = y + (width / 2) - 12;
            layoutParams.leftMargin = x;
            layoutParams.width = width;
            mineTabContainer.setLayoutParams(layoutParams);
            FrameLayout remindParentBg =
                    mineSetRemindDialog.getView(R.id.remindParentBg);

            RelativeLayout remindRl =
                    mineSetRemindDialog.getView(R.id.remindRl);
            // 更新View的位置
            remindParentBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed at once so the offset is applied on the first layout pass only.
                    remindParentBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int measuredHeight = remindParentBg.getMeasuredHeight();
                    // The bubble height is known only after layout; with the numbers above and a
                    // measured height of 150, the bubble sits at left -115 and top 650, ending at
                    // the tab's y.
                    int uploadX = x - width - 15;
                    int uploadY = y - measuredHeight;
                    LogUtil.d("菜单位置坐标2：uploadX= " + uploadX + ";uploadY= " + uploadY);
                    RelativeLayout.LayoutParams remindPBgPars =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT);
                    remindPBgPars.leftMargin = uploadX;
                    remindPBgPars.topMargin = uploadY;
                    remindParentBg.setLayoutParams(remindPBgPars);
                }
            });
            remindRl.setOnClickListener(v -> {
                mineSetRemindDialog.dismiss();
            });
            // Records in the base library's cache that the settings hint was shown.
            com.callenia.baselibrary.utils.CacheData.INSTANCE.setShowSetRemindDialog(true);
            mineSetRemindDialog.setCancelable(true);
            mineSetRemindDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The settings hint on screen, or null; closeMineSetRemind and closeChatRemind both dismiss
     * it.
     */
    private static AlertDialog mineSetRemindDialog;

    public static void closeMineSetRemind() {
        try {
            if (mineSetRemindDialog != null) {
                mineSetRemindDialog.dismiss();
                mineSetRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showRechargeDialogByAcceptPhone(Activity activity, String type) {
        LogUtil.logLogic("前往首充优惠啊0");
        // When this config is off, the coins dialog is skipped and the first-recharge offer opens
        // directly.
        if (!InitConfig.remindRechargeDialog()) {
            DialogUtil.showRechargeDialog();
            return;
        }
        RechargeCoinsDialog rechargeCoinsDialog = new RechargeCoinsDialog(activity, type);
        // A value of 1 opens the first-recharge offer before this dialog closes; any other value
        // only closes it.
        rechargeCoinsDialog.setCallback(type1 -> {
            try {
                if (type1 == 1) {
                    DialogUtil.showRechargeDialog();
                }
                rechargeCoinsDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        rechargeCoinsDialog.show();
    }

    /**
     * True from show until closeChatRemind; stops duplicate chat hints.
     */
    private static boolean chatRemindShowing;
    /**
     * Set to 1 on the first measurement; nothing in this class resets it, so the row is measured
     * once.
     */
    private static int chatItemCount;
    private static AlertDialog chatRemindDialog;
    /**
     * Screen y of the chat row minus the status bar; 0 means not measured yet.
     */
    private static int chatRemindY;
    /**
     * Last tab tag given to closeChatRemind; starts as the chat tab.
     */
    private static String menuTag = "chat";

    public static void showChatRemind(Activity context, RelativeLayout itemView) {
        if (chatItemCount > 0) {
            return;
        }
        // Once the user has tapped the chat hint's button, the cached flag stops all further
        // attempts.
        if (CacheData.INSTANCE.getRemindChatDialog()) return;
        chatItemCount = 1;

        ViewTreeObserver observer = itemView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 目标View左上角距离屏幕顶部的距离
                int[] location = new int[2];
                // The position is read after layout, when getLocationOnScreen returns real
                // coordinates.
                itemView.getLocationOnScreen(location);
                int itemY = location[1];
                // Subtracted because the full-height dialog's content starts below the status bar.
                chatRemindY = itemY - AppUtil.getStatusBarHeight(context);
                showChatRemind(context);
            }
        });
    }

    public static void showChatRemind(Activity activity) {
        if (CacheData.INSTANCE.getRemindChatDialog()) return;
        // A zero y means the row has not been measured, so calls before the listener fires do
        // nothing.
        if (chatRemindY == 0 || chatRemindShowing) {
            return;
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        // 先关闭在显示
        closeChatRemind(menuTag);
        if (!"chat".equals(menuTag)) {
            return;
        }
        chatRemindDialog = new AlertDialog.Builder(activity, R.style.theme_dialog2)
                .setContentView(R.layout.dialog_chat_remind_view)
                .fullWidth()
                .fullHeight().create();
        LinearLayout remindChatParent =
                chatRemindDialog.getView(R.id.remindChatParent);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) remindChatParent.getLayoutParams();
        layoutParams.topMargin = chatRemindY;
        remindChatParent.setLayoutParams(layoutParams);
        ImageView iKnow = remindChatParent.findViewById(R.id.chat_ikonw);
        iKnow.setOnClickListener(view -> {
            // Saving the flag keeps the hint from returning, even after a restart if the cache
            // persists it.
            CacheData.INSTANCE.setRemindChatDialog(true);
            closeChatRemind(menuTag);
        });
        chatRemindDialog.show();
        chatRemindShowing = true;
    }

    public static void closeChatRemind(String tag) {
        // Recording the tag here is what lets later show calls know which tab is active.
        menuTag = tag;
        // 不在我的页面时关闭设置提示
        if (!"mine".equals(tag)) {
            closeMineSetRemind();
        }
        try {
            // Cleared before the dismiss so the flag is reset even if the dismiss throws.
            chatRemindShowing = false;
            if (chatRemindDialog != null) {
                chatRemindDialog.dismiss();
                chatRemindDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void scroll(HorizontalScrollView horizontalScrollView, RelativeLayout parent) {
        // 重新设置宽度
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.MATCH_PARENT);
        // Fixes the content to one screen width in pixels, so how far the view can scroll depends
        // on the children of parent.
        layoutParams.width = AppUtils.getWidthPx(ZyBaseAgent.getActivity());
        parent.setLayoutParams(layoutParams);
        // The listener consumes every touch, so the user cannot scroll this view by hand.
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置为 true，表示已经消费了该触摸事件，不再传递到下面的视图中
                return true;
            }
        });

        AppUtils.getWidthPx(AppUtil.getContext());
        // The loop starts after 1 s and moves 10 px every 100 ms. count is static and is reset at
        // each call, so a later call starts again from 0.
        count = 0;
        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("滚动");
                count = count + 10;
                int curPosition = horizontalScrollView.getScrollX();

                // Normally scrollX equals the last count, so count is exactly scrollX + 10 and the
                // loop continues; once scrollTo can go no further, scrollX stops growing, count
                // passes scrollX + 10, and the loop ends.
                if (count > (curPosition + 10)) {
                    LogUtil.d("滚动结束：" + count + " " + curPosition);
                } else {
                    horizontalScrollView.scrollTo(count, 0);
                    ZyBaseAgent.HANDLER.postDelayed(this, 100);
                }
            }
        }, 1000);
    }
}
