/*
 * Shows a user profile page, either another user's or the viewer's own. onCreate registers for
 * events, reads the viewer's id and the target userId from the intent, and sets up the
 * previous/next buttons. For gender-1 viewers with no cached list, it also asks the presenter for
 * a next-user list. getNextUserListSuccess stores that list in CacheData as JSON, together with an
 * index and a size, and the previous/next buttons use them to open a neighbouring profile and
 * finish this one. Every onResume re-requests the profile, and initUserInfoValue fills the
 * sections unless the account is banned or logged out. Leaving through backOut clears the cached
 * list and index in resetRes.
 */
package zyxd.fish.live.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.DynamicInfo;
import com.callenia.baselibrary.bean.NextUserList;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.bean.RequestOnlineUserBean;
import com.callenia.baselibrary.bean.Test;
import com.callenia.baselibrary.bean.maplocation;
import com.callenia.baselibrary.event.task.EventMsg;
import com.callenia.baselibrary.event.task.EventReceiver;
import com.callenia.baselibrary.event.task.EventTask;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.GuardOpenEvent;
import zyxd.fish.live.event.calltolog;
import zyxd.fish.live.manager.CallManager;
import zyxd.fish.live.manager.EditDataManager;
import zyxd.fish.live.manager.EditInfoClickManager;
import zyxd.fish.live.manager.GuardManager;
import zyxd.fish.live.manager.PersonaHomeManager;
import zyxd.fish.live.mvp.contract.FindContract;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.page.PersonaCentreManager;
import zyxd.fish.live.request.RequestOnlineOne;
import zyxd.fish.live.request.RequestPersonHome;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.DialogUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SoundPoolUtils;

// 个人主页
public class PersonaHomePage2 extends MyBaseActivity implements FindContract.View, EventReceiver {

    /**
     * The viewer's own id, taken from CacheData or, when that is 0, from SharedPreferences in
     * initBaseData; comparing it with userId decides the own-profile layout.
     */
    private long myId;
    /**
     * Id of the profile being shown, read from the "userId" intent extra (0 when absent); resetRes
     * sets it back to 0.
     */
    private long userId;
    private int myGender;
    /**
     * Id picked from the cached next-user list by the previous/next buttons before opening that
     * profile.
     */
    private long otherid;
    /**
     * Like state from respond.getZ(), passed into updateLike and kept in step by that call's
     * callback.
     */
    private int followStatues;
    /**
     * Last loaded profile response; backOut sets it to null.
     */
    private PersonaRespond personaRespond;
    /**
     * Title prefix for the dynamic, album and detail sections; initBaseData picks it from the
     * viewer's gender and overrides it for the viewer's own profile.
     */
    private String genderTag;
    /**
     * Set by the calltolog EventBus event and consumed once in onResume, which shows the refuse
     * dialog and clears it.
     */
    private boolean showDialog;

    /**
     * Voice signature length from the last response; onPause only stops playback when it is above
     * 0.
     */
    private int voiceTime;

    FindPresenter findPresenter = new FindPresenter();
    /**
     * True while the voice signature plays; taps, the playVoice completion callback and onPause
     * all reset it.
     */
    private boolean isPlay;

    /**
     * Makes the video tip dialog appear only after the first successful load, because onResume
     * reloads the profile on every resume.
     */
    private boolean isShowVideoTip = true;
    /**
     * Cleared and then set to null in resetRes.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();//详细资料

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persona_home_layout);
        // Registers for EventTask messages, which are handled in onReceiver; backOut and the
        // previous/next handlers unregister before this page goes away.
        EventTask.getInstance().register(this, 2, this);
        findPresenter.attachView(PersonaHomePage2.this);
        // Delivers calltolog and GuardOpenEvent to the @Subscribe methods below; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        GlideUtil.clear(this);
        ZyBaseAgent.cacheActivity(this);
        AppUtils.setTransBg(this);

        // Only gender-1 viewers with no cached list (resetRes stores an empty string) fetch a
        // next-user list; the result arrives in getNextUserListSuccess.
        if (CacheData.INSTANCE.getMSex() == 1 && "".equals(CacheData.INSTANCE.getUseranim_msg())) {
            findPresenter.getNextUserList(new Test(getUserId_2()));
            // Only a failure is logged; the success result is ignored here.
            RequestOnlineUserBean requestOnlineUserBean = new RequestOnlineUserBean(getUserId_2(), 1, 1, null, false);
            RequestOnlineOne.getInstance().request(PersonaHomePage2.this, requestOnlineUserBean, new RequestCallback() {
                @Override
                public void onSuccess(Object response, String msg, int flag, int tag) {
                }

                @Override
                public void onFail(String errMsg, int errCode, int tag) {
                    Log.e("persona", errMsg);
                }
            });
        }


        // 返回
        back();
        // Must run before onResume's requestData, because it sets myId and userId, which the
        // profile request sends.
        initBaseData();
        initTopView();
        // Raises the cached index by 1, parses the cached list and opens the id at the new index.
        // The index is read back through getUserAnim_num from SharedPreferences, not from
        // CacheData. Example: after getNextUserListSuccess the index is -1, so the first tap makes
        // it 0 and opens the first id in the list.
        findViewById(R.id.next_user).setOnClickListener(v -> {
            if (AppUtils.updateViewTime(1000)) {
                CacheData.INSTANCE.setUseranim_num(CacheData.INSTANCE.getUseranim_num() + 1);
                NextUserList beans = new Gson().fromJson(CacheData.INSTANCE.getUseranim_msg(), NextUserList.class);
                if (beans != null) {
                    otherid = beans.getA().get(getUserAnim_num());
                    // Unregisters before finishing, so this instance stops receiving EventTask
                    // messages while the new profile page starts.
                    EventTask.getInstance().unregister(PersonaHomePage2.this);
                    finish();
                    // The new page instance recomputes button visibility from the updated index in
                    // its own onCreate.
                    MFGT.INSTANCE.gotoUserInfoActivity(PersonaHomePage2.this, otherid);
                    finish();
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
            }
            // The tracking event fires even when the updateViewTime gate rejects the tap.
            AppUtil.trackEvent(PersonaHomePage2.this, "click_NextBT_InHP");
        });

        findViewById(R.id.up_user).setOnClickListener(v -> {
            if (AppUtils.updateViewTime(1000)) {
                // Mirror of the next button: lowers the index by 1 and uses the reversed slide
                // animations.
                CacheData.INSTANCE.setUseranim_num(CacheData.INSTANCE.getUseranim_num() - 1);
                NextUserList beans = new Gson().fromJson(CacheData.INSTANCE.getUseranim_msg(), NextUserList.class);
                if (beans != null) {
                    otherid = beans.getA().get(getUserAnim_num());
                    EventTask.getInstance().unregister(PersonaHomePage2.this);
                    finish();
                    MFGT.INSTANCE.gotoUserInfoActivity(PersonaHomePage2.this, otherid);
                    finish();
                    overridePendingTransition(R.anim.push_up_in2, R.anim.push_up_out2);
                }
            }
            AppUtil.trackEvent(PersonaHomePage2.this, "click_PreviousBT_InHP");
        });

        // Only gender-1 viewers get the buttons. Previous is hidden below index 1, and next is
        // hidden at index size-1 or above. Example: with a list of size 5, index 0 shows only next
        // and index 4 shows only previous.
        if (CacheData.INSTANCE.getMSex() == 1) {
            findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            findViewById(R.id.up_user).setVisibility(View.VISIBLE);
            if (CacheData.INSTANCE.getUseranim_num() < 1) {
                findViewById(R.id.up_user).setVisibility(View.GONE);
            } else {
                findViewById(R.id.up_user).setVisibility(View.VISIBLE);
            }

            if (CacheData.INSTANCE.getUseranim_num() >= CacheData.INSTANCE.getUseranim_page() - 1) {
                findViewById(R.id.next_user).setVisibility(View.GONE);
            } else {
                findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.next_user).setVisibility(View.GONE);
            findViewById(R.id.up_user).setVisibility(View.GONE);
        }


    }

    /**
     * Loads the profile for myId/userId; on success the response is cast to PersonaRespond and
     * fills the page, and on failure a toast shows the message and code.
     */
    private void requestData() {
        RequestPersonHome.getInstance().request(PersonaHomePage2.this, myId, userId, new RequestCallback() {
            @Override
            public void onSuccess(Object response, String msg, int flag, int tag) {
                PersonaRespond respond = (PersonaRespond) response;
                initUserInfoValue(respond, myId);
            }

            @Override
            public void onFail(String errMsg, int errCode, int tag) {
                AppUtil.showToast(PersonaHomePage2.this, "网络异常：" + errMsg + " " + errCode);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("pageHome onResume");
        ZyBaseAgent.cacheActivity(this);
        // Shows the refuse dialog once per calltolog event, then reloads the profile on every
        // resume so data changed on other pages appears.
        if (showDialog) {
            showDialog = false;
            LogUtil.d("禁止弹窗 personHome");
            YuJDialog dialg = new YuJDialog(PersonaHomePage2.this, R.layout.dialg_refuse_view);
            dialg.setOnClick(R.id.btn_surec, v -> dialg.dismiss());
            dialg.show();
        }
        requestData();
    }

    /**
     * Reads "user_id" from the app's private SharedPreferences and returns 0 when it is absent;
     * used as the fallback own id and as the next-user request argument.
     */
    private long getUserId_2() {
        //获取SharedPreferences对象
        Context ctx = PersonaHomePage2.this;
        SharedPreferences sp = ctx.getSharedPreferences("kotlin_demo_file", ctx.MODE_PRIVATE);
        long userId = sp.getLong("user_id", 0);
        return userId;
    }

    /**
     * Current next-user index as stored in SharedPreferences, 0 when absent; the previous/next
     * handlers index the cached list with it.
     */
    private int getUserAnim_num() {
        //获取SharedPreferences对象
        Context ctx = PersonaHomePage2.this;
        SharedPreferences sp = ctx.getSharedPreferences("kotlin_demo_file", ctx.MODE_PRIVATE);
        return sp.getInt("useranim_num", 0);
    }

    /**
     * Gender 0 gives "他的" and any other value gives "她的". If both CacheData and SharedPreferences
     * yield id 0, a toast is shown and the method returns early, leaving userId at 0 and the like
     * container untouched.
     */
    private void initBaseData() {
        myGender = CacheData.INSTANCE.getMSex();
        if (myGender == 0) {
            genderTag = "他的";
        } else {
            genderTag = "她的";
        }
        LogUtil.d("用户的性别：" + myGender);
        myId = CacheData.INSTANCE.getMUserId();
        if (myId == 0) {
            myId = getUserId_2();
            if (myId == 0) {
                AppUtil.showToast(this, "应用异常，请退出重新登录！");
                return;
            }
            // Caches the fallback id so later reads find it.
            DataUtil.cacheUserId(PersonaHomePage2.this, myId);
        }
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            TextView personaId = findViewById(R.id.personaId);
            personaId.setText("ID：" + userId);
        }
        if (myId == userId) {
            genderTag = "我的";
        }
        // 喜欢
        View personaHomeLikeParent = findViewById(R.id.personaHomeLikeParent);
        // On the viewer's own profile, both the chat bar and the like control are hidden.
        if (userId == myId) {
            //如果是自己，把私信按钮和小心心均隐藏
            View chatVies = findViewById(R.id.personChatView);
            chatVies.setVisibility(View.GONE);
            personaHomeLikeParent.setVisibility(View.GONE);

        } else {
            personaHomeLikeParent.setVisibility(View.VISIBLE);
        }
    }

    private void initUserInfoValue(PersonaRespond respond, long myId) {
        personaRespond = respond;
        // The ban check runs before the logout check, so a banned and logged-out account shows the
        // ban message. Either case shows the forbid view and stops before any section is filled.
        if (respond.getBan() == 1) {
            DialogHelper helper = new DialogHelper();
            helper.showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        } else if (respond.getLogout() == 2) {
            DialogHelper helper = new DialogHelper();
            helper.showForbidView(this, "对方已注销账号。");
            return;
        }
        followStatues = respond.getZ(); // 喜欢状态
        // Block state is kept in a static Constants field as well as in the response, so other
        // code can read it.
        Constants.addBlackState = respond.getY(); // 拉黑状态
        initBottomButtonView(respond); // 底部按钮
        // Uses followStatues, which the line above must set first.
        like(); // 喜欢与取消喜欢
        more(respond); // 更多功能（举报、拉黑）

        // --------------以上是固定样式，一直都在布局中------------------------------
        initDynamic(respond);// 动态（无则不显示）
        initAlbum(respond);// 相册（或动态）（无则不显示）
        String nickName = respond.getA();
        // 动态点击进入时，需要传递昵称到下个页面
        dynamic(nickName);
        // 语音签名
        initVoiceSign(respond);
        //基本资料加载
        PersonaHomeManager.getInstance().loadBaseInfoView(this, respond, userId, myId);
        //性格爱好加载
        PersonaHomeManager.getInstance().loadCharacterHobby(this, respond);
        //新守护加载
        GuardManager.getInstance().personGuardMoneyEntrance(this, respond, (int) userId);
        //详细资料加载
        loadDetailInfo(respond, myId, userId);

        // Cleared right after showing, so later reloads from onResume skip the tip.
        if (isShowVideoTip) {
            DialogUtil.showVideoTips(this, respond.getCallGiveGold(), respond.getM());
            isShowVideoTip = false;
        }

        LogUtil.d("混流开关：", "" + respond.getMixedFlow());
        // Stores the mixed-flow flag in the base library's CacheData, which is a different class
        // from the CacheData used elsewhere in this file.
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMixVideo(respond.getMixedFlow());

        PersonaCentreManager.getInstance().loadMedalIconGuard(this, respond);
        //亲密度
        PersonaCentreManager.getInstance().loadMedalIconIntimacy(this, respond);
        PersonaCentreManager.getInstance().loadCertifyInfo(this, respond, userId);
    }

    /**
     * Shows an upload-avatar prompt at most once. The "showIconRemind" flag is saved before isShow
     * is checked, so a user whose avatar is not the default one never sees the prompt later
     * either. It is only reached from initVoiceSign when the profile has no voice signature.
     */
    private void initIconRemind() {
        Cache cache = Cache.getInstance(this);
        if (cache.get("showIconRemind", false)) { // 如果已经显示过，不再显示
            return;
        }
        String icon = DataUtil.getIcon(this);
        LogUtil.d("当前用户的头像icon:" + icon);
        boolean isShow = false;
        // An empty icon path, or one containing "default.png", counts as the default avatar.
        if (TextUtils.isEmpty(icon) || icon.contains("default.png")) { // 当前用户的头像icon为默认头像，则显示
            isShow = true;
        }


        Cache.getInstance(this).save("showIconRemind", true);
        if (isShow) {
            YuJDialog yujDialog = new YuJDialog(this, R.layout.dialog_upload_icon_view);
            yujDialog.setOnClick(R.id.uploadIconClose, v -> {
                AppUtil.trackEvent(PersonaHomePage2.this, "click_Close_InPromptBox_InPH");
                yujDialog.dismiss();
            });
            yujDialog.setOnClick(R.id.uploadIcon, v -> {
                AppUtil.trackEvent(PersonaHomePage2.this, "click_UploadAvatar_InPromptBox_InPH");
                EditDataManager.getInstance().reset(this);
                MFGT.INSTANCE.gotoEditActivity(this, false);
                yujDialog.dismiss();
            });
            yujDialog.show();
        }
    }

    private void initVoiceSign(PersonaRespond respond) {
        LinearLayout parentView = findViewById(R.id.personVoceBg);
        voiceTime = respond.getVoiceTime();
        String loadUrl = respond.getVoiceSign();
        // With no voice URL, the voice row is hidden and the avatar prompt may appear instead.
        if (TextUtils.isEmpty(loadUrl)) {
            parentView.setVisibility(View.GONE);
            initIconRemind();
            return;
        }
        parentView.setVisibility(View.VISIBLE);
        ImageView play = findViewById(R.id.personaVoicePause);
        ImageView stop = findViewById(R.id.personaVoicePlay);
        TextView ts = findViewById(R.id.personaVoiceLength);
        // Length is shown as seconds followed by two single quotes, e.g. 12 becomes 12''.
        ts.setText(voiceTime + "''");
        stop.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);

        // Each tap toggles playback. Starting swaps `play` for `stop` and plays; stopping swaps
        // them back and calls stopVoice.
        parentView.setOnClickListener(v -> {
            if (!isPlay) {
                isPlay = true;
                stop.setVisibility(View.VISIBLE);
                play.setVisibility(View.GONE);
                AppUtil.trackEvent(PersonaHomePage2.this, "click_VoiceSignature_InPH");
                LogUtil.logLogic("这里是回收的动图的资源 播放语音");
                // The completion callback resets isPlay, so the next tap starts playback again.
                EditInfoClickManager.getInstance().playVoice(this, ts, voiceTime,
                        stop, play, loadUrl, R.drawable.persona_voice_gif, () -> {
                            isPlay = false;
                        });
            } else {
                isPlay = false;
                LogUtil.logLogic("这里是回收的动图的资源 停止播放语音");
                stop.setVisibility(View.GONE);
                play.setVisibility(View.VISIBLE);
                AppUtil.trackEvent(PersonaHomePage2.this, "click_VoiceSignature_InPH_stop");
                EditInfoClickManager.getInstance().stopVoice(ts, voiceTime, stop);
            }
        });

        // A getVoicePlay() value of 1 starts playback automatically after each load, using the
        // same path as a tap.
        if (respond.getVoicePlay() == 1) {
            isPlay = true;
            stop.setVisibility(View.VISIBLE);
            play.setVisibility(View.GONE);
            EditInfoClickManager.getInstance().playVoice(this, ts, voiceTime,
                    stop, play, loadUrl, R.drawable.persona_voice_gif, () -> {
                        isPlay = false;
                    });
        }
    }

    // 修改顶部高度
    private void initTopView() {
        RelativeLayout top = findViewById(R.id.personaTopView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) top.getLayoutParams();
        // Top area height is the status bar height plus the title bar height plus 20dp converted
        // to pixels.
        layoutParams.height = AppUtils.getStatusBarHeight(this) + AppUtils.getTitleBarHeight(this) + AppUtils.dip2px(20);
        top.setLayoutParams(layoutParams);
    }

    // 动态
    private void initDynamic(PersonaRespond respond) {
        List<DynamicInfo> infos = respond.getQ();
        TextView dynamicTitle = findViewById(R.id.personaDynamicTitle);
        dynamicTitle.setText(genderTag + "动态");
        // The section title is set before the manager fills the dynamic list.
        PersonaHomeManager.getInstance().loadDynamic(this, infos);
    }

    // 相册
    private void initAlbum(PersonaRespond respond) {
        List<String> imgUrlList = respond.getP();
        List<DynamicInfo> arrayList = respond.getQ();
        // The dynamic parent stays visible if either album images or dynamic entries exist, and is
        // hidden only when both are null or empty.
        if (imgUrlList == null || imgUrlList.size() == 0) {
            if (arrayList == null || arrayList.size() == 0) {
                findViewById(R.id.personaDynamicParent).setVisibility(View.GONE);
            } else {
                findViewById(R.id.personaDynamicParent).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.personaDynamicParent).setVisibility(View.VISIBLE);
        }
        LinearLayout parentView = findViewById(R.id.personaAlbumContainer);
        if (imgUrlList != null && imgUrlList.size() > 0) {
            LogUtil.d("相册图片：" + imgUrlList.size());
            TextView albumTitle = findViewById(R.id.personaAlbumTitle);
            albumTitle.setText(genderTag + "相册");
            parentView.setVisibility(View.VISIBLE);
            PersonaHomeManager.getInstance().loadAlbumView(this, imgUrlList);
            album(imgUrlList);
            loadBanner(respond);
        } else {
            // The banner is loaded in both branches; only the album container's visibility depends
            // on the images.
            loadBanner(respond);
            parentView.setVisibility(View.GONE);
        }
    }

    // 轮播图
    private void loadBanner(PersonaRespond respond) {
        PersonaHomeManager.getInstance().loadBannerList(this, respond, 2);
    }

    // 详细资料
    private void loadDetailInfo(PersonaRespond respond, long myId, long userId) {
        TextView detailTitle = findViewById(R.id.personaDetailTitle);
        detailTitle.setText(genderTag + "资料");
        // The trailing 0 is passed through to the manager as given.
        PersonaHomeManager.getInstance().loadDetailInfo(this, respond, myId, userId, 0);
    }


    // 返回
    private void back() {
        LinearLayout back = findViewById(R.id.personaBack);
        back.setOnClickListener(v -> backOut());
    }

    // 更多功能
    private void more(PersonaRespond respond) {
        ImageView more = findViewById(R.id.personaMore);
        // The tracking event is chosen by respond.getY() at click time, using the response
        // captured when the listener was set.
        more.setOnClickListener(v -> {
            int y = respond.getY(); // 拉黑状态
            if (y == 0) {
                AppUtil.trackEvent(PersonaHomePage2.this, "click_AddToBlacklist_InMsgPage");
            } else {
                AppUtil.trackEvent(PersonaHomePage2.this, "click_RemoveBlacklist_InPersonalHomepage");
            }
            PersonaHomeManager.getInstance().addBlackList(this, myId, userId, respond);
        });
    }

    // 动态跳转
    private void dynamic(String nickName) {
        LinearLayout dynamicPic = findViewById(R.id.dynamicPicContainer); // 有图片时，显示预览
        // Both the picture preview and the text-only container open the same dynamic page.
        dynamicPic.setOnClickListener(view -> {
            startDynamicPage(nickName);
        });

        LinearLayout dynamicNoPic = findViewById(R.id.personaDynamicContainer); // 无图片时显示文字
        dynamicNoPic.setOnClickListener(v -> {
            startDynamicPage(nickName);
        });
    }


    // 动态跳转
    private void startDynamicPage(String nickName) {
        // DynamicPersonPage receives the user id and nickname through this map.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("nickName", nickName);
        AppUtils.startActivity(this, DynamicPersonPage.class, map, false);
    }

    // 相册跳转
    private void album(List<String> imgUrlList) {
        List<String> urlList = new ArrayList<>();
        for (String s : imgUrlList) {
            String url = AppUtil.getUrlPath(this, s);
            urlList.add(url);
        }
        LinearLayout dynamicAlbum = findViewById(R.id.dynamicAlbumContainer); // 有图片时，显示预览
        // Both album containers open AlbumActivity with the same userId extra.
        dynamicAlbum.setOnClickListener(view -> {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("userId", userId);
            AppUtils.startActivity(this, intent, false);
        });

        LinearLayout albumJump = findViewById(R.id.personaAlbumContainer);
        albumJump.setOnClickListener(v -> {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("userId", userId);
            AppUtils.startActivity(this, intent, false);
        });
    }

    // 喜欢
    private void like() {
        // The callback keeps followStatues in sync with the manager after a like or unlike.
        PersonaHomeManager.getInstance().updateLike(this, myId, userId, followStatues, status -> {
            followStatues = status;
        });
    }

    //更新底部功能按钮
    private void initBottomButtonView(PersonaRespond respond) {
        if (respond == null) {
            return;
        }
        View bottomView = findViewById(R.id.personChatView);
        // Buttons are only made visible for other users. Gender 0 viewers get the pat button.
        // Others get the strike button when getAccost() is true, with an "x" count shown when
        // getH1() is above 0; otherwise they get the "2" icon variants.
        if (userId != myId) {
            bottomView.setVisibility(View.VISIBLE);
            ImageView personaChatButton = findViewById(R.id.personaChatButton);
            ImageView personaVideoButton = findViewById(R.id.personaVideoButton);

            personaChatButton.setVisibility(View.VISIBLE);
            personaVideoButton.setVisibility(View.VISIBLE);
            if (CacheData.INSTANCE.getMSex() == 0) {
                findViewById(R.id.personaPatButton).setVisibility(View.VISIBLE);
                findViewById(R.id.personaStrikeButton).setVisibility(View.GONE);
                personaChatButton.setImageResource(R.mipmap.personal_button_message);
                personaVideoButton.setImageResource(R.mipmap.personal_button_video);
            } else {
                findViewById(R.id.personaPatButton).setVisibility(View.GONE);
                if (respond.getAccost()) {
                    findViewById(R.id.personaStrikeButton).setVisibility(View.VISIBLE);
                    personaChatButton.setImageResource(R.mipmap.personal_button_message3);
                    personaVideoButton.setImageResource(R.mipmap.personal_button_video);
                    if(respond.getH1()>0){
                        findViewById(R.id.personaStrikeLl).setVisibility(View.VISIBLE);
                        TextView textView1 = findViewById(R.id.personaStrikeNum);
                        textView1.setText("x"+respond.getH1());
                    }else{
                        findViewById(R.id.personaStrikeLl).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.personaStrikeButton).setVisibility(View.GONE);
                    personaChatButton.setImageResource(R.mipmap.personal_button_message2);
                    personaVideoButton.setImageResource(R.mipmap.personal_button_video2);
                }
            }
        }
        // Listeners are attached even on the viewer's own profile, where initBaseData has already
        // hidden the chat bar.
        chatByVideo(); // 视频
        chatByText(respond.getA(), respond.getL()); // 私信
        // The same gender split as above decides whether pat or strike gets a listener.
        if (CacheData.INSTANCE.getMSex() == 0) {
            chatByPaiPai(respond); // 拍拍
        } else {
            chatByDaSan(respond); // 搭讪
        }

    }

    // 拍拍
    private void chatByPaiPai(PersonaRespond respond) {
        if (respond == null) {
            return;
        }
        ImageView pat = findViewById(R.id.personaPatButton);
        pat.setOnClickListener(v -> {
            // While Constants.isPaiIng is true, a tap only shows a waiting toast; the send
            // callback clears the flag and vibrates when success is 1.
            if (Constants.isPaiIng) {
                AppUtil.showToast(this, "拍一拍成功，等待结果中...");
                return;
            }
            AppUtil.trackEvent(PersonaHomePage2.this, "click_PatBT_InHP_Female");
            PersonaHomeManager.getInstance().sendMsgDaSanBack(this, userId, 1, success -> {
                Constants.isPaiIng = false;
                if (success == 1) SoundPoolUtils.getInstance(PersonaHomePage2.this, false, true).startVibratorWave();
            });
        });
    }

    // 搭讪
    private void chatByDaSan(PersonaRespond respond) {
        if (respond == null) {
            return;
        }
        FrameLayout daSan = findViewById(R.id.personaStrikeButton);
        daSan.setOnClickListener(v -> {
            // Same guard as pat, using Constants.isDaSanIng; a call to sendMsgDaSanBack with type
            // 1 sends the greeting.
            if (Constants.isDaSanIng) {
                AppUtil.showToast(this, "搭讪成功，等待结果中...");
                return;
            }
            AppUtil.trackEvent(PersonaHomePage2.this, "click_SayHiBT_InHP_Male");
            PersonaHomeManager.sendMsgDaSanBack(this, userId, 1, success -> {
                Constants.isDaSanIng = false;

                // On success, the page switches to the no-accost look: the strike button is
                // hidden, the icons become the "2" variants, and both personalAccost constants are
                // set to 0.
                if (success == 1) {
                    findViewById(R.id.personaStrikeButton).setVisibility(View.GONE);
                    ImageView personaChatButton = findViewById(R.id.personaChatButton);
                    ImageView personaVideoButton = findViewById(R.id.personaVideoButton);
                    personaChatButton.setImageResource(R.mipmap.personal_button_message2);
                    personaVideoButton.setImageResource(R.mipmap.personal_button_video2);
                    Constants.personalAccost = 0;
                    Constants.personalAccost2 = 0;
                }
            });

        });
    }

    // 私信跳转
    private void chatByText(String nickName, String icon) {
        ImageView chat = findViewById(R.id.personaChatButton);
        chat.setOnClickListener(v ->
        {
            // Opens the chat with the target's id as a string, plus the nickname and icon from the
            // response.
            IMNAgent.startChatActivity(this, String.valueOf(userId), nickName, icon);
        });
    }

    private void chatByVoice() {

    }

    // 视频拨打
    private void chatByVideo() {
        ImageView video = findViewById(R.id.personaVideoButton);
        video.setOnClickListener(v -> {
            // CALL_ACTION is set to 2 before CallManager places the video call.
            Constants.CALL_ACTION = 2;
            CallManager.callVideo(this, userId);
        });
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, backOut clears the cached list and finishes.
        super.onBackPressed();
        backOut();
    }


    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("pageHome onPause");
        // Playback is stopped only when a voice signature exists and Constants.playVoice is set;
        // the icons and isPlay are reset to idle. The sound pool is released on every pause.
        if (voiceTime > 0 && Constants.playVoice) {
            ImageView play = findViewById(R.id.personaVoicePause);
            ImageView stop = findViewById(R.id.personaVoicePlay);
            play.setVisibility(View.VISIBLE);
            stop.setVisibility(View.GONE);
            TextView ts = findViewById(R.id.personaVoiceLength);
            EditInfoClickManager.getInstance().stopVoice(ts, voiceTime, stop);
            isPlay = false;
        }
        SoundPoolUtils.getInstance(this, false, true).release();
    }

    private void resetRes() {
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        // Clearing the cached list, index and size makes the next profile opened by a gender-1
        // viewer fetch a fresh list in onCreate.
        CacheData.INSTANCE.setUseranim_msg("");
        CacheData.INSTANCE.setUseranim_num(0);
        CacheData.INSTANCE.setUseranim_page(0);
        userId = 0;
        PersonaHomeManager.getInstance().clearAlbumList();
        finish();
    }

    /**
     * Only sets a flag; the dialog itself is shown in the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(calltolog event) {
        showDialog = true;
        LogUtil.d("pageHome Opengift_");
    }

    @Override
    public void startFilter(int type, int filterType) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getLocationSuccess(maplocation bean) {

    }

    /**
     * Stores the list as JSON with index -1 and size as the page count, so the first next tap
     * lands on index 0. Example: with size 3, -1 >= 2 is false, so next is shown; with size 0, -1
     * >= -1 hides it. The previous button is left unchanged here.
     */
    @Override
    public void getNextUserListSuccess(NextUserList beans) {
        Log.e("nextuserid", "1111111111   " + beans.getA().size());
        CacheData.INSTANCE.setUseranim_num(-1);
        CacheData.INSTANCE.setUseranim_msg(new Gson().toJson(beans));
        CacheData.INSTANCE.setUseranim_page(beans.getA().size());
        Log.e("getNextUserList", CacheData.INSTANCE.getUseranim_msg());
        if (CacheData.INSTANCE.getUseranim_num() >= CacheData.INSTANCE.getUseranim_page() - 1) {
            findViewById(R.id.next_user).setVisibility(View.GONE);
        } else {
            findViewById(R.id.next_user).setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardOpenEvent guardOpenEvent) {

        LogUtil.d("pageHome 刷新守护数据 GuardOpenEvent");
        // Page type 0 triggers a full profile reload by calling onResume directly.
        if (guardOpenEvent.getPageType() == 0) {
            onResume();
        }
    }

    @Override
    public void showError(int errCode, int tag, String massage) {

    }

    @Override
    public void onReceiver(EventMsg eventMsg) {
        LogUtil.logLogic("EventTask_personaHome onReceiver");
        if (eventMsg == null) {
            return;
        }
        int msgType = eventMsg.getMsgType();
        int action = eventMsg.getAction();
        LogUtil.logLogic("EventTask_personaHome action:" + action);

        // Message type 0 with action 2 shows the refuse dialog through ZyBaseAgent.HANDLER; all
        // other messages are ignored.
        if (msgType == 0) {
            if (action == 2) {
                LogUtil.logLogic("EventTask_personaHome REFUSE_MANY_TIME_DIALOG");
                ZyBaseAgent.HANDLER.post(() -> {
                    AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦");
                });
            }
        }
    }

    private void backOut() {
        personaRespond = null;
        EventTask.getInstance().unregister(this);
        // When the page was opened from a notification, home is started before the reset; both
        // paths end in resetRes, which finishes the page.
        if (AppUtils.isFromNotify(getIntent())) {
            AppUtil.startHomeFromNotify(this, false);
            resetRes();
        } else {
            resetRes();
        }
    }


    @Override
    protected void onDestroy() {
        // Balances the EventBus registration from onCreate and releases the sound pool a second
        // time, after the release already done in onPause.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SoundPoolUtils.getInstance(this, false, true).release();
    }
}
