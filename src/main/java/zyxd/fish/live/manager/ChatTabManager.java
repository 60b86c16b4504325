/*
 * Drives the three-tab header of the chat page and its do-not-disturb toggle. chatTabMenuChange()
 * binds three labels to a ViewPager2 and keeps the header in step from both sides. A tap selects
 * the page by the label's tag, and a swipe restyles the header through the same two update
 * methods. The disturb icon acts only for SVip users: when the cached switch is 0, a confirmation
 * dialog leads to turning it on; otherwise a tap turns it off directly, and both paths go through
 * one request that updates the cache and icon on success. showDisturbDialog keeps to one such
 * dialog at a time.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.xld.tljy.R;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.ToastUtil;

public class ChatTabManager {

    /**
     * Set while the disturb dialog is open; cleared by either dialog button, by a missing activity
     * and by recycle().
     */
    private static boolean showDisturbDialog;

    /**
     * Both arguments must be non-null or nothing is wired. Each call registers one more page
     * callback on the pager, so repeated calls for the same pager restyle the header once per
     * registered callback.
     */
    public static void chatTabMenuChange(View view, ViewPager2 viewPager2) {
        if (viewPager2 == null || view == null) {
            return;
        }
        ImageView iv_menu_msg = view.findViewById(R.id.home_titlebg1);
        ImageView iv_menu_close = view.findViewById(R.id.home_titlebg2);
        ImageView iv_menu_like = view.findViewById(zyxd.fish.live.R.id.home_titlebg4);
        TextView tv_menu_msg = view.findViewById(R.id.home_titlebtn1);
        TextView tv_menu_close = view.findViewById(R.id.home_titlebtn2);
        TextView tv_menu_like = view.findViewById(zyxd.fish.live.R.id.home_titlebtn4);

        // The tag set in addClickTabMenuListener is the page index. When the page actually
        // changes, setCurrentItem also fires onPageSelected, so a tap restyles the header through
        // both paths.
        View.OnClickListener clickListener = v -> {
            int tagIndex = (int) v.getTag();
            viewPager2.setCurrentItem(tagIndex);
            updateTabMenuBgState(iv_menu_msg, iv_menu_close, iv_menu_like, tagIndex);
            updateTabMenuTextState(tv_menu_msg, tv_menu_close, tv_menu_like, tagIndex);
        };
        addClickTabMenuListener(clickListener, tv_menu_msg, tv_menu_close, tv_menu_like);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                LogUtil.logLogic("聊天会话TAB onPageScrolled:" + position);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.logLogic("聊天会话TAB onPageSelected:" + position);
                // Swipes reach the header only through this callback, which keeps it matched to
                // the page the user lands on.
                updateTabMenuBgState(iv_menu_msg, iv_menu_close, iv_menu_like, position);
                updateTabMenuTextState(tv_menu_msg, tv_menu_close, tv_menu_like, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                LogUtil.logLogic("聊天会话TAB onPageScrollStateChanged:" + state);
            }
        });
    }

    /**
     * Tags 0, 1 and 2 map the labels to pager positions. The click listener unboxes the tag, so it
     * must only be attached to views tagged here.
     */
    private static void addClickTabMenuListener(View.OnClickListener clickListener, TextView tv_menu_msg, TextView tv_menu_close, TextView tv_menu_like) {
        tv_menu_msg.setTag(0);
        tv_menu_msg.setOnClickListener(clickListener);
        tv_menu_close.setTag(1);
        tv_menu_close.setOnClickListener(clickListener);
        tv_menu_like.setTag(2);
        tv_menu_like.setOnClickListener(clickListener);
    }

    /**
     * Shows the background for the selected tab and hides the other two; a position outside 0–2
     * leaves all three unchanged.
     */
    private static void updateTabMenuBgState(ImageView iv_menu_msg, ImageView iv_menu_close, ImageView iv_menu_like, int position) {
        switch (position) {
            case 0:
                iv_menu_msg.setVisibility(View.VISIBLE);// msg 可见
                iv_menu_close.setVisibility(View.GONE);// close 隐藏
                iv_menu_like.setVisibility(View.GONE);// like 隐藏
                break;
            case 1:
                iv_menu_msg.setVisibility(View.GONE);// msg 隐藏
                iv_menu_close.setVisibility(View.VISIBLE); // close 可见
                iv_menu_like.setVisibility(View.GONE);// like 隐藏
                break;
            case 2:
                iv_menu_msg.setVisibility(View.GONE);// msg 隐藏
                iv_menu_close.setVisibility(View.GONE); // close 隐藏
                iv_menu_like.setVisibility(View.VISIBLE); // like 可见
                break;

        }
    }

    /**
     * Enlarges the selected label to 24 dp in the highlight colour and sets the other two to 16 dp
     * grey; other positions change nothing.
     */
    private static void updateTabMenuTextState(TextView tv_menu_msg, TextView tv_menu_close, TextView tv_menu_like, int position) {
        switch (position) {
            case 0:
                tv_menu_msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tv_menu_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_like.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_msg.setTextColor(Color.parseColor("#6E3AF9"));
                tv_menu_close.setTextColor(Color.parseColor("#666666"));
                tv_menu_like.setTextColor(Color.parseColor("#666666"));
                break;
            case 1:
                tv_menu_msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tv_menu_like.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_msg.setTextColor(Color.parseColor("#666666"));
                tv_menu_close.setTextColor(Color.parseColor("#6E3AF9"));
                tv_menu_like.setTextColor(Color.parseColor("#666666"));
                break;
            case 2:
                tv_menu_msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_close.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv_menu_like.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                tv_menu_msg.setTextColor(Color.parseColor("#666666"));
                tv_menu_close.setTextColor(Color.parseColor("#666666"));
                tv_menu_like.setTextColor(Color.parseColor("#6E3AF9"));
                break;
        }
    }

    /**
     * The SVip check runs at tap time, so it follows the cached status when the icon is pressed.
     * Non-SVip users get the open-SVip prompt, with from passed through to it.
     */
    public static void addDisturbIconClick(ImageView iv_disturb, int from) {
        iv_disturb.setOnClickListener(v -> {
            if (CacheData.INSTANCE.isSVip()) {
                //vip会员的功能，非vip会员弹出开通vip导流弹框
                showDisturbIconSVipDialog(iv_disturb);
            } else {
                DialogUtil.showOpenSVipRemind(ZyBaseAgent.getActivity(), from);
            }
        });
    }

    private static void showDisturbIconSVipDialog(ImageView iv_disturb) {
        // An unknown switch state, null, makes the tap do nothing.
        if (CacheData.INSTANCE.getSvipDisturbSwitch() == null) {
            return;
        }

        // 0 means off, so turning the mode on goes through confirmation; any non-zero value is
        // treated as on.
        if (CacheData.INSTANCE.getSvipDisturbSwitch() == 0) {
            startShowDisturbIconSVipDialog(iv_disturb);
        } else {
            //勿扰功能是开启的，在此刻可直接点击关闭，无需弹框
            updateDisturbState(iv_disturb, 0);
        }
    }

    private static void startShowDisturbIconSVipDialog(ImageView iv_disturb) {
        // With no current activity no dialog can be shown, and the flag is reset so a later tap
        // can try again.
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null) {
            showDisturbDialog = false;
            return;
        }
        // Repeated taps while the dialog is open are ignored.
        if (showDisturbDialog) {
            return;
        }
        showDisturbDialog = true;
        YuJDialog dialog = new YuJDialog(activity, zyxd.fish.live.R.layout.dialog_no_disturb_view);
        // The dialog cannot be cancelled, so only its two buttons close it and reset the flag.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnClick(zyxd.fish.live.R.id.no_disturb_sure_text, v -> {
            DialogManger.getInstance().dismiss(dialog);
            showDisturbDialog = false;
            //发请求，状态改变为1
            updateDisturbState(iv_disturb, 1);
            AppUtil.trackEvent(activity, "click_SureBT_InDonotDisturbModeBox");
        });

        dialog.setOnClick(zyxd.fish.live.R.id.no_disturb_cancel_text, v -> {
            DialogManger.getInstance().dismiss(dialog);
            showDisturbDialog = false;
            AppUtil.trackEvent(activity, "click_CancelBT_InDonotDisturbModeBox");
        });
    }

    /**
     * Only onSuccess is overridden here, so the cache and icon change only after a successful
     * reply, using the state passed in. The toast and the icon change are posted to the main
     * handler.
     */
    private static void updateDisturbState(ImageView iv_disturb, int state) {
        RequestManager.updateDisturbState(state, null, new RequestBack() {
            @Override
            public void onSuccess(Object result, String msg, int code, int listsize) {
                super.onSuccess(result, msg, code, listsize);
                //请求成功后缓存勿扰状态
                CacheData.INSTANCE.setSvipDisturbSwitch(state);
                ZyBaseAgent.HANDLER.post(() -> {
                    if (state == 0) {
                        ToastUtil.showToast("勿扰模式已关闭");
                        iv_disturb.setImageResource(zyxd.fish.live.R.mipmap.open_not_disturb_normal_icon);
                    } else {
                        ToastUtil.showToast("勿扰模式已开启");
                        iv_disturb.setImageResource(zyxd.fish.live.R.mipmap.open_not_disturb_icon);
                    }
                });
            }
        });
    }

    /**
     * Clears the dialog guard, so a dialog dropped without a button press does not block later
     * ones.
     */
    public static void recycle() {
        showDisturbDialog = false;
    }
}
