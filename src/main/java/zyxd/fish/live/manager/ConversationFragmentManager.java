/*
 * Wires up the header area of the conversation list: a one-time greeting tip, the push reminder
 * bar, four menu entries with badges, a banner carousel and a daily-fate entry. Each public method
 * takes the inflated parent view and finds its children by id, so it needs that layout to exist.
 * The three requests (package info, banner list, switch config) act only inside their RequestBack
 * onSuccess, where they toggle visibility and badge text. Flags that must outlive the view are
 * kept in CacheData, and the current activity is read from ZyBaseAgent at click or callback time
 * instead of being stored.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.callenia.baselibrary.bean.UserMoney;
import com.callenia.baselibrary.bean.banner;
import com.callenia.baselibrary.bean.bannerList;
import com.callenia.baselibrary.bean.switchConfigRes;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.AccostAideManActivity;
import zyxd.fish.live.ui.activity.Accost_AideActivity;
import zyxd.fish.live.ui.activity.CallRecordsActivity;
import zyxd.fish.live.ui.activity.visiterActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.CircleOrCardImageView;

/**
 * Holds only static helpers and no fields, so all shared state goes through CacheData and the
 * views themselves.
 */
public class ConversationFragmentManager {

    /**
     * 显示打招呼小暗号
     *
     * @param view
     */
    public static void showGirlHelloBoy(View view) {
        if (view == null) {
            return;
        }
        ImageView iv = view.findViewById(R.id.nv_accost_tip);
        // Hiding the tip first keeps it gone on both early returns below: for sex 1 and once the
        // shown flag is already set.
        iv.setVisibility(View.GONE);
        if (CacheData.INSTANCE.getMSex() == 1) {
            return;
        }
        if (CacheData.INSTANCE.getIsfirstshowaccost()) {
            return;
        }

        iv.setVisibility(View.VISIBLE);
        // Setting the flag right after showing makes the tip one-time: the next call returns at
        // the flag check above.
        CacheData.INSTANCE.setIsfirstshowaccost(true);
        iv.setOnClickListener(v -> {
            iv.setVisibility(View.GONE);
        });
        // The tip hides itself after 5000 ms. A tap hides it sooner, and the delayed hide still
        // runs later, leaving it gone.
        ZyBaseAgent.HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv.setVisibility(View.GONE);
            }
        }, 5000);

    }

    /**
     * This only installs the listener. The system app-details settings screen opens when
     * start_push is tapped.
     */
    public static void openPush(View view) {
        view.findViewById(R.id.start_push).setOnClickListener(view1 -> {
            Intent localIntent = new Intent();
            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", "com.xld.tljy", null));
            try {
                Activity activity = ZyBaseAgent.getActivity();
                // With no current activity the tap does nothing, and any exception from
                // startActivity is caught and printed.
                if (activity == null) {
                    return;
                }
                activity.startActivity(localIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static void closePushDialog(View view) {
        View view_push_lin = view.findViewById(R.id.push_lin_close);
        view_push_lin.setOnClickListener(v -> {
            LinearLayout chat_push_lin = view.findViewById(R.id.chat_push_lin);
            chat_push_lin.setVisibility(View.GONE);
            // The persisted closed flag is what doPush reads later to keep the bar hidden on later
            // responses.
            CacheData.INSTANCE.setIsclosepush(true);
        });
    }

    /**
     * 菜单入口：打招呼助手，客服，谁看过我，通话记录
     *
     * @param view
     */
    public static void setMenuClick(View view) {
        LinearLayout mChatAccost = view.findViewById(R.id.chat_accost_aide);
        LinearLayout mChatService = view.findViewById(R.id.chat_service_lin);
        LinearLayout mChatWhoSeeMe = view.findViewById(R.id.chat_who_see_me_lin);
        LinearLayout mChatCallRecords = view.findViewById(R.id.chat_call_records_lin);
        // One shared listener dispatches by the integer tag set below, so tags 0 to 3 must match
        // the cases in startMenuActivity.
        View.OnClickListener clickListener = v -> {
            startMenuActivity((Integer) v.getTag());
        };

        mChatAccost.setTag(0);
        mChatAccost.setOnClickListener(clickListener);
        mChatService.setTag(1);
        mChatService.setOnClickListener(clickListener);
        mChatWhoSeeMe.setTag(2);
        mChatWhoSeeMe.setOnClickListener(clickListener);
        mChatCallRecords.setTag(3);
        mChatCallRecords.setOnClickListener(clickListener);
    }

    /**
     * An index outside 0 to 3 matches no case and does nothing, as does a missing activity.
     */
    private static void startMenuActivity(int index) {
        FragmentActivity activity = ZyBaseAgent.getActivity();
        if (activity == null) return;
        switch (index) {
            case 0:
                /*
                跳转打招呼，男用户与女用户进入不同页面
                 */
                LogUtil.d("上线通知入口点击：性别= " + CacheData.INSTANCE.getMSex());
                // Sex 1 opens the male greeting-assistant screen and any other value opens the
                // other screen, each with its own tracking event.
                if (CacheData.INSTANCE.getMSex() == 1) {
                    AppUtils.startActivity(activity, AccostAideManActivity.class, false);
                    AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage_Male");
                } else {
                    AppUtils.startActivity(activity, Accost_AideActivity.class, false);
                    AppUtil.trackEvent(activity, "click_HiAssistant_InMsgListPage");
                }
                break;
            case 1:
                /*
                客服
                 */
                AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_ContactCS_InMsgListPage");
                AppUtil.startCustomerWeb(activity);
                break;

            case 2:
                AppUtils.startActivity(activity, visiterActivity.class, false);
                break;
            case 3:
                AppUtils.startActivity(activity, CallRecordsActivity.class, false);
                break;
        }
    }

    /**
     * 获取用户套餐信息
     *
     * @param parentView
     */
    public static void getUserPackageInfo(View parentView) {
        // onSuccess casts the result to UserMoney and stores its getG() value twice. It then
        // refreshes the push bar, visitor badge, greeting entry and call-record tag from the same
        // object.
        RequestManager.requestPkgInfo(null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                UserMoney userMoney = (UserMoney) object;
                //应用使用到的全局时间戳=接口返回的g值
                Constants.serverTimeStamp = userMoney.getG();
                //保存接口服务器g值时间
                CacheDataUtils.INSTANCE.setTimestamp(userMoney.getG());
                // The getJ() value is cached through setIschattag.
                CacheData.INSTANCE.setIschattag(userMoney.getJ());
                //push
                doPush(parentView, userMoney);
                //到访记录
                doVisitor(parentView, userMoney);
                //打招呼
                doHello(parentView, userMoney);
                //通话记录
                doCallRecord(parentView, userMoney);
            }
        });
    }

    private static void doPush(View view, UserMoney money) {
        FragmentActivity activity = ZyBaseAgent.getActivity();
        if (activity == null) return;
        // When system notifications are enabled, the reminder bar is hidden whatever the user's
        // close flag says.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            view.findViewById(R.id.chat_push_lin).setVisibility(View.GONE);
            return;
        }
        LinearLayout llPush = view.findViewById(R.id.chat_push_lin);
        //判断用户是否关闭Push弹窗
        boolean isclosepush = CacheData.INSTANCE.getIsclosepush();
        // The bar stays hidden only when getF() is false and the user closed it before. Example:
        // closed=true with F=true still shows it, and closed=false always shows it.
        if (money.getF() == false && isclosepush) {
            llPush.setVisibility(View.GONE);
        } else {
            llPush.setVisibility(View.VISIBLE);
        }
    }

    private static void doVisitor(View view, UserMoney money) {
        TextView tvUnreadNum = view.findViewById(R.id.tv_unread_num2);
        FrameLayout llUnReadNum = view.findViewById(R.id.layout_unread_num2);
        // Badge text caps at 99+. For example, 5 shows "5", 150 shows "99+", and 0 or below hides
        // the badge.
        if (money.getC() > 0) {
            llUnReadNum.setVisibility(View.VISIBLE);
            if (money.getC() > 99) {
                tvUnreadNum.setText("99+");
            } else {
                tvUnreadNum.setText(AppUtil.toString(money.getC()));
            }
        } else {
            llUnReadNum.setVisibility(View.GONE);
        }
    }

    private static void doHello(View view, UserMoney money) {
        LinearLayout mChatAccost = view.findViewById(R.id.chat_accost_aide);
        //true就显示 false就不显示
        if (money.getI()) {
            mChatAccost.setVisibility(View.VISIBLE);
            //刷新未读打招呼人数
            updateHelloUnread(view);
        } else {
            mChatAccost.setVisibility(View.GONE);
        }
    }

    private static void doCallRecord(View view, UserMoney money) {
        //通话记录
        ImageView callRecordTag = view.findViewById(R.id.chat_call_records_tag);
        // Only the tag's visibility changes. A positive getK() shows it, but no number is
        // displayed.
        if (money.getK() > 0) {
            callRecordTag.setVisibility(View.VISIBLE);
        } else {
            callRecordTag.setVisibility(View.GONE);
        }
    }

    /**
     * 加载会话列表的Banner
     */
    public static void loadBanner(View view) {
        // The request uses the current activity and the cached user id, and the view is looked up
        // only when the response arrives.
        RequestManager.getBannerList(ZyBaseAgent.getActivity(), CacheData.INSTANCE.getMUserId(), null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                bannerList banners = (bannerList) object;
                List<banner> bannerList = banners.getB();
                // A null or empty list returns before the banner is touched, so it keeps whatever
                // visibility it had.
                if (bannerList == null || bannerList.size() <= 0) return;
                FragmentActivity activity = ZyBaseAgent.getActivity();
                if (activity == null) return;
                Banner chatBanner = view.findViewById(R.id.chat_banner2);
                chatBanner.setVisibility(View.VISIBLE);

                // The indicator and adapter are built and set again on every successful response.
                IndicatorView indicatorView = new IndicatorView(activity)
                        //设置indicator未选中的颜色
                        .setIndicatorColor(Color.parseColor("#cccccc"))
                        //设置Indicator 选中 颜色
                        .setIndicatorSelectorColor(Color.WHITE);
                ChatBannerAdapter bannerAdapter = new ChatBannerAdapter(R.layout.banner_img_xml, bannerList);
                chatBanner.setIndicator(indicatorView);
                chatBanner.setAdapter(bannerAdapter);
            }
        });
    }

    /**
     * 更新打招呼未读数量
     */
    public static void updateHelloUnread(View view) {
        // Any sex other than 0 returns without touching the badge, so an earlier badge state stays
        // as it was.
        if (CacheData.INSTANCE.getMSex() != 0) return;
        FrameLayout llUnReadNum = view.findViewById(R.id.layout_unread_num0);
        int unreadNum = CacheData.INSTANCE.getAccost_num();
        if (unreadNum > 0) {
            llUnReadNum.setVisibility(View.VISIBLE);
            TextView tvUnreadNum = view.findViewById(R.id.tv_unread_num0);
            // This uses the same cap as the visitor badge, so 100 unread greetings show "99+".
            if (unreadNum > 99) {
                tvUnreadNum.setText("99+");
            } else {
                tvUnreadNum.setText(AppUtil.toString(unreadNum));
            }
        } else llUnReadNum.setVisibility(View.GONE);
    }

    /**
     * 功能入口开关配置
     */
    public static void switchConfig(View view) {
        RequestManager.switchConfig(null, new RequestBack() {
            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                // A null result is logged and ignored, leaving the fate entrance at its previous
                // visibility.
                if (object == null) {
                    LogUtil.d("功能入口开关配置--数据为空");
                    return;
                }
                switchConfigRes res = (switchConfigRes) object;
                LogUtil.logLogic("功能入口开关配置--数据= " + res);
                //每日缘分入口
                fateEntrance(view, res);
            }
        });
    }

    /**
     * 每日缘分入口
     *
     * @param res 配置类
     */
    private static void fateEntrance(View view, switchConfigRes res) {
        if (view == null) return;
        if (res == null) return;
        ImageView tvFate = view.findViewById(R.id.today_fate_entrance);
        // The entrance is visible only when sex is 1 and getA() is true. Every other combination
        // hides it.
        if (CacheData.INSTANCE.getMSex() == 1 && res.getA()) {
            tvFate.setVisibility(View.VISIBLE);
        } else {
            tvFate.setVisibility(View.GONE);
        }
    }

    /**
     * 每日缘分点击事件
     *
     * @param view     父布局
     * @param activity 上下文
     */
    public static void fateEntranceClick(View view, Activity activity) {
        View fateView = view.findViewById(R.id.today_fate_entrance);
        fateView.setOnClickListener(v -> {
            LogUtil.d("功能入口开关配置--每日缘分点击事件");
            // The doing flag blocks repeat taps. The first tap sets it and calls getChatUpListMan
            // with 1, and later taps do nothing until the flag is false again.
            if (!TodayFateManager.getInstance().isDoing()) {
                TodayFateManager.getInstance().setDoing(true);
                TodayFateManager.getInstance().getChatUpListMan(activity, 1);
            }
        });
    }

    //自定义广告适配器
    private static class ChatBannerAdapter extends BaseQuickAdapter<banner, BaseViewHolder> {

        /**
         * This constructor starts with no data; loadBanner uses the list constructor below.
         */
        public ChatBannerAdapter(int layoutResId) {
            super(layoutResId);
        }

        public ChatBannerAdapter(int layoutResId, List<banner> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, banner bannerBean) {
            Activity activity = ZyBaseAgent.getActivity();
            if (activity == null) return;
            String img = bannerBean.getImg();
            if (TextUtils.isEmpty(img)) return;
            CircleOrCardImageView imageView = helper.getView(R.id.find_banner);
            if (imageView == null) return;
            Glide.with(activity).load(img)
                    .into(imageView);
            imageView.setOnClickListener(v -> {
                AppUtil.trackEvent(activity, "click_OperatingPosition_InMsgListpage");
                AppUtil.jumpToMyWebPage(activity, bannerBean.getUrl(), bannerBean.getTitle(), false);
            });
        }
    }
}
