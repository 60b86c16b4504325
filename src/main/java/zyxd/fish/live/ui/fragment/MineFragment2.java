/*
 * Drives the user's own profile page. Each time the page resumes it requests the page's user info.
 * On success it stores settings in the global CacheData and Constants objects and builds an
 * ordered label-to-icon map of feature tabs that depends on getMSex(). It then fills the header
 * and counters, lays out the tab grid once the container has been measured, and requests the H5
 * links that several clicks later read from fields. Every click, on fixed header views and on
 * generated tab containers alike, goes through the one onClick, which dispatches first on an
 * Integer tag and then on the view id.
 */
package zyxd.fish.live.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.HtmlInfo;
import com.callenia.baselibrary.bean.UserInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseFragment;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.EditDataManager;
import zyxd.fish.live.manager.InitConfig;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.page.MyDressShowPage;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.CustomHelloActivity;
import zyxd.fish.live.ui.activity.DailyRewardActivity;
import zyxd.fish.live.ui.activity.DynamicMinePage;
import zyxd.fish.live.ui.activity.GuardActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.SetContactInformationActivity;
import zyxd.fish.live.ui.activity.SettingActivity;
import zyxd.fish.live.ui.activity.VideoCoverActivity;
import zyxd.fish.live.ui.activity.VipMemberCenterActivity;
import zyxd.fish.live.ui.view.AutomaticLineLayoutTwo;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;
import zyxd.fish.live.web.MyInComeActivity;

/**
 * Acts as the single click listener for the header views wired in initClick and for every tab
 * container made in loadTabItem.
 */
public class MineFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Insertion order is display order. Each key is the label shown on a tab and is also compared
     * as a string in loadTab and loadTabItem. Each value is the icon resource id, which also
     * becomes the container's click tag. The map is replaced on every successful user-info
     * request, so tabs switched off on the server disappear on the next rebuild.
     */
    private LinkedHashMap<String, Integer> tabMap;

    private final String TAG = "MineFragment2_";
    /**
     * The four URL fields stay null until requestHtml succeeds. Income and invite clicks check for
     * emptiness and do nothing until then, while the help and cover clicks pass the current value
     * on as it is.
     */
    private String helpUrl;
    private String incomeUrl;
    private String coverurl;
    private String inviteUrl;

    /**
     * Creates and returns a new instance with "cid" in its arguments; the fragment it is called on
     * is not modified.
     */
    public MineFragment2 getFragment(int cid) {
        MineFragment2 fragment = new MineFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("cid", cid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.mine_fragment_layout;
    }

    /**
     * Shows the cached avatar and nickname straight away, before any network reply. Passing null
     * userInfo and false flags hides the head frame, both review images and the excellent badge
     * until real data arrives.
     */
    @Override
    public void initView() {
        initClick();
        loadUserBaseInfo(CacheData.INSTANCE.getMAvatar(), CacheData.INSTANCE.getMNick(), false, false, false, null);
    }

    @Override
    public void lazyLoad() {

    }

    /**
     * The user info is requested again on every resume, so counters and tabs refresh after
     * returning from any page opened from here.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logLogic("加载头像头框资源：onResume");
        LogUtil.logLogic("返回我的页面 onResume");
        requestUserInfo();
        AppUtil.updateSayHello(getActivity(), Constants.sayHelloShow);
    }

    /**
     * If the view does not exist yet, nothing is wired and the header stays unclickable for this
     * view instance.
     */
    private void initClick() {
        View mView = getView();
        if (mView == null)
            return;
        mView.findViewById(R.id.mineUpdateInfoClick).setOnClickListener(this);
        mView.findViewById(R.id.mineCopyClick).setOnClickListener(this);
        mView.findViewById(R.id.mineFriendsClick).setOnClickListener(this);
        mView.findViewById(R.id.mineLickClick).setOnClickListener(this);
        mView.findViewById(R.id.mineFansClick).setOnClickListener(this);
        mView.findViewById(R.id.mineRechargeClick).setOnClickListener(this);
        mView.findViewById(R.id.mineIncomeClick).setOnClickListener(this);
        mView.findViewById(R.id.mineDynamicClick).setOnClickListener(this);
        mView.findViewById(R.id.mine_info_all_click).setOnClickListener(this);
    }

    /**
     * Null data and failures leave the page as it is. On success the order is: teen setting, the
     * whole UI and cache update in initUserInfo, the H5 link request, then the edit-data manager
     * reset and re-init for the cached user id. The cast assumes the reply object is a UserInfo.
     */
    public void requestUserInfo() {
        //请求网络
        RequestManager.requestMinePageInfo(null, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int requestType, int tipCode) {
                super.onFail(msg, requestType, tipCode);
            }

            @Override
            public void onSuccess(Object data, String error, int requestType, int tipCode) {
                super.onSuccess(data, error, requestType, tipCode);
                LogUtil.d("用户信息 onSuccess:" + data);
                if (data != null) {
                    UserInfo info = (UserInfo) data;
                    CacheData3.INSTANCE.setYoungSetting(info.getTeenModel());
                    LogUtil.d("用户信息:" + info.toString());
                    LogUtil.logLogic("加载头像头框资源：1");
                    initUserInfo(info);
                    requestHtml();
                    // Reset comes before init, so the manager is reinitialised for the current
                    // user on every successful refresh rather than keeping earlier state.
                    EditDataManager.getInstance().reset(getActivity());
                    EditDataManager.getInstance().init(getActivity(), CacheData.INSTANCE.getMUserId());
                }
            }
        });
    }

    /**
     * Called once with cached values from initView and again with server values from initUserInfo.
     * A null userInfo hides the head frame and both review images whatever the flags say.
     */
    private void loadUserBaseInfo(String avatar, String name, boolean isVip, boolean isExcellent, boolean isSVip, UserInfo userInfo) {
        LogUtil.logLogic("加载头像头框资源：2");
        View mView = getView();
        if (mView == null) {
            LogUtil.logLogic("加载头像头框资源：3");
            return;
        }
        LogUtil.logLogic("加载头像头框资源：");
        ImageView mUserIcon = mView.findViewById(R.id.mineUserIcon);
        GlideUtil.loadRoundIv(getContext(), mUserIcon, avatar);

        final ImageView mUserVipIcon = (ImageView) mView.findViewById(R.id.mineUserVipIcon);
        if (userInfo != null) {
            String headCode = userInfo.getHeadbox();
            LogUtil.logLogic("加载头像头框资源：" + headCode);
            // The frame is shown only when getHeadbox() is non-empty and does not contain
            // "default". For example, "default_3" hides it, while any other non-empty code is
            // turned into a URL by AppUtils.getIconCoverUrl and loaded.
            if (!TextUtils.isEmpty(headCode) && !headCode.contains("default")) {
                mUserVipIcon.setVisibility(View.VISIBLE);
                String url = AppUtils.getIconCoverUrl(headCode);
                GlideUtil.loadIv(getActivity(), mUserVipIcon, url);
            } else {
                mUserVipIcon.setVisibility(View.GONE);
            }
        } else {
            mUserVipIcon.setVisibility(View.GONE);
        }

        ImageView mUserVipReviewImg = mView.findViewById(R.id.mineUserVipReviewImg);
        ImageView mUserReviewImg = mView.findViewById(R.id.mineUserReviewImg);
        // At most one of the two review images is shown, and only when getX() is non-empty. If
        // either isVip or isSVip is true, the VIP variant is shown; if neither is, the plain one
        // is. An empty getX() hides both.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getX())) {
            if (!isSVip && !isVip) {
                mUserVipReviewImg.setVisibility(View.GONE);
                mUserReviewImg.setVisibility(View.VISIBLE);
            } else {
                mUserVipReviewImg.setVisibility(View.VISIBLE);
                mUserReviewImg.setVisibility(View.GONE);
            }
        } else {
            mUserVipReviewImg.setVisibility(View.GONE);
            mUserReviewImg.setVisibility(View.GONE);
        }

        updateName(mView, isVip, name, isSVip);

        TextView mineUserId = mView.findViewById(R.id.mineUserId);
        // The ID text always comes from the cached user id, not from the reply.
        mineUserId.setText("ID:" + CacheData.INSTANCE.getMUserId());

        // In the server-data call this flag is info.isSuperUser().
        RelativeLayout mineExcellentIcon = mView.findViewById(R.id.mineExcellentIcon);
        if (isExcellent) {
            mineExcellentIcon.setVisibility(View.VISIBLE);
        } else {
            mineExcellentIcon.setVisibility(View.GONE);
        }
    }

    /*
     * 更新名称
     * */
    private void updateName(View mView, boolean isVip, String name, boolean isSVip) {
        // Both name views are passed so AppUtil.setVipNickName can pick which one to show from the
        // two VIP flags.
        AppUtil.setVipNickName(isVip, name,
                (TextView) mView.findViewById(R.id.mineUserName),
                (TextView) mView.findViewById(R.id.mineUserVipName),
                isSVip);
    }

    /**
     * 用户基本信息
     */
    private void initUserInfo(UserInfo info) {
        // initTab runs first so the grid reflects the new switches. cacheInfo must precede
        // loadUserBaseInfo because it updates the Constants and CacheData values other screens
        // read. The nickname is cached before the second getUserName call, so both calls yield the
        // same name.
        initTab(info);
        cacheInfo(info);
        String name = getUserName(info);
        CacheData.INSTANCE.setMNick(name);
        initInfo(info);
        loadUserBaseInfo(getIconUrl(info), getUserName(info), info.isVip(), info.isSuperUser(), info.isSvip(), info);
    }

    /**
     * 更新资料
     */
    private void initInfo(UserInfo info) {
        // The verify icon is only ever made visible here and is never hidden again, so once shown
        // it stays for the lifetime of the view.
        View view = getView();
        if (view == null) {
            return;
        }
        complaintIconClick(info, view);
        bindPhoneNumberTip(info, view);
        if (info.getR() == 1) {
            ImageView verifyIcon = view.findViewById(R.id.mineVerifyIcon);
            verifyIcon.setVisibility(View.VISIBLE);
        }
        TextView mineRichesLv = view.findViewById(R.id.mineRichesLv);
        mineRichesLv.setText(String.valueOf(info.getV()));
        TextView mineCharmLv = view.findViewById(R.id.mineCharmLv);
        mineCharmLv.setText(String.valueOf(info.getCharmLev()));
        TextView mineFriends = view.findViewById(R.id.mineFriends);
        mineFriends.setText(String.valueOf(info.getT()));
        TextView mineLike = view.findViewById(R.id.mineLike);
        mineLike.setText(String.valueOf(info.getH()));
        TextView mineFans = view.findViewById(R.id.mineFans);
        mineFans.setText(String.valueOf(info.getG()));
        TextView mineCoins = view.findViewById(R.id.mineCoins);
        mineCoins.setText(String.valueOf(info.getS()));
        TextView mineDiamond = view.findViewById(R.id.mineDiamond);
        TextView mineMoneyTip = view.findViewById(R.id.mineMoneyTip);
        // When getMSex() returns 1, the diamond count is blanked and the tip reads "钻石奖励". Any
        // other value shows getIncome() next to "钻石".
        if (CacheData.INSTANCE.getMSex() == 1) {
            mineDiamond.setText("");
            mineMoneyTip.setText("钻石奖励");
        } else {
            mineDiamond.setText(String.valueOf(info.getIncome()));
            mineMoneyTip.setText("钻石");
        }
        initEditIcon(info, view);
    }

    //初始化编辑按钮
    private void initEditIcon(UserInfo info, View view) {
        // Exactly one of three states results. An empty voice sign shows the moving prompt with
        // the voice background. Otherwise an empty avatar, an avatar containing "default.png" or
        // an empty getE() shows the prompt with the base background. Otherwise the third edit icon
        // is shown and the prompt hidden. The voice check wins: an empty voice sign together with
        // a default avatar still gives the voice background.
        FrameLayout mMoveParent = view.findViewById(R.id.moveParent);
        ImageView mMoveView = view.findViewById(R.id.moveView);

        ImageView mineEditIconThree = view.findViewById(R.id.mineEditIconThree);
        ImageView mEditIconTwo = view.findViewById(R.id.mineEditIconTwo);

        // Both views are hidden first, so a state left over from an earlier resume is cleared
        // before the new one is chosen.
        mineEditIconThree.setVisibility(View.GONE);
        mMoveParent.setVisibility(View.GONE);

        String voiceSign = info.getVoiceSign();
        String avatar = info.getL();
        if (TextUtils.isEmpty(voiceSign)) {
            mineEditIconThree.setVisibility(View.GONE);
            mMoveParent.setVisibility(View.VISIBLE);
            mEditIconTwo.setBackgroundResource(R.mipmap.complete_voice_bg);
            showMoveShadow(mMoveView, mMoveParent);
            return;
        }

        if (TextUtils.isEmpty(avatar) || avatar.contains("default.png") || TextUtils.isEmpty(info.getE())) {
            mineEditIconThree.setVisibility(View.GONE);
            mMoveParent.setVisibility(View.VISIBLE);
            mEditIconTwo.setBackgroundResource(R.mipmap.complete_base_bg);
            showMoveShadow(mMoveView, mMoveParent);
            return;
        }

        mineEditIconThree.setVisibility(View.VISIBLE);
        mMoveParent.setVisibility(View.GONE);
    }

    /**
     * Runs in two stages. It first waits for the parent's layout to read its width, then waits for
     * the moving view's layout before starting the animation. Each listener removes itself on its
     * first callback, so each stage runs once per call.
     */
    private void showMoveShadow(ImageView mMoveView, FrameLayout mMoveParent) {
        mMoveParent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //避免多次回调
                mMoveParent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //获取父view宽度
                int withPx = mMoveParent.getWidth();

                mMoveView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //避免多次回调
                        mMoveView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] locations = new int[2];
                        mMoveView.getLocationOnScreen(locations);
                        int x = locations[0];
                        int y = locations[1];
                        // The view slides from its own position to the right by the parent's full
                        // width, then jumps back and repeats without end. For example, a 300 px
                        // wide parent gives a 0 to 300 px slide every 2000 ms. The screen
                        // coordinates read above are only logged.
                        TranslateAnimation anim = new TranslateAnimation(0f, withPx, 0.0f, 0.0f);
                        anim.setDuration(2000);
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.RESTART);
                        mMoveView.startAnimation(anim);
                        LogUtil.d("当前view的坐标：" + x + "," + y);
                    }
                });
            }
        });
    }

    /**
     * 缓存数据
     */
    private void cacheInfo(UserInfo info) {
        // Pushes reply values into global static switches and the CacheData singletons that other
        // screens read. A null phone number or WeChat id is stored as "", so those cache entries
        // never hold null after this runs. The video time limit is only updated when getMSex() is
        // 0.
        AppUtils.cacheVoicePri(getContext(), info.getN());
        AppUtils.cacheVideoPri(getContext(), info.getM());
        CacheData.INSTANCE.setUserCharmLevel(info.getCharmLev());
        Constants.sayHelloSwitch = info.isSyncHelloMsg();
        Constants.sayHelloAuthSwitch = info.getAuthHello();
        Constants.locationSwitch = info.getShowLocation();
        Constants.richCharmSwitch = info.getHideLev();
        Constants.superWomanSwitch = info.getSuperWomanSwitch();
        Constants.isSuperWoman = info.isSuperUser();
        Constants.isBagTip = info.getB1();
        LogUtil.d("我的-用户设置的联系方式-手机号：" + info.getPhoneNum() + "微信号：" + info.getWechatId());

        if (info.getPhoneNum() == null) {
            CacheData.INSTANCE.setSetPhoneNumber("");
        } else {
            CacheData.INSTANCE.setSetPhoneNumber(info.getPhoneNum());
        }
        if (info.getWechatId() == null) {
            CacheData.INSTANCE.setSetWeChatId("");
        } else {
            CacheData.INSTANCE.setSetWeChatId(info.getWechatId());
        }
        CacheData.INSTANCE.setVip(info.isVip());
        CacheData.INSTANCE.setVipExpirationTime(info.getVipTimestamp());
        CacheData.INSTANCE.setSVip(info.isSvip());
        CacheData.INSTANCE.setSvipExpirationTime(info.getSVipTimestamp());
        LogUtil.d("我的勿扰模式入口开关--" + info.getQuietModel() + "--是否客户端混流：" + info.getMixedFlow());
        CacheData.INSTANCE.setSvipDisturbSwitch(info.getQuietModel());
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMixVideo(info.getMixedFlow());
        //女用户才显示搭讪视频通话时长
        if (CacheData.INSTANCE.getMSex() == 0) {
            CacheData.INSTANCE.setVideoTime(info.getLimitSecond());
        }
        initRichCharClickSwitch(info);
    }

    /*
     *
     * 根据当前用户设置的等级开关来获取点击
     * */
    private void initRichCharClickSwitch(UserInfo info) {
        //女用户，如果魅力值开关小于当前等级，显示魅力值
        if (CacheData.INSTANCE.getMSex() == 0) {
            if (info.getCharmLev() >= info.getHideLevCfg()) {
                Constants.richCharmLvClickLv = info.getHideLevCfg();
                Constants.richCharmLvClick = true;
            } else {
                Constants.richCharmLvClickLv = info.getHideLevCfg();
                Constants.richCharmLvClick = false;
            }
        } else {
            if (info.getV() >= info.getHideLevCfg()) {
                Constants.richCharmLvClickLv = info.getHideLevCfg();
                Constants.richCharmLvClick = true;
            } else {
                Constants.richCharmLvClickLv = info.getHideLevCfg();
                Constants.richCharmLvClick = false;
            }
        }
    }

    /**
     * 获取头像
     */
    private String getIconUrl(UserInfo info) {
        // Precedence: a non-empty getX() wins, then a non-empty getL(), then the cached avatar.
        // For example, getX() "" and getL() "" fall back to CacheData's avatar.
        LogUtil.d("用户头像-当前的--" + info.getL() + "--审核中的--" + info.getX() + "--本地的--" + CacheData.INSTANCE.getMAvatar());
        String iconUrl = "";
        String review = info.getX();
        if (TextUtils.isEmpty(review)) {
            iconUrl = info.getL();
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = CacheData.INSTANCE.getMAvatar();
            }
        } else {
            iconUrl = review;
        }
        return iconUrl;
    }

    /**
     * 获取用户名称
     */
    private String getUserName(UserInfo info) {
        // Falls back to the cached nickname only when getA() is null or empty.
        String nick = CacheData.INSTANCE.getMNick();
        String userName = info.getA();
        if (TextUtils.isEmpty(userName)) userName = nick;
        return userName;
    }

    /**
     * 初始化功能
     */
    private void initTab(UserInfo info) {
        // The branch follows the cached getMSex(), not a field of the reply. loadTab then decides
        // whether the grid can be patched in place or must be rebuilt.
        if (CacheData.INSTANCE.getMSex() == 0) {
            //初始化女用户功能Tab
            initGirlTab(info);
        } else {
            //初始化男用户功能Tab
            initBoyTab(info);
        }
        loadTab(info);
    }

    //初始化男用户Tab
    private void initBoyTab(UserInfo info) {
        // Conditional tabs are added in the order of the init calls below. Guard, dress-up, help
        // and settings are added every time, so the map is never empty. The capacity passed is
        // only an initial size.
        tabMap = new LinkedHashMap<>(10);
        initVipTag(info);
        initRewardTag(info);
        initSetContactInformationTag(info);
        initVideoPageTag(info);
        initSayHelloTag(info);
        initInviteTag(info);
        tabMap.put("我守护的", R.mipmap.mine_guard_icon);
        initHelpTag();
        tabMap.put("设置", R.mipmap.mine_setting_icon);
    }

    //初始化女用户Tab
    private void initGirlTab(UserInfo info) {
        tabMap = new LinkedHashMap<>(13);
        tabMap = new LinkedHashMap<>(13);
        // In this branch "优质女神" is always the first tab, and the video-cover tab comes before the
        // contact tab, which is the reverse of initBoyTab. The guard label differs from the other
        // branch but maps to the same icon, so both open GuardActivity.
        tabMap.put("优质女神", R.mipmap.fine_girl_icon);
        initVipTag(info);
        initRewardTag(info);
        initVideoPageTag(info);
        initSetContactInformationTag(info);
        initSayHelloTag(info);
        initInviteTag(info);
        tabMap.put("守护我的", R.mipmap.mine_guard_icon);
        initHelpTag();
        tabMap.put("设置", R.mipmap.mine_setting_icon);
    }

    private void initInviteTag(UserInfo info) {
        // Added only when getInviteTag() is exactly 1.
        if (info.getInviteTag() == 1) {
            //邀请有奖
            tabMap.put("邀请有奖", R.mipmap.mine_invite_icon);
        }
    }

    /**
     * 初始化每日奖励
     */
    private void initRewardTag(UserInfo info) {
        // Added only when isShowTaskMenu() is true; its red dot is set later by updateMineTab.
        if (info.isShowTaskMenu())
            tabMap.put("每日奖励", R.mipmap.mine_rewards_icon);
    }

    /**
     * 自定义招呼
     */
    private void initSayHelloTag(final UserInfo info) {
        //是否显示自定义招呼
        if (info.getHelloContentOff())
            tabMap.put("自定义招呼", R.mipmap.say_hello_auto_icon);
    }

    /**
     * VIP
     */
    private void initVipTag(final UserInfo info) {
        LogUtil.d("VIP 入口开关-" + info.getVipInOff());
        // Added only when getVipInOff() is exactly 1.
        if (info.getVipInOff() == 1)
            tabMap.put("VIP特权", R.mipmap.mine_vip_page);
    }

    /**
     * 设置联系方式
     */
    private void initSetContactInformationTag(final UserInfo info) {
        LogUtil.d("设置联系方式入口开关-" + info.getWechatInOff());
        // Needs both the server switch equal to 1 and InitConfig not removing contact exchange.
        if (info.getWechatInOff() == 1 && !InitConfig.isRemoveExchangeContact()) {
            tabMap.put("设置联系方式", R.mipmap.mine_set_contact_information_page);
        }
    }

    //视频封面
    private void initVideoPageTag(final UserInfo info) {
        if (info.getVideoCoverOff())
            tabMap.put("视频封面", R.mipmap.mine_video_page);
    }

    //我的装扮--帮助中心
    private void initHelpTag() {
        // Both are always added, in this order, between the guard tab and settings.
        tabMap.put("我的装扮", R.mipmap.mine_dress_show_icon);
        tabMap.put("帮助中心", R.mipmap.mine_help_icon);
    }

    /**
     * 加载Tab
     */
    private void loadTab(UserInfo info) {
        // Returns without change if the view, the application context or tabMap is missing.
        View view = getView();
        if (view == null) {
            return;
        }
        final Context appContext = ZyBaseAgent.getApplication();
        if (appContext == null) {
            return;
        }
        if (tabMap == null) {
            return;
        }
        final LinearLayout tabList = view.findViewById(R.id.mineTabContainerList);
        // Compares the number of tabs with the number of direct children of the container.
        if (tabMap.size() == tabList.getChildCount()) {
            return;
        }
        //不为空，表示需要更新
        View childAt = tabList.getChildAt(0);
        if (childAt != null) {
            ViewGroup group = (ViewGroup) childAt;
            int count = group.getChildCount();
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                View item = group.getChildAt(i);
                if (item != null) {
                    String name = AppUtils.getStringByTv((TextView) item.findViewById(R.id.mineTabName));
                    names.add(name);
                    LogUtil.d("每日奖励更新");
                    if ("每日奖励".equals(name)) {
                        //是否有每日奖励可领，有的话，显示小红点
                        LogUtil.d("更新每日奖励");
                        updateMineTab(item, info);
                    } else if ("VIP特权".equals(name)) {
                        updateVipTab(item, info);
                    } else if ("优质女神".equals(name)) {
                        //优质女神
                        updateWomanTag(item);
                    } else if ("邀请有奖".equals(name)) {
                        //邀请有奖
                        updateInviteTab(item, info);
                    }
                }
            }
            // The grid is kept only when its labels match the tab set in order; then only the
            // badges refreshed above change. Any other tab set rebuilds the grid.
            if (tabMap.size() == count && names.equals(new ArrayList<>(tabMap.keySet()))) {
                return;
            }
        }
        //需要重新加载
        tabList.removeAllViews();
        // Rebuilding is deferred to the next global layout so the container has a measured width.
        // The listener removes itself so it builds only once. The width is split into four
        // columns; for example, 1080 px gives items 270 px wide.
        tabList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //避免多次回调
                tabList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //移除监听后在获取
                int width = tabList.getMeasuredWidth() / 4;

                loadTabItem(appContext, info, tabList, width);
            }
        });
    }

    //加载View
    private void loadTabItem(Context appContext, UserInfo info, LinearLayout tabList, int width) {
        //需要重新加载
        AutomaticLineLayoutTwo areasLayout = new AutomaticLineLayoutTwo(appContext);

        // Empty labels are skipped. Each item is inflated with the application context and given a
        // fixed column width, and the whole set goes into one AutomaticLineLayoutTwo added as the
        // container's only child.
        for (String key : tabMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            View item = View.inflate(appContext, R.layout.mine_fragment_tab_item_view, null);

            RelativeLayout mineTabContainer = item.findViewById(R.id.mineTabContainer);
            RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            listParams.width = width;
            mineTabContainer.setLayoutParams(listParams);

            final ImageView tabIcon = item.findViewById(R.id.mineTabIcon);
            // The key comes from the map's own key set, so the lookup finds a value to unbox.
            int radId = tabMap.get(key);
            tabIcon.setImageResource(radId);
            if ("每日奖励".equals(key)) {
                //更新红点
                updateMineTab(item, info);
            } else if ("VIP特权".equals(key)) {
                updateVipTab(item, info);
            } else if ("邀请有奖".equals(key)) {
                updateInviteTab(item, info);
            }
            //设置
            if (CacheData.INSTANCE.getMSex() == 0) {
                //女用户
                if ("设置".equals(key)) {
                    getPageLocation(tabIcon, width);
                }
            }
            //优质女神
            if ("优质女神".equals(key)) {
                updateWomanTag(item);
            }
            TextView tabName = item.findViewById(R.id.mineTabName);
            tabName.setWidth(width);
            tabName.setText(key);

            TextView subtitle = item.findViewById(R.id.mineTabNameSubtitle);
            subtitle.setWidth(width);

            // The icon resource id becomes the container's tag, which is how onClick's first
            // switch identifies the tab.
            mineTabContainer.setTag(radId);
            mineTabContainer.setOnClickListener(this);
            areasLayout.addView(item);
        }
        tabList.addView(areasLayout);
    }

    /*
     *
     * 更新邀请卡片
     * */
    private void updateInviteTab(View item, UserInfo info) {
        // The subtitle is made visible and set to getA1() on both the rebuild and the in-place
        // refresh.
        LogUtil.logLogic("更新邀请有奖:" + info.getA1());
        TextView subtitle = item.findViewById(R.id.mineTabNameSubtitle);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(info.getA1());
    }

    /**
     * Text precedence: SVIP remaining days, then VIP remaining days, then the configuration
     * labels. When the user has neither membership, isRemoveExchangeContactOnVip() is false and
     * isRemoveExchangeContact() is true, the subtitle is made visible but its text is left
     * unchanged.
     */
    private void updateVipTab(View item, UserInfo info) {
        LogUtil.d("更新vip特权推荐角标");
        ImageView tab_sub = item.findViewById(R.id.mineTabSub);
        tab_sub.setVisibility(View.VISIBLE);

        TextView subtitle = item.findViewById(R.id.mineTabNameSubtitle);
        subtitle.setVisibility(View.VISIBLE);
        if (info.isSvip()) {
            subtitle.setText("（剩余" + info.getSVipTimeoutDays() + "天到期）");
        } else {
            if (info.isVip()) {
                subtitle.setText("（剩余" + info.getVipTimeoutDays() + "天到期）");
            } else {
                if (InitConfig.isRemoveExchangeContactOnVip()) {
                    subtitle.setText("（尊贵特权）");
                } else if (!InitConfig.isRemoveExchangeContact()) {
                    subtitle.setText("（交换联系方式）");
                }
            }
        }
    }

    /**
     * The reward flag is cached first on every call. When a reward is pending, the tab's dot is
     * shown and HomeActivity.updateMineRedCircle receives false. When none is pending, the method
     * returns before touching the dot if the fragment has no activity; otherwise it hides the dot
     * and passes true.
     */
    private void updateMineTab(View item, UserInfo info) {
        DataUtil.cacheHasTaskComplete(getContext(), info.isHaveTaskReward());
        LogUtil.logLogic("每日奖励更新 Tab" + info.isHaveTaskReward());
        if (info.isHaveTaskReward()) {
            //更新红点
            View tab_remind = item.findViewById(R.id.mineTabRemind);
            LogUtil.d("每日奖励更新显示");
            tab_remind.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).updateMineRedCircle(false);
                }

            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            item.findViewById(R.id.mineTabRemind).setVisibility(View.GONE);
            LogUtil.d("每日奖励更新隐藏");
            if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).updateMineRedCircle(true);
            }
        }
    }

    /**
     * Both switches run for every click. Tab containers carry an Integer tag and have the id
     * mineTabContainer, which matches none of the id cases, so only the first switch acts on them.
     * The header views wired in initClick are handled by the second switch.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        LogUtil.d("点击：" + tag);
        if (tag instanceof Integer) {
            switch (((Integer) tag)) {
                case R.mipmap.mine_rewards_icon: {
                    //每日奖励
                    LogUtil.d("点击：奖励");
                    //缓存活动
                    ZyBaseAgent.cacheHomeActivity(getActivity());
                    startTaskPage();
                    break;
                }
                case R.mipmap.mine_invite_icon: {
                    toDoInvite();
                    break;
                }
                case R.mipmap.fine_girl_icon: {
                    AppUtil.jumpToMyWebViewNoScreenshots(getActivity());
                    AppUtil.trackEvent(getWeakContext(), "click_Goddess_InMyPage_Female");
                    break;
                }
                case R.mipmap.say_hello_auto_icon: {
                    LogUtil.d("点击：自定义招呼");
                    AppUtil.trackEvent(getWeakContext(), "click_CustomSalutation_InMyPage");
                    AppUtils.startActivity(getActivity(), CustomHelloActivity.class, false);
                    break;
                }
                case R.mipmap.mine_vip_page: {
                    //VIP特权
                    LogUtil.d("点击：VIP 特权");
                    // The recharge-success flag is cleared before the VIP centre opens.
                    CacheData.INSTANCE.setRechargeVipSuccess(false);
                    AppUtils.startActivity(getActivity(), VipMemberCenterActivity.class, false);
                    if (CacheData.INSTANCE.getMSex() == 0) {
                        AppUtil.trackEvent(getWeakContext(), "click_VIP_InMyPage_Female");
                    } else {
                        AppUtil.trackEvent(getWeakContext(), "click_VIP_InMyPage_Male");
                    }
                    break;
                }
                case R.mipmap.mine_video_page: {
                    AppUtil.trackEvent(getContext(), "click_VideoCover_InMyPage");
                    //视频封面
                    Intent intent = new Intent(getActivity(), VideoCoverActivity.class);
                    // coverurl is null if requestHtml has not yet succeeded; it is passed under
                    // the "coverurl" extra as it is.
                    intent.putExtra("coverurl", coverurl);
                    startActivity(intent);
                    break;
                }
                case R.mipmap.mine_help_icon: {
                    AppUtil.jumpToMyWebPage(getActivity(), helpUrl, "帮助中心", false);
                    break;
                }
                case R.mipmap.mine_setting_icon: {
                    ZyBaseAgent.cacheHomeActivity(getActivity());
                    AppUtils.startActivity(getActivity(), SettingActivity.class, false);
                    break;
                }
                case R.mipmap.mine_guard_icon: {
                    AppUtils.startActivity(getActivity(), GuardActivity.class, false);
                    break;
                }
                case R.mipmap.mine_set_contact_information_page: {
                    LogUtil.d("点击：设置联系方式");
                    AppUtils.startActivity(getActivity(), SetContactInformationActivity.class, false);
                    if(CacheData.INSTANCE.getMSex() == 0){
                        AppUtil.trackEvent(getWeakContext(), "click_SetContactDetails_InMyPage_Female");
                    }else {
                        AppUtil.trackEvent(getWeakContext(), "click_SetContactDetails_InMyPage_Male");
                    }

                    break;
                }
                case R.mipmap.mine_dress_show_icon: {
                    AppUtils.trackEvent(getActivity(), "click_MyDressUp_InMyPage");
                    AppUtils.startActivity(getActivity(), MyDressShowPage.class, false);
                    break;
                }
            }
        }
        switch (v.getId()) {
            case R.id.mineUpdateInfoClick: {
                //更新资料
                jumpToPersonaHomePage3Own();
                break;
            }
            case R.id.mine_info_all_click: {
                //更新资料
                jumpToPersonaHomePage3Own();
                break;
            }
            case R.id.mineIncomeClick: {
                //我的收益
                if (!TextUtils.isEmpty(incomeUrl)) {
                    ZyBaseAgent.cacheHomeActivity(getActivity());
                    CacheData.INSTANCE.setIncomeUrl(incomeUrl);
                    AppUtils.startActivity(getActivity(), MyInComeActivity.class, false);
                }
                break;
            }
            case R.id.mineRechargeClick: {
                //充值
                AppUtil.trackEvent(getWeakContext(), "click_RechargeBT_inMyPage");
                MFGT.INSTANCE.gotoEtcActivity(getContext());
                break;
            }
            case R.id.mineCopyClick: {
                //复制用户ID
                AppUtil.copyData(getActivity(), String.valueOf(CacheData.INSTANCE.getMUserId()));
                break;
            }
            case R.id.mineFriendsClick: {
                // The three counter rows open the same relation page, with 1, 2 and 3 for friends,
                // likes and fans in that order.
                MFGT.INSTANCE.gotoRelationActivity(getContext(), 1);
                break;
            }
            case R.id.mineLickClick: {
                MFGT.INSTANCE.gotoRelationActivity(getContext(), 2);
                break;
            }
            case R.id.mineFansClick: {
                MFGT.INSTANCE.gotoRelationActivity(getContext(), 3);
                break;
            }
            case R.id.mineDynamicClick: {
                //动态
                Log.e("查看動態","查看動態");
                AppUtil.trackEvent( ZyBaseAgent.getApplication() , "click_Moments_InMyPage" );
                // The dynamic page is started from ZyBaseAgent's activity rather than this
                // fragment's.
                AppUtils.startActivity(ZyBaseAgent.getActivity(), DynamicMinePage.class, false);
                break;
            }
        }
    }


    //跳转到个人Home页主页-自己
    private void jumpToPersonaHomePage3Own() {
        // Both header click areas open the user's own home page with the cached user id.
        MFGT.INSTANCE.goToPersonaHomePage3Own(getActivity(), CacheData.INSTANCE.getMUserId());
    }

    //获取Item在控件上的位置
    private void getPageLocation(View view, int itemWidth) {
        LogUtil.d("我的设置引导：" + com.callenia.baselibrary.utils.CacheData.INSTANCE.getShowSetRemindDialog());
        if (com.callenia.baselibrary.utils.CacheData.INSTANCE.getShowSetRemindDialog()) {
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //避免多次回调
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] locations = new int[2];
                view.getLocationOnScreen(locations);
                int x = locations[0];
                int y = locations[1] - 20;
                int width = view.getMeasuredWidth();
                int pagey = y - AppUtil.getStatusBarHeight(getContext());
                LogUtil.d("菜单位置坐标：" + x + ";" + y + ";pagey= " + pagey + ";itemWidth= " + itemWidth);
                DialogUtil.showMineSettingRemind(getActivity(), x - ((width / 3) + 4), pagey, itemWidth);
            }
        });
    }

    /**
     * 请求H5链接
     */
    private void requestHtml() {
        // Runs after every successful user-info request, and a null reply leaves the earlier URLs
        // in place. The help link gets "?sex=" appended, and the invite link gets the user id and
        // sex. For example, base "B", user 42 and sex 0 give "B?userId=42&sex=0". The cover and
        // goddess URLs are also cached for other pages.
        RequestManager.getHtmlUrl(getActivity(), CacheData.INSTANCE.getMUserId(), new RequestBack() {
            @Override
            public void onSuccess(Object data, String error, int requestType, int tipCode) {
                super.onSuccess(data, error, requestType, tipCode);
                if (data == null) return;
                HtmlInfo htmlInfo = (HtmlInfo) data;
                LogUtil.d(TAG, "获取H5链接接口成功--帮助H5--" + htmlInfo.getHelpCenter() + "封面链接：" + htmlInfo.getVideoConver() + "--女神链接--" + htmlInfo.getSuperUserV2());
                helpUrl = htmlInfo.getHelpCenter() + "?sex=" + CacheData.INSTANCE.getMSex();
                coverurl = htmlInfo.getVideoConver();
                incomeUrl = htmlInfo.getIncomeUrl();
                inviteUrl = htmlInfo.getInviteH5() + "?userId=" + CacheData.INSTANCE.getMUserId() + "&sex=" + CacheData.INSTANCE.getMSex();
                CacheData.INSTANCE.setVideoConverUrl(htmlInfo.getVideoConver());
                CacheData.INSTANCE.setQualityGoddessUrl(htmlInfo.getSuperUserV2());
            }
        });
    }

    //每日奖励页面
    private void startTaskPage() {
        // The analytics event depends on getMSex(). DailyRewardActivity opens only when
        // TaskManager calls back with type 1; any other type does nothing.
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppUtil.trackEvent(getContext(), "click_DailyReward_Female");
        } else {
            AppUtil.trackEvent(getContext(), "click_DailyReward_Male");
        }
        //请求网络
        TaskManager.request(getActivity(), CacheData.INSTANCE.getMUserId(), new MsgCallback() {
            @Override
            public void onUpdate(int type) {
                if (type != 1) {
                    return;
                }
                AppUtils.startActivity(getActivity(), DailyRewardActivity.class, false);
            }
        });
    }

    //邀请页面
    private void startInvitePage() {
        // Does nothing until requestHtml has stored a non-empty invite URL.
        if (!TextUtils.isEmpty(inviteUrl)) {
            LogUtil.d("邀请的链接:" + inviteUrl);
            AppUtil.jumpToMyWebPage(getActivity(), inviteUrl, "邀请拿奖励", false);
        }
    }

    /*
     * 我的页面加载举报入口
     * */
    private void complaintIconClick(UserInfo info, View view) {
        // The icon is shown only when getB() is 1 and getLetterFlag() is true; otherwise it is
        // hidden. The URL is captured when the listener is set. A tap first asks for camera and
        // storage permission, then refuses with a toast while the window flag and either call flag
        // are set. Otherwise it opens the report page with the user id and a channel parameter
        // appended. The click event is tracked even when the URL is empty.
        if (info == null) {
            return;
        }
        if (view == null) {
            return;
        }
        ImageView iv = view.findViewById(R.id.mineComplaintIcon);
        if (info.getB() == 1 && info.getLetterFlag()) {
            iv.setVisibility(View.VISIBLE);
            new HashMap<>(2);
            String url = info.getUrl();
            iv.setOnClickListener(v -> {
                PermissionXUtil.check(getActivity(), () -> {
                    LogUtil.d("投诉点击事件" + url);
                    if (CacheData.INSTANCE.getIswindow() && (CacheData.INSTANCE.getIscall() || CacheData.INSTANCE.getIsanswer())) {
                        ToastUtil.showToast(getActivity(), "当前正在通话中，请结束后再试");
                        return;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        LogUtil.d("投诉点击事件链接不为空" + url);
                        String reportUrl = url + "?userId=" + CacheData.INSTANCE.getMUserId() + "&channelId=tljy_baidu";
                        MFGT.INSTANCE.gotoReportWebView(getActivity(), reportUrl, "投诉详情");
                    }
                    AppUtil.trackEvent(getContext(), "click_ComplaintsBT_InVIPPage_InMyPage");
                }, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            });
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /*
     * 我的页面绑定手机号的提示显示
     * */
    private void bindPhoneNumberTip(UserInfo info, View view) {
        // Both tips require getB() equal to 1, and at most one is shown. An unbound login phone
        // takes precedence over missing base info, and each visible tip gets its own click
        // listener.
        LogUtil.d("我的页面---性别--" + info.getB() + "-手机号-" + info.isBindLoginTel() + "-资料-" + info.getHasBaseInfo());
        if (info == null) {
            return;
        }
        if (view == null) {
            return;
        }
        ImageView bindtip = view.findViewById(R.id.mine_fragment_bind_phone_tip);
        ImageView editinfo = view.findViewById(R.id.mine_fragment_edit_info_tip);
        if (info.getB() == 1 && !info.isBindLoginTel()) {
            LogUtil.d("我的页面---手机号未绑定：" + info.isBindLoginTel());
            bindtip.setVisibility(View.VISIBLE);
            editinfo.setVisibility(View.GONE);
            bindtip.setOnClickListener(v -> {
                LoginManger.startActivity(getActivity(), 1, false, false,"mineBindPhoneTip");
                AppUtil.trackEvent(getContext(), "click_BindPhone_Male_InMyPage");
            });
        } else if (info.getB() == 1 && !info.getHasBaseInfo()) {
            LogUtil.d("我的页面---资料未填写：" + info.getHasBaseInfo());
            bindtip.setVisibility(View.GONE);
            editinfo.setVisibility(View.VISIBLE);
            editinfo.setOnClickListener(v -> {
                MFGT.INSTANCE.gotoEditActivity(getActivity(), false);
                AppUtil.trackEvent(getContext(), "click_EditInfomation_Male_InMyPage");
            });
        } else {
            bindtip.setVisibility(View.GONE);
            editinfo.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; no state is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logLogic(TAG + "onDestroy");
    }

    /*
     *
     * 优质女神
     * */
    private void updateWomanTag(View item) {
        // Swaps the badge image for the goddess privilege icon and sets a fixed subtitle, both on
        // rebuild and on in-place refresh.
        LogUtil.d("更新vip特权推荐角标");
        ImageView tab_sub = item.findViewById(R.id.mineTabSub);
        tab_sub.setImageResource(R.mipmap.fine_girl_prerogative_icon);
        tab_sub.setVisibility(View.VISIBLE);
        TextView subtitle = item.findViewById(R.id.mineTabNameSubtitle);
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText("解锁视频价格");
    }

    /**
     * From API 29 upward the invite page opens directly. Below that it runs only inside the
     * PermissionXUtil callback for read and write storage.
     */
    private void toDoInvite() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LogUtil.logLogic("保存图片--sdk>=29");
            startInvitePage();
        } else {
            LogUtil.logLogic("保存图片--sdk<29");
            PermissionXUtil.check(getActivity(), () -> {
                startInvitePage();
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

}
