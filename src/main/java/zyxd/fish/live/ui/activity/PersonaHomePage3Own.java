/*
 * Shows the signed-in user's own profile page. On every resume it requests the profile from the
 * server, then fills in the dynamics, album, voice signature, base info, hobbies and details,
 * mostly through the PersonaHomeManager singleton. Clicks lead to the edit, album, dynamic and
 * voice-recording screens. An EventBus event only sets a flag, and the next onResume turns that
 * flag into a one-time dialog. Voice playback state lives in isPlay and is stopped in onPause,
 * while back navigation goes through resetRes, which clears shared lists and finishes the
 * activity.
 */
package zyxd.fish.live.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.DynamicInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.calltolog;
import zyxd.fish.live.manager.EditDataManager;
import zyxd.fish.live.manager.EditInfoClickManager;
import zyxd.fish.live.manager.PersonaHomeManager;
import zyxd.fish.live.request.RequestPersonHome;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.MFGT;

/**
 * Own-profile variant of the profile page: chat, previous/next and certification controls are
 * hidden, and edit entries are shown instead of the more menu.
 */
public class PersonaHomePage3Own extends MyBaseActivity {
    /**
     * Log tag; in the shown code it is used by showEditTip.
     */
    private static String TAG = "pageHome----";
    /**
     * Viewer id, read from CacheData with a SharedPreferences fallback; it stays 0 when neither
     * source has an id.
     */
    private long myId;
    /**
     * Profile id taken from the "userId" intent extra (0 when absent); resetRes sets it back to 0.
     */
    private long userId;
    /**
     * Cleared and set to null by resetRes, so it must not be used after the page starts closing.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();
    /**
     * Set by the Opengift_ event and consumed once by onResume.
     */
    private boolean showDialog;
    /**
     * Decides whether a tap on the voice bar starts or stops playback; the playVoice callback and
     * onPause reset it to false.
     */
    private boolean isPlay;
    /**
     * Voice signature length from the response; onPause treats a value above 0 as meaning a
     * signature exists.
     */
    private int voiceTime;
    /**
     * Follow state from getZ(); it is passed to updateLike and overwritten by that call's
     * listener.
     */
    private int followStatues; // 关注状态

    private LinearLayout personEditTip;
    private int[] mEditTipArray;
    private Random random;

    {
        // Instance initializer; it runs at construction, before onCreate.
        mEditTipArray = new int[]{R.mipmap.edit_tip_boy_bubble1, R.mipmap.edit_tip_boy_bubble2};
        random = new Random();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.persona_home_layout);
        // Paired with unregister in onDestroy; without it Opengift_ would receive no events.
        EventBus.getDefault().register(this);
        GlideUtil.clear(this);
        ZyBaseAgent.cacheActivity(this);
        AppUtils.setTransBg(this);
        // These lookups need the layout set just above; data is not requested here because
        // onResume, which follows onCreate, does the request.
        back();
        initBaseData();
        initTopView();
    }

    private void requestData() {
        RequestPersonHome.getInstance().request(this, myId, userId, new RequestCallback() {
            @Override
            public void onSuccess(Object o, String s, int i, int i1) {
                // The success payload is cast to PersonaRespond; any other type would throw here.
                initUserInfoValue((PersonaRespond) o, myId);
            }

            @Override
            public void onFail(String s, int i, int i1) {
                // The toast shows the failure message and the first error code.
                AppUtil.showToast(PersonaHomePage3Own.this, "网络异常：" + s + " " + i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d("pageHome onResume");
        ZyBaseAgent.cacheActivity(this);
        if (showDialog) {
            // The flag is cleared before the dialog opens, so one event gives exactly one dialog.
            showDialog = false;
            LogUtil.d("禁止弹窗 personHome");
            YuJDialog dialog = new YuJDialog(this, R.layout.dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, view -> dialog.dismiss());
            dialog.show();
        }
        // The request runs on every resume, so edits made in the launched edit, album or recording
        // screens appear when the user returns.
        requestData();
    }


    private long getSavedUserId() {
        // File 类叫做  kotlin_demo_file
        SharedPreferences sharedPreferences = getSharedPreferences("kotlin_demo_file", MODE_PRIVATE);
        // Returns 0 when no id was ever saved, which initBaseData treats as not logged in.
        return sharedPreferences.getLong("user_id", 0l);
    }

    private void initBaseData() {//初始化数据
        myId = CacheData.INSTANCE.getMUserId();
        // CacheData can be empty, for example after the process restarts, so the id saved in
        // preferences is tried next.
        if (myId == 0) {
            myId = getSavedUserId();
            if (myId == 0) {
                AppUtil.showToast(this, "应用异常，请退出重新登录！");
                // The early return skips reading the intent and hiding controls, so userId stays
                // 0; onResume still calls requestData afterwards.
                return;
            } else {
                // The recovered id is cached again so later reads of CacheData find it.
                DataUtil.cacheUserId(this, myId);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            ((TextView) findViewById(R.id.personaId)).setText("ID：" + userId);
        }
        // These controls only apply when viewing someone else, so they are hidden on the own page.
        findViewById(R.id.personChatView).setVisibility(View.GONE);
        findViewById(R.id.up_user).setVisibility(View.GONE);
        findViewById(R.id.next_user).setVisibility(View.GONE);
        findViewById(R.id.personaCertifyParent).setVisibility(View.GONE);
    }

    private void initUserInfoValue(PersonaRespond personaRespond, long myId) {

        // A banned account (ban == 1) gets the forbid view, and none of the sections below is
        // filled.
        if (personaRespond.getBan() == 1) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        // This must be set before like(), which passes the current follow state on.
        followStatues = personaRespond.getZ();
        // Stored in a static shared across the app, not on this page.
        Constants.addBlackState = personaRespond.getY();
        initVoiceView();
        like();//点赞
        editInfo();//编辑资料
        initDynamic(personaRespond);//初始化动态
        initAlbum(personaRespond);//初始化相册
        initVoiceSign(personaRespond);//语音签名


        PersonaHomeManager.getInstance().loadBaseInfoView(this, personaRespond, userId, myId);//基本信息
        PersonaHomeManager.getInstance().loadCharacterHobby(this, personaRespond);//性格爱好
        loadDetailInfo(personaRespond, myId, userId);//详细资料

        showEditTip(personaRespond);

        LogUtil.d("混流开关：", personaRespond.getMixedFlow() + "");
        // This is the base library's CacheData, a different class from the zyxd CacheData used for
        // the user id.
        com.callenia.baselibrary.utils.CacheData.INSTANCE.setMixVideo(personaRespond.getMixedFlow());
    }

    private void initIconRemind() {
        Cache instance = Cache.getInstance(this);
        // The prompt is shown at most once: the flag is saved below whether or not the dialog
        // appears.
        if (instance.get("showIconRemind", false)) return;
        String icon = DataUtil.getIcon(this);
        LogUtil.d("当前用户的头像icon:" + icon);
        boolean showRemind = false;
        // For example, an empty icon or a URL containing "default.png" counts as no real avatar
        // and triggers the prompt.
        if (TextUtils.isEmpty(icon) || icon.contains("default.png")) {
            showRemind = true;
        }
        Cache.getInstance(this).save("showIconRemind", true);
        if (showRemind) {
            YuJDialog IconDialog = new YuJDialog(PersonaHomePage3Own.this, R.layout.dialog_upload_icon_view);
            IconDialog.setOnClick(R.id.uploadIconClose, v -> {
                AppUtil.trackEvent(this, "click_Close_InPromptBox_InPH");
                IconDialog.dismiss();
            });
            IconDialog.setOnClick(R.id.uploadIcon, v -> {
                AppUtil.trackEvent(this, "click_UploadAvatar_InPromptBox_InPH");
                EditDataManager.getInstance().reset(this);
                // The editor state is reset before opening it, the same way jumpToEditInfoPage
                // does.
                MFGT.INSTANCE.gotoEditActivity(this, false);
                IconDialog.dismiss();
            });
            IconDialog.show();
        }
    }

    //语音签名
    private void initVoiceSign(PersonaRespond personaRespond) {
        LinearLayout personVoceBg = findViewById(R.id.personVoceBg);
        LinearLayout personRecordVoiceView = findViewById(R.id.personRecordVoiceView);
        voiceTime = personaRespond.getVoiceTime();
        String voicePath = personaRespond.getVoiceSign();
        // With no recorded signature, only the record entry is shown, and the playback setup below
        // is skipped.
        if (TextUtils.isEmpty(voicePath)) {
            personVoceBg.setVisibility(View.GONE);
            personRecordVoiceView.setVisibility(View.VISIBLE);
            personRecordVoiceView.setOnClickListener((v) -> {
                AppUtils.startActivity(this, SoundSignActivity.class, false);
                AppUtil.trackEvent(this, "click_RecordVoiceSignatureBT_InMainStateHP");

            });
            return;
        } else {
            personVoceBg.setVisibility(View.VISIBLE);
            personRecordVoiceView.setVisibility(View.GONE);
            ImageView personaVoicePause = findViewById(R.id.personaVoicePause);
            ImageView personaVoicePlay = findViewById(R.id.personaVoicePlay);
            TextView personaVoiceLength = findViewById(R.id.personaVoiceLength);
            personaVoiceLength.setText(voiceTime + "''");
            // Idle state: the pause icon is shown and the play icon is hidden; while playing the
            // two swap.
            personaVoicePlay.setVisibility(View.GONE);
            personaVoicePause.setVisibility(View.VISIBLE);
            personVoceBg.setOnClickListener((v) -> {
                if (!isPlay) {
                    isPlay = true;
                    personaVoicePlay.setVisibility(View.VISIBLE);
                    personaVoicePause.setVisibility(View.GONE);
                    AppUtil.trackEvent(this, "click_VoiceSignature_InPH");
                    // When playback ends, the callback sets isPlay back to false so the next tap
                    // starts playback again.
                    Callback callback = () -> {
                        isPlay = false;
                    };
                    EditInfoClickManager.getInstance().playVoice(this, personaVoiceLength, voiceTime, personaVoicePlay, personaVoicePause, voicePath, R.drawable.persona_voice_gif, callback);
                } else {
                    isPlay = false;
                    personaVoicePlay.setVisibility(View.GONE);
                    personaVoicePause.setVisibility(View.VISIBLE);
                    AppUtil.trackEvent(this, "click_VoiceSignature_InPH_stop");
                    // Stopping passes the length view and duration, presumably so stopVoice can
                    // restore the length label.
                    EditInfoClickManager.getInstance().stopVoice(personaVoiceLength, voiceTime, personaVoicePlay);
                }
            });

            // When getVoicePlay() is 1, playback starts on load, the same as a tap but without
            // sending a tracking event.
            if (personaRespond.getVoicePlay() == 1) {
                isPlay = true;
                personaVoicePlay.setVisibility(View.VISIBLE);
                personaVoicePause.setVisibility(View.GONE);
                Callback callback = () -> {
                    isPlay = false;
                };
                EditInfoClickManager.getInstance().playVoice(this, personaVoiceLength, voiceTime, personaVoicePlay, personaVoicePause, voicePath, R.drawable.persona_voice_gif, callback);
            }
        }
    }

    private void initTopView()//初始化顶部视图
    {
        RelativeLayout topView = findViewById(R.id.personaTopView);
        FrameLayout.LayoutParams llParams = (FrameLayout.LayoutParams) topView.getLayoutParams();
        // Height = 20dp + status bar + title bar; for example, with dip2px(20) = 60, a 72 px
        // status bar and a 150 px title bar, the height is 282 px. The cast requires the view's
        // parent to be a FrameLayout.
        llParams.height = AppUtils.dip2px(20) + AppUtils.getStatusBarHeight(this) + AppUtils.getTitleBarHeight(this);
        topView.setLayoutParams(llParams);
    }

    private void initDynamic(PersonaRespond personaRespond) {
        List<DynamicInfo> dynamicInfoList = personaRespond.getQ();
        LinearLayout parentView = findViewById(R.id.personaDynamicContainer);//动态父布局
        LinearLayout picParent = findViewById(R.id.dynamicPicContainer);
        ImageView dynamicPicAdd = findViewById(R.id.dynamicPicAdd);
        TextView title = findViewById(R.id.personaDynamicTitle);
        RelativeLayout dynamicMine = findViewById(R.id.personaDynamicMy);

        title.setText("我的动态");
        parentView.setVisibility(View.VISIBLE);
        // A null or empty list shows the add button instead of the picture strip.
        if (dynamicInfoList != null && dynamicInfoList.size() > 0) {
            picParent.setVisibility(View.VISIBLE);
            dynamicPicAdd.setVisibility(View.GONE);
            PersonaHomeManager.getInstance().loadDynamicOwn(this, dynamicInfoList);
            picParent.setOnClickListener(view -> {
                // Flag 1 opens the same page as flag 0 but sends no tracking event.
                jumpToDynamicMinePage(1);//跳我的动态页
            });
        } else {
            picParent.setVisibility(View.GONE);
            dynamicPicAdd.setVisibility(View.VISIBLE);
            dynamicPicAdd.setOnClickListener(view -> {
                jumpToDynamicMinePage(0);//跳我的动态页
            });
        }
        //处理点击事件
        parentView.setOnClickListener(view -> {
            jumpToDynamicMinePage(0);//跳我的动态页
        });
        dynamicMine.setOnClickListener(view -> {
            jumpToDynamicMinePage(0);//跳我的动态页
        });
    }

    private void initAlbum(PersonaRespond personaRespond) {
        LogUtil.d("个人预览相册数据：" + personaRespond.getP());
        List personList = personaRespond.getP();//相册数据
        findViewById(R.id.personaDynamicParent).setVisibility(View.VISIBLE);
        LinearLayout personaAlbumContainer = findViewById(R.id.personaAlbumContainer);//相册父布局
        ImageView dynamicAlbumAdd = findViewById(R.id.dynamicAlbumAdd);
        LinearLayout dynamic_album_container = findViewById(R.id.dynamicAlbumContainer);
        personaAlbumContainer.setVisibility(View.VISIBLE);
        TextView title = findViewById(R.id.personaAlbumTitle);
        title.setText("我的相册");
        // With photos, the grid is filled and the add button is hidden; with a null or empty list,
        // only the add button shows.
        if (personList != null && personList.size() > 0) {
            LogUtil.d("相册图片：" + personList.size());
            dynamicAlbumAdd.setVisibility(View.GONE);
            dynamic_album_container.setVisibility(View.VISIBLE);
            PersonaHomeManager.getInstance().loadAlbumView(this, personList);
            loadBanner(personaRespond);
        } else {
            dynamicAlbumAdd.setVisibility(View.VISIBLE);
            dynamic_album_container.setVisibility(View.GONE);
        }
        // The banner is loaded in both branches, so it is refreshed even when the album is empty.
        loadBanner(personaRespond);
        // Click handlers are set every time a response arrives; each call replaces the listeners
        // set before.
        albumClick();//跳转相册页面
    }

    private void loadBanner(PersonaRespond personaRespond) {
        PersonaHomeManager.getInstance().loadBannerList(this, personaRespond, 1);//相册与旋转木马的Banner
    }

    private void loadDetailInfo(PersonaRespond personaRespond, long myId, long userId) {
        RelativeLayout detailInfoEditView = findViewById(R.id.personaDetailEditView);
        ImageView detailImg = findViewById(R.id.personaDetailEdit);
        detailImg.setVisibility(View.VISIBLE);
        TextView detailTitle = ((TextView) findViewById(R.id.personaDetailTitle));
        detailTitle.setText("我的资料");

        // Tapping the details header opens the editor, tracked with flag 1.
        detailInfoEditView.setOnClickListener((v) -> {
            jumpToEditInfoPage(1);
        });
        PersonaHomeManager.getInstance().loadDetailInfo(this, personaRespond, myId, userId, 1);
    }

    private void back() {
        ((LinearLayout) findViewById(R.id.personaBack)).setOnClickListener(view -> {
            // The back button takes the same path as the system back key: shared state is cleared,
            // then the page finishes.
            resetRes();
        });
    }


    private void editInfo() {
        ImageView moreInfo = findViewById(R.id.personaMore);
        ImageView editInfo = findViewById(R.id.personaEdit);
        // On the own page, the more menu is replaced by the edit button.
        moreInfo.setVisibility(View.GONE);
        editInfo.setVisibility(View.VISIBLE);
        editInfo.setOnClickListener((view -> {
            jumpToEditInfoPage(0);

        }));
    }

    private void albumClick() {
        findViewById(R.id.dynamicAlbumContainer).setOnClickListener((view) -> {
            jumpToAlbumOwnPage();
        });
        findViewById(R.id.dynamicAlbumAdd).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
        findViewById(R.id.personaAlbumContainer).setOnClickListener(view -> {
            jumpToAlbumOwnPage();
        });
    }

    private void jumpToAlbumOwnPage()//跳转到查看相册
    {
        LogUtil.d("编辑页面跳转编辑相册页面--");
        AppUtils.startActivity(this, AlbumOwnActivity.class, false);
    }

    private void jumpToDynamicMinePage(int flag) {
        LogUtil.d("个人预览页动态--跳转我的动态页");
        // The page is started from the activity last cached in ZyBaseAgent, which onCreate and
        // onResume set to this page.
        AppUtils.startActivity(ZyBaseAgent.getActivity(), DynamicMinePage.class, false);
        // Only flag 0 sends a tracking event.
        if (flag == 0) {
            AppUtil.trackEvent(this, "click_AddMonmentBT_InMainStateHP");
        }
    }

    private void jumpToEditInfoPage(int flag) {
        LogUtil.d("个人预览", "跳转编辑资料页面");
//        跳转编辑页面
        EditDataManager.getInstance().reset(this);
        MFGT.INSTANCE.gotoEditActivity(this, false);

        // The flag only chooses which tracking event is sent; the page opened is the same for
        // every flag.
        if (flag == 0) {
            AppUtil.trackEvent(this, "click_EditBT_InMainStateHP");
        } else if (flag == 1) {
            AppUtil.trackEvent(this, "click_MoreInfoBT_InMainStateHP");
        } else if (flag == 2) {
            AppUtil.trackEvent(this, "click_AddPhotoAlbumBT_InMainStateHP");
        }
    }

    private void like() {
        // The listener writes the changed follow state back, so later calls pass the current
        // value.
        PersonaHomeManager.getInstance().updateLike(this, myId, userId, followStatues,
                status -> followStatues = status);
    }

    private void initVoiceView() {
        // The video-photo entry is shown only when the cached sex value is 0; otherwise it keeps
        // its layout visibility.
        if (CacheData.INSTANCE.getMSex() == 0) {
            LinearLayout videoPhotoView = findViewById(R.id.personVideoPhotoView);
            videoPhotoView.setVisibility(View.VISIBLE);
            videoPhotoView.setOnClickListener(
                    view -> AppUtil.jumpToVideoCoverPage(this)
            );
        }
    }

    @Override
    public void onBackPressed() {
        // The super call handles the back key, and resetRes then clears the shared lists.
        super.onBackPressed();
        resetRes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d("pageHome onPause");
        // Playback is stopped only when a signature exists and the shared Constants.playVoice flag
        // is set; the icons return to idle so audio does not continue after leaving the page.
        if (voiceTime > 0) {
            if (Constants.playVoice) {
                ImageView personaVoicePause = findViewById(R.id.personaVoicePause);
                ImageView personaVoicePlay = findViewById(R.id.personaVoicePlay);
                TextView personaVoiceLength = findViewById(R.id.personaVoiceLength);
                personaVoicePause.setVisibility(View.VISIBLE);
                personaVoicePlay.setVisibility(View.GONE);
                EditInfoClickManager.getInstance().stopVoice(personaVoiceLength, voiceTime, personaVoicePlay);
                isPlay = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void resetRes() {
        // The null check is needed because the list is set to null after the first call, and both
        // the back button and onBackPressed call this method.
        if (detailList != null) {
            detailList.clear();
            detailList = null;
        }
        userId = 0;
        // The singleton's album list is cleared so the next profile page starts empty.
        PersonaHomeManager.getInstance().clearAlbumList();
        // finish() closes the page after the shared data has been cleared.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(calltolog event) {
        // Runs on the main thread and only sets the flag; the dialog waits for the next onResume.
        showDialog = true;
        LogUtil.d("pageHome Opengift_");

    }

    private void showEditTip(PersonaRespond personaRespond) {
        personEditTip = (LinearLayout) findViewById(R.id.personEditTip);
        LogUtil.d(TAG, "资料奖励未完成：" + Constants.isBagTip);
        // Visibility depends only on the global Constants.isBagTip; the response passed in is not
        // read here.
        if (Constants.isBagTip) {
            personEditTip.setVisibility(View.VISIBLE);
        } else {
            personEditTip.setVisibility(View.GONE);
        }
    }
}
