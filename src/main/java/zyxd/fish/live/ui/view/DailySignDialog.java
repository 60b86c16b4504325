/*
 * Shows a seven-day sign-in dialog whose look depends on the user's tier (SVIP, VIP or plain). The
 * constructor stores the tier flags and then calls init. init inflates the frame, styles its
 * background and tip, wires the close button, and fills two rows of day cells from
 * TaskManager.getSignInfo(), styling each cell by its status. When a day is claimable, the shared
 * claim button is wired to TaskManager.doSign. On a result of 1 the dialog dismisses itself and
 * notifies the OnDismissListener; on any other result the button is enabled again for a retry.
 */
package zyxd.fish.live.ui.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.callenia.baselibrary.view.MyBaseDialog;

import java.util.HashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.utils.AppUtil;

/**
 * @desc: 一周签到
 */
public class DailySignDialog extends MyBaseDialog {

    /**
     * Log tag used only by initContentView; the day-loading methods log without it.
     */
    private static String TAG = "男号签到弹框：";
    /**
     * Passed unchanged to TaskManager.doSign when the claim button is tapped; stays 0 when the
     * AttributeSet constructor is used.
     */
    private long userId;
    /**
     * When true it wins over isVip in initContentView and signButtonClickDot, so a user flagged as
     * both gets the SVIP background, tip and tracking event.
     */
    private boolean isSVip;
    private boolean isVip;

    /**
     * Invoked right after dismiss(), both from the close button and after a successful claim; it
     * may stay null, and both call sites check for that.
     */
    private OnDismissListener listener;

    public void setOnDismissListener(OnDismissListener l) {
        this.listener = l;
    }

    /**
     * The fields are assigned before init(activity) because init and the loaders it calls read
     * isSVip and isVip to pick layouts and colours.
     */
    public DailySignDialog(Activity activity, long userId, boolean isSVip, boolean isVip) {
        super(activity);
        this.userId = userId;
        this.isSVip = isSVip;
        this.isVip = isVip;
        init(activity);
    }

    /**
     * Here userId stays 0 and both tier flags stay false, so init always builds the plain layout.
     */
    public DailySignDialog(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        init(activity);
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);
        AppUtils.myPx(activity);
        // The frame is filled completely before addView at the end of this method, so the day
        // cells and button state are in place when it is attached.
        View view = inflate(activity, R.layout.dialog_new_week_sign_view, null);
        initContentView(view);
        initClose(view);
        // Both VIP tiers share the VIP cell layout and styles; SVIP and VIP differ only in the
        // background and tip text set by initContentView.
        if (isSVip || isVip) {
            loadSignVipView(activity, view);
        } else {
            loadSignView(activity, view);
        }
        addView(view);
    }

    private void initContentView(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(lp);
        // Returning true consumes every touch on the content view, so taps on empty parts of the
        // dialog do not reach views underneath.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout dailySignBg = view.findViewById(R.id.dailySignBg);
        TextView dailySignTip = view.findViewById(R.id.dailySignTip);
        TextView tvNewWeekGet = view.findViewById(R.id.tvNewWeekIGet);
        // The checks run SVIP, then VIP, then plain, so only one background is applied; the plain
        // branch hides the tip and turns the claim text white.
        if (isSVip) {
            LogUtil.d(TAG, "是 SVip--UI");
            dailySignBg.setBackgroundResource(R.mipmap.new_week_sign_view_bg_svip);
            dailySignTip.setVisibility(View.VISIBLE);
            dailySignTip.setText("您是SVIP，每天可多领取20金币！");
            tvNewWeekGet.setTextColor(getResources().getColor(R.color.color_16050c_app));
        } else if (isVip) {
            LogUtil.d(TAG, "是 Vip--UI");
            dailySignBg.setBackgroundResource(R.mipmap.new_week_sign_view_bg_vip);
            dailySignTip.setVisibility(View.VISIBLE);
            dailySignTip.setText("您是VIP，每天可多领取10金币！");
            tvNewWeekGet.setTextColor(getResources().getColor(R.color.color_16050c_app));
        } else {
            LogUtil.d(TAG, "是普通--UI");
            dailySignBg.setBackgroundResource(R.mipmap.new_week_sign_view_bg);
            dailySignTip.setVisibility(View.GONE);
            tvNewWeekGet.setTextColor(getResources().getColor(R.color.color_ffffff_app));
        }
    }

    private void initClose(View view) {
        LinearLayout dismiss = view.findViewById(R.id.newWeekClose);
        // Records the close event before dismissing, and calls the listener only after dismiss()
        // so it runs once the dialog is gone.
        dismiss.setOnClickListener(v -> {
            AppUtil.trackEvent(getContext(), "click_Close_InSignInBox");
            dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Any failed precondition (null view, finishing activity, missing row containers, null or
     * empty sign info) returns early, leaving the dialog with no day cells.
     */
    private void loadSignView(Activity activity, View v) {
        LogUtil.d("加载签到 item");
        if (v == null) return;
        if (activity == null || activity.isFinishing()) return;
        LinearLayout tvNewWeekSignOne = v.findViewById(R.id.llNewWeekContainerOne);
        LinearLayout tvNewWeekSignTwo = v.findViewById(R.id.llNewWeekContainerTwo);
        if (tvNewWeekSignOne == null || tvNewWeekSignTwo == null) return;
        TextView tvGet = v.findViewById(R.id.tvNewWeekIGet);
        HashMap<String, Integer[]> signTime = TaskManager.getSignInfo();
        if (signTime == null || signTime.size() == 0) return;
        LogUtil.d("即将遍历签到时间：" + signTime.toString());
        // The keys are read in this fixed order, and k is the 1-based day number shown in each
        // cell, so k always equals i + 1.
        String[] time = {"one", "two", "three", "four", "five", "six", "seven"};
        int k = 0;
        for (int i = 0; i < time.length; i++) {
            String date = time[i];
            k++;
            // Two cells are inflated for every day but only one is attached: itemView goes to row
            // one when k <= 3 and itemView1 to row two otherwise. For example, k = 3 fills row one
            // with "第3天", and k = 4 through 7 fill row two, so row two holds four days.
            View itemView = inflate(activity, R.layout.dialog_new_week_item_view, null);
            if (itemView != null) {
                itemView.setPadding(AppUtils.dip2px(5f), 0, 0, 0);
                TextView tie = itemView.findViewById(R.id.tvSignDay);
                TextView tvGold = itemView.findViewById(R.id.tvSignGold);
                ImageView imgHook = itemView.findViewById(R.id.imgSignHook);
                LinearLayout llNewWeekItem = itemView.findViewById(R.id.llNewSign);
                // continue skips this day without attaching any cell, but k has already been
                // incremented, so the later days keep their correct numbers.
                if (tie == null || tvGold == null || imgHook == null || llNewWeekItem == null)
                    continue;

                View itemView1 = inflate(activity, R.layout.dialog_new_week_item_view, null);
                if (itemView1 != null) {
                    itemView1.setPadding(AppUtils.dip2px(5f), 0, 0, 0);
                    TextView tieTwo = itemView1.findViewById(R.id.tvSignDay);
                    TextView tvGoldTwo = itemView1.findViewById(R.id.tvSignGold);
                    ImageView imgHookTwo = itemView1.findViewById(R.id.imgSignHook);
                    LinearLayout llNewWeekItemTwo = itemView1.findViewById(R.id.llNewSign);
                    if (tieTwo == null || tvGoldTwo == null || imgHookTwo == null || llNewWeekItemTwo == null)
                        continue;
                    Integer[] item = signTime.get(date);
                    // This returns instead of continuing, so a missing or malformed entry stops
                    // all the remaining days. If "four" has no entry, only days 1 to 3 appear.
                    if (item == null || item.length != 2) return;
                    // Each entry is a pair of status then gold amount; both elements must be
                    // non-null, because they are unboxed into int here.
                    int status = item[0];
                    int gold = item[1];
                    if (k <= 3) {
                        LogUtil.d("签到时间前三天：" + date + "--状态-" + status + "--金币--" + gold);
                        tie.setText("第" + k + "天");
                        tvGold.setText("金币x" + gold);
                        tvNewWeekSignOne.addView(itemView);
                    } else {
                        LogUtil.d("签到时间后三天：" + date + "--状态-" + status + "--金币--" + gold);
                        tieTwo.setText("第" + k + "天");
                        tvGoldTwo.setText("金币x" + gold);
                        tvNewWeekSignTwo.addView(itemView1);
                    }


                    // Styling goes to the cell that was attached for this day (the first set when
                    // k <= 3, otherwise the second); status values other than 0, 1 and 2 keep the
                    // inflated layout's default look.
                    switch (status) {
                        // Status 0 gives full opacity, no check mark and pink gold text on the
                        // plain gold background.
                        case 0: {
                            LogUtil.d("签到--状态-" + status);
                            if (k <= 3) {
                                llNewWeekItem.setAlpha(1f);
                                llNewWeekItem.setBackgroundResource(R.drawable.week_sign_bg);
                                imgHook.setVisibility(View.GONE);
                                tvGold.setTextColor(getResources().getColor(R.color.color_ff406b_app));
                                tvGold.setBackgroundResource(R.drawable.week_sign_gold_bg);
                            } else {
                                llNewWeekItemTwo.setAlpha(1f);
                                llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_bg);
                                imgHookTwo.setVisibility(View.GONE);
                                tvGoldTwo.setTextColor(getResources().getColor(R.color.color_ff406b_app));
                                tvGoldTwo.setBackgroundResource(R.drawable.week_sign_gold_bg);
                            }
                            break;
                        }
                        // Claimed days are dimmed to half opacity and show the check mark.
                        case 1: {// 已经领取过了
                            if (k <= 3) {
                                llNewWeekItem.setAlpha(0.5f);
                                llNewWeekItem.setBackgroundResource(R.drawable.week_sign_sure_bg);
                                imgHook.setVisibility(View.VISIBLE);
                                tvGold.setTextColor(getResources().getColor(R.color.white));
                                tvGold.setBackgroundResource(R.drawable.week_sign_gold_checked_bg);
                            } else {
                                llNewWeekItemTwo.setAlpha(0.5f);
                                llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_sure_bg);
                                imgHookTwo.setVisibility(View.VISIBLE);
                                tvGoldTwo.setTextColor(getResources().getColor(R.color.white));
                                tvGoldTwo.setBackgroundResource(R.drawable.week_sign_gold_checked_bg);
                            }
                            break;
                        }
                        // Claimable days keep full opacity without the check mark, and they are
                        // the only case that enables the claim button.
                        case 2: {// 可领取，启用领取按钮
                            if (k <= 3) {
                                llNewWeekItem.setAlpha(1f);
                                llNewWeekItem.setBackgroundResource(R.drawable.week_sign_sure_bg);
                                imgHook.setVisibility(View.GONE);
                                tvGold.setTextColor(getResources().getColor(R.color.white));
                                tvGold.setBackgroundResource(R.drawable.week_sign_gold_checked_bg);
                            } else {
                                llNewWeekItemTwo.setAlpha(1f);
                                llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_sure_bg);
                                imgHookTwo.setVisibility(View.GONE);
                                tvGoldTwo.setTextColor(getResources().getColor(R.color.white));
                                tvGoldTwo.setBackgroundResource(R.drawable.week_sign_gold_checked_bg);
                            }
                            // If more than one day has status 2, each call replaces the button's
                            // click listener, so the last such day's gold value is the one shown
                            // in the success toast.
                            signTvOnClick(tvGet, status, gold, activity);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Same day and row logic as loadSignView but with the VIP cell layout and ids. It has no null
     * checks on the views or the activity and no alpha changes: the states are told apart only by
     * backgrounds, text colours and the check mark.
     */
    private void loadSignVipView(Activity activity, View v) {
        LogUtil.d("加载 Vip 签到 item");

        LinearLayout tvNewWeekSignOne = v.findViewById(R.id.llNewWeekContainerOne);
        LinearLayout tvNewWeekSignTwo = v.findViewById(R.id.llNewWeekContainerTwo);
        TextView tvGet = v.findViewById(R.id.tvNewWeekIGet);
        HashMap<String, Integer[]> signTime = TaskManager.getSignInfo();
        if (signTime == null || signTime.size() == 0) return;
        LogUtil.d("即将遍历签到时间：" + signTime.toString());
        String[] time = {"one", "two", "three", "four", "five", "six", "seven"};
        int k = 0;
        for (int i = 0; i < time.length; i++) {
            String date = time[i];
            k++;
            View itemView = inflate(activity, R.layout.dialog_new_week_item_view_vip, null);
            // inflate and findViewById results are used directly here, so the VIP item layout must
            // contain every id read below.
            itemView.setPadding(AppUtils.dip2px(5f), 0, 0, 0);
            TextView tie = itemView.findViewById(R.id.tvSignDayVip);
            TextView tvGold = itemView.findViewById(R.id.tvSignGoldVip);
            ImageView imgHook = itemView.findViewById(R.id.imgSignHookVip);
            LinearLayout llNewWeekItem = itemView.findViewById(R.id.llNewSignVip);

            View itemView1 = inflate(activity, R.layout.dialog_new_week_item_view_vip, null);
            itemView1.setPadding(AppUtils.dip2px(5f), 0, 0, 0);
            TextView tieTwo = itemView1.findViewById(R.id.tvSignDayVip);
            TextView tvGoldTwo = itemView1.findViewById(R.id.tvSignGoldVip);
            ImageView imgHookTwo = itemView1.findViewById(R.id.imgSignHookVip);
            LinearLayout llNewWeekItemTwo = itemView1.findViewById(R.id.llNewSignVip);


            Integer[] item = signTime.get(date);
            // As in the plain path, a missing or malformed entry ends the loop and leaves the
            // later days unshown.
            if (item == null || item.length != 2) return;
            int status = item[0];
            int gold = item[1];
            if (k <= 3) {
                LogUtil.d("签到时间前三天：" + date + "--状态-" + status + "--金币--" + gold);
                tie.setText("第" + k + "天");
                tvGold.setText("金币x" + gold);
                tvNewWeekSignOne.addView(itemView);
            } else {
                LogUtil.d("签到时间后三天：" + date + "--状态-" + status + "--金币--" + gold);
                tieTwo.setText("第" + k + "天");
                tvGoldTwo.setText("金币x" + gold);
                tvNewWeekSignTwo.addView(itemView1);
            }

            // Unlike the plain path, the day label colour changes too: dark for status 0 and 2,
            // white for claimed days.
            switch (status) {
                case 0: {
                    LogUtil.d("VIP 签到--状态-" + status);
                    if (k <= 3) {
                        llNewWeekItem.setBackgroundResource(R.drawable.week_sign_bg_vip);
                        imgHook.setVisibility(View.GONE);
                        tie.setTextColor(getResources().getColor(R.color.black_three));
                        tvGold.setTextColor(getResources().getColor(R.color.color_ffe0b1_app));
                        tvGold.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    } else {
                        llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_bg_vip);
                        imgHookTwo.setVisibility(View.GONE);
                        tieTwo.setTextColor(getResources().getColor(R.color.black_three));
                        tvGoldTwo.setTextColor(getResources().getColor(R.color.color_ffe0b1_app));
                        tvGoldTwo.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    }
                    break;
                }
                // Claimed VIP days take the checked background on the whole cell and a muted gold
                // label with the check mark shown.
                case 1: {// 已经领取过了
                    if (k <= 3) {
                        llNewWeekItem.setBackgroundResource(R.drawable.week_sign_gold_checked_bg_vip);
                        imgHook.setVisibility(View.VISIBLE);
                        tie.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvGold.setTextColor(getResources().getColor(R.color.color_8f7d7d_app));
                        tvGold.setBackgroundResource(R.drawable.week_sign_bg_vip1);
                    } else {
                        llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_gold_checked_bg_vip);
                        imgHookTwo.setVisibility(View.VISIBLE);
                        tieTwo.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvGoldTwo.setTextColor(getResources().getColor(R.color.color_8f7d7d_app));
                        tvGoldTwo.setBackgroundResource(R.drawable.week_sign_bg_vip1);
                    }
                    break;
                }
                case 2: {// 可领取，启用领取按钮
                    if (k <= 3) {
                        llNewWeekItem.setBackgroundResource(R.drawable.week_sign_sure_bg_vip);
                        imgHook.setVisibility(View.GONE);
                        tie.setTextColor(getResources().getColor(R.color.black_three));
                        tvGold.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvGold.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    } else {
                        llNewWeekItemTwo.setBackgroundResource(R.drawable.week_sign_sure_bg_vip);
                        imgHookTwo.setVisibility(View.GONE);
                        tieTwo.setTextColor(getResources().getColor(R.color.black_three));
                        tvGoldTwo.setTextColor(getResources().getColor(R.color.color_ffffff_app));
                        tvGoldTwo.setBackgroundResource(R.drawable.week_sign_gold_bg_vip);
                    }
                    // Only claimable days arm the shared button; if no day has status 2, tvGet
                    // keeps its layout defaults and gets no click handler.
                    signTvOnClick(tvGet, status, gold, activity);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Turns tvGet into an active "领取" button in the tier's colours and sets its click handler.
     * status is used only for logging, and gold only for logging and the success toast.
     */
    private void signTvOnClick(TextView tvGet, int status, int gold, Activity activity) {
        if (isSVip || isVip) {
            tvGet.setBackgroundResource(R.mipmap.new_week_sign_sure_vip);
            tvGet.setTextColor(getResources().getColor(R.color.color_16050c_app));
        } else {
            tvGet.setBackgroundResource(R.mipmap.new_week_sign_sure);
            tvGet.setTextColor(getResources().getColor(R.color.color_ffffff_app));
        }
        tvGet.setText("领取");
        tvGet.setOnClickListener(v -> {
            LogUtil.d("签到点击事件：--状态-" + status + "--金币--" + gold);
            // The button is disabled at once, before the request is sent, so repeated taps while
            // doSign is pending do nothing.
            tvGet.setClickable(false);
            // The tracking event fires on every tap, whatever the outcome of the sign request.
            signButtonClickDot();

            // The callback's result decides the outcome: exactly 1 counts as success and any other
            // value counts as failure.
            TaskManager.doSign(activity, userId, result -> {
                if (result == 1) {
                    LogUtil.d("签到成功：改变状态并且关闭弹框");
                    // The button stays disabled before the dialog is dismissed, so a second tap
                    // cannot send another doSign for the same day.
                    tvGet.setClickable(false);
                    // The button switches to the claimed text and a tier-specific disabled
                    // background before the dialog closes.
                    tvGet.setText("已领取");
                    if (isSVip || isVip) {
                        tvGet.setBackgroundResource(R.mipmap.new_week_sign_no_vip);
                    } else {
                        tvGet.setBackgroundResource(R.mipmap.new_week_sign_no);
                    }
                    // The toast uses the gold value captured when this listener was set, for
                    // example "恭喜获得20个金币" when gold is 20.
                    AppUtil.showToast(ZyBaseAgent.getActivity(), "恭喜获得" + gold + "个金币");
                    dismiss();
                    if (listener != null) {
                        listener.onDismiss();
                    }
                } else {
                    // Enabling the button again lets the user retry the same claim after a
                    // failure; the dialog stays open.
                    tvGet.setClickable(true);
                    AppUtil.showToast(ZyBaseAgent.getActivity(), "领取失败，稍后再领取");
                }
            });

        });
    }

    /**
     * Picks one tracking event per tap by tier, checking SVIP before VIP, so a user with both
     * flags is counted only as SVIP.
     */
    private void signButtonClickDot() {
        if (isSVip) {
            AppUtil.trackEvent(getContext(), "click_SignInBT_SVIP");
        } else if (isVip) {
            AppUtil.trackEvent(getContext(), "click_SignInBT_VIP");
        } else {
            AppUtil.trackEvent(getContext(), "click_SignInBT");
        }
    }
}
