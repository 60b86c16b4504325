/*
 * Shows and edits the current user's profile. onCreate fetches the edit-detail record, and on
 * success that chains into a second request for the base profile. The second callback wires the
 * avatar click, loads the avatar, info, hobbies, signs, voice signature and reward view, and
 * records whether the edit record has content. onResume re-runs that chain when one of three
 * Constants flags is set, and refreshes the album every time. A picked avatar returns through
 * onActivityResult, is uploaded and saved with updateInfo, and then triggers the same
 * reset-and-reload chain. Leaving goes through backShowNoGetDialog, which shows a dialog first
 * only when isNoEdit is true.
 */
package zyxd.fish.live.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.EditUserDetailInfo;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideCacheEngine;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.EditDataManager;
import zyxd.fish.live.manager.EditInfoClickManager;
import zyxd.fish.live.manager.EditInfoManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.SettingUtil;
import zyxd.fish.live.utils.ToastUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

public class EditMyInfoPage extends MyBaseActivity {

    /**
     * Request code passed to PictureSelector.forResult and matched in onActivityResult; results
     * with any other request code are ignored.
     */
    private final int ICON_CODE = 10000;
    /**
     * Filled from CacheData in onCreate and used as the user id for both requests and in the
     * uploaded avatar path; reset to 0 in onDestroy.
     */
    private long myId;
    private int voiceTime;//录音时长
    /**
     * Set by isNoEditData after a successful load: true when at least one of the edit record's
     * fields J to P is non-empty, which makes backShowNoGetDialog show a dialog before closing.
     */
    private boolean isNoEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eidt_user_base_info_layout);
        ZyBaseAgent.cacheActivity(this);
        initTopView();
        myId = CacheData.INSTANCE.getMUserId();
        // Starts the detail-then-base request chain; onResume runs right after and may start it
        // again if one of its Constants flags is set.
        requestEditInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZyBaseAgent.cacheActivity(this);
        EditInfoManager.getInstance().onResume();
        // voiceSignUpdate and loveSignUpdate are cleared here before reloading; updateEditInfo is
        // not cleared in this class, so while it stays true every resume reloads.
        if (Constants.voiceSignUpdate || Constants.loveSignUpdate || Constants.updateEditInfo) {
            if (Constants.voiceSignUpdate) {
                Constants.voiceSignUpdate = false;
            }
            if (Constants.loveSignUpdate) {
                Constants.loveSignUpdate = false;
                // For loveSignUpdate the reset and reload wait 1000 ms on the shared handler; the
                // other flags reload at once.
                ZyBaseAgent.HANDLER.postDelayed(() -> {
                    LogUtil.d("任务奖励--编辑用户成功后更新资料--" + Constants.loveSignUpdate);
                    // The manager is reset before each reload, the same order used after an avatar
                    // upload.
                    EditDataManager.getInstance().reset(EditMyInfoPage.this);
                    requestEditInfo();
                }, 1000);
            } else {
                LogUtil.d("任务奖励--编辑用户成功后更新资料--进入2--" + Constants.updateEditInfo);
                EditDataManager.getInstance().reset(EditMyInfoPage.this);
                requestEditInfo();
            }
        }
        // The album is requested on every resume, so changes made in AlbumOwnActivity show up on
        // return; requestUserInfo also calls it after a successful load.
        initAlbum();
    }

    private void initTopView() {
        AppUtils.setTransBg(this);
        LinearLayout topLl = (LinearLayout) findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLl.getLayoutParams();
        params.height = AppUtils.getStatusBarHeight(this);
        topLl.setLayoutParams(params);
        // The back view's callback routes to backShowNoGetDialog, the same path as the hardware
        // back key.
        AppUtil.initBackView(EditMyInfoPage.this, "编辑资料", 0, false, type -> backShowNoGetDialog());
    }

    /**
     * Step one of the load: only a non-null detail record continues to requestUserInfo; otherwise,
     * or on failure, a toast is shown and the page stays as it was.
     */
    private void requestEditInfo() {
        LogUtil.d("请求用户编辑信息 requestEditInfo");
        EditDataManager.getInstance().getDetailInfo(EditMyInfoPage.this, myId, new RequestCallback() {
            @Override
            public void onSuccess(Object o, String msg, int code, int errCode) {
                LogUtil.d("请求用户编辑信息成功 onSuccess--" + code + "---" + o);
                EditUserDetailInfo info = null;
                if (o != null) {
                    info = (EditUserDetailInfo) o;
                }
                // A null payload with code 1 falls back to getEditDetailInfo, which is passed the
                // null; any other code with a null payload ends in the error toast.
                if (code == 1 && info == null) {
                    info = EditDataManager.getInstance().getEditDetailInfo(EditMyInfoPage.this, info);
                }
                if (info != null) {
                    requestUserInfo(info);
                } else {
                    AppUtil.showToast(EditMyInfoPage.this, "网络异常，请重试2！");
                }
            }

            @Override
            public void onFail(String msg, int code, int errCode) {
                AppUtil.showToast(EditMyInfoPage.this, "网络异常，请重试1！");
            }
        });
    }

    /**
     * Step two: fetches the base profile with the same fallback rule as requestEditInfo, then
     * fills the page from both records; editInfo comes from step one and is never null here.
     */
    private void requestUserInfo(EditUserDetailInfo editInfo) {
        LogUtil.d("请求用户信息");
        EditDataManager.getInstance().getBaseInfo(EditMyInfoPage.this, myId, new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int errCode) {
                AppUtil.showToast(EditMyInfoPage.this, "网络异常，请重试3！");
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int errCode) {
                PersonaRespond info = null;
                if (o != null) {
                    info = (PersonaRespond) o;
                }
                if (code == 1 && info == null) {
                    info = EditDataManager.getInstance().getEditBaseInfo(EditMyInfoPage.this, info);
                }
                if (info == null) {
                    AppUtil.showToast(EditMyInfoPage.this, "网络异常，请重试4！");
                } else {
                    LogUtil.d("请求用户信息成功赋值---" + info);
                    // The click listener captures this info object, so its under-review check uses
                    // the values from the latest load.
                    iconClick(info);
                    DataUtil.cacheIcon(EditMyInfoPage.this, info.getL());
                    // 加载头像
                    if (TextUtils.isEmpty(info.getX())) {
                        EditInfoManager.getInstance().loadIcon(EditMyInfoPage.this, info.getL());
                    } else {
                        EditInfoManager.getInstance().loadIcon(EditMyInfoPage.this, info.getX());
                    }
                    initAlbum();
                    EditInfoManager.getInstance().loadInfo(EditMyInfoPage.this, info, editInfo);
                    EditInfoManager.getInstance().loadCharacterHobby(EditMyInfoPage.this, info, editInfo);
                    EditInfoManager.getInstance().initTrueLoveSign(EditMyInfoPage.this, info);
                    // 加载语音签名
                    EditInfoManager.getInstance().loadVoiceSign(EditMyInfoPage.this, info);
                    // Kept for onPause, which needs the length to stop playback.
                    voiceTime = info.getVoiceTime();
                    EditInfoManager.getInstance().updateEditRewardView(EditMyInfoPage.this, editInfo);
                    // Runs last, so isNoEdit reflects only the most recent successful load.
                    isNoEditData(editInfo);
                }
            }
        });
    }

    /**
     * Handles the picker result; only the first selected path is uploaded.
     */
    private void loadIcon(Intent data) {
        ImageView editIconIV = (ImageView) findViewById(R.id.editIcon);
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        List<String> paths = SettingUtil.INSTANCE.getPicPath(selectList);
        // An empty selection does nothing.
        if (paths.size() != 0) {
            editIconIV.setAdjustViewBounds(true);
            UploadListener listener = new UploadListener() {
                @Override
                public void uploadSuccess(String url, int type) {
                    LogUtil.d("头像上传成功:" + url);
                    // 上传服务器
                    String iconUrl = DataUtil.getSourceDomain(EditMyInfoPage.this) + "img/" + myId + "_" + url;
                    // Once field "c" is updated, the new avatar is cached and drawn at once, then
                    // the page is reset and reloaded.
                    EditInfoManager.getInstance().updateInfo(EditMyInfoPage.this, "c", iconUrl, -1, () -> {
                        LogUtil.d("请求用户信息--头像上传服务器成功--更新信息--");
                        ImageView iconIv = (ImageView) findViewById(R.id.editIcon);
                        DataUtil.cacheIcon(EditMyInfoPage.this, iconUrl);
                        AppUtils.loadCircleIv(EditMyInfoPage.this, iconIv, iconUrl);
                        // 刷新编辑界面
                        EditDataManager.getInstance().reset(EditMyInfoPage.this);
                        requestEditInfo();
                    });
                }

                // Failure and progress produce no UI change.
                @Override
                public void uploadFail(String message) {

                }

                @Override
                public void uploadProgress(long current, long total) {

                }
            };
            // The file name is the current time in milliseconds plus .png, uploaded under img/.
            UploadUtils.INSTANCE.upload("img/", System.currentTimeMillis() + ".png",
                    paths.get(0), 1, listener, this, myId);
        }
    }

    /**
     * Wires the avatar row. When getX() is empty, a click asks for camera and storage permission
     * and then opens a single-image gallery picker, cropped at 876:1000, that returns with
     * ICON_CODE. Otherwise a click only shows a toast.
     */
    private void iconClick(PersonaRespond info) {
        LogUtil.d("编辑资料--性别--" + info.getB() + "--审核中头像--" + info.getX() + "--当前头像--" + info.getL());
        LinearLayout iconLl = findViewById(R.id.editIconLayout);
        iconLl.setOnClickListener(view -> {
            if (TextUtils.isEmpty(info.getX())) {
                PermissionXUtil.check(EditMyInfoPage.this, () -> {
                    // Compression is turned off when isHuaweiQ() is true.
                    boolean isHuawei = SettingUtil.INSTANCE.isHuaweiQ();
                    PictureSelector.create(EditMyInfoPage.this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .compress(!isHuawei)
                            .enableCrop(true)
                            .withAspectRatio(876, 1000)
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .forResult(ICON_CODE);
                }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                ToastUtil.showToast(EditMyInfoPage.this, "当前头像正在审核中，请耐心等待");
            }
        });
    }

    /**
     * On code 1, a null or empty list shows the add button and hides the container, and a
     * non-empty list does the reverse; any other code leaves the views and listeners unchanged.
     */
    private void initAlbum() {
        EditInfoManager.getInstance().requestAlbumDate(EditMyInfoPage.this, code -> {
            LogUtil.d("我的相册数据回调--" + code);
            if (code == 1) {
                List list = EditInfoManager.getInstance().getAlbumList();
                LogUtil.d("我的相册数据赋值--" + list);
                ImageView editAdd = (ImageView) findViewById(R.id.editUserAlbumAdd);
                LinearLayout container = (LinearLayout) findViewById(R.id.editUserAlbumContainer);
                if (list != null && list.size() > 0) {
                    LogUtil.d("相册图片：" + list.size());
                    editAdd.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    EditInfoManager.getInstance().loadAlbumView(EditMyInfoPage.this, list);
                } else {
                    editAdd.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
                // Listeners are set again on each successful fetch; setOnClickListener replaces
                // the previous ones, so they do not stack.
                albumClick();
            }
        });
    }

    /**
     * The title, the add button and the container all open the same album page.
     */
    private void albumClick() {
        TextView title = findViewById(R.id.editAlbumTitle);
        title.setOnClickListener(view -> jumpToAlbumOwnPage());
        ImageView add = findViewById(R.id.editUserAlbumAdd);
        add.setOnClickListener(view -> jumpToAlbumOwnPage());
        LinearLayout ll = findViewById(R.id.editUserAlbumContainer);
        ll.setOnClickListener(view -> jumpToAlbumOwnPage());
    }

    private void jumpToAlbumOwnPage() {
        LogUtil.d("编辑页面跳转编辑相册页面--");
        AppUtils.startActivity(EditMyInfoPage.this, AlbumOwnActivity.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 头像
        if (resultCode == RESULT_OK && requestCode == ICON_CODE) {
            loadIcon(data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myId = 0;
        voiceTime = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only when a voice signature exists and Constants.playVoice is set does pausing swap the
        // play and pause views and stop playback.
        if (voiceTime > 0 && Constants.playVoice) {
            ImageView play = findViewById(R.id.editVoidPlay);
            RelativeLayout pause = findViewById(R.id.editVoidPause);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            TextView voiceLength = findViewById(R.id.editVoiceLength);
            EditInfoClickManager.getInstance().stopVoice(voiceLength, voiceTime, play);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the page closes only through backClearData's finish.
        backShowNoGetDialog();
    }

    /**
     * 返回提示弹框
     */
    private void backShowNoGetDialog() {
        if (isNoEdit) {
            new DialogHelper().showPersonalNoGetDialog(this, type -> backClearData());
        } else {
            backClearData();
        }
    }

    /**
     * Sets Constants.updateEditInfo, which onResume checks, and empties the manager's shared album
     * list before finishing.
     */
    private void backClearData() {
        Constants.updateEditInfo = true;
        EditInfoManager.getInstance().clearAlbumList();
        finish();
    }

    /**
     * Example: if only getK() is non-empty, isNoEdit becomes true; if all seven fields are empty,
     * it is false.
     */
    private void isNoEditData(EditUserDetailInfo editInfo) {
        if (TextUtils.isEmpty(editInfo.getJ()) &&
                TextUtils.isEmpty(editInfo.getK()) &&
                TextUtils.isEmpty(editInfo.getL()) &&
                TextUtils.isEmpty(editInfo.getM()) &&
                TextUtils.isEmpty(editInfo.getN()) &&
                TextUtils.isEmpty(editInfo.getO()) &&
                TextUtils.isEmpty(editInfo.getP())) {
            isNoEdit = false;
        } else {
            isNoEdit = true;
        }
    }
}
