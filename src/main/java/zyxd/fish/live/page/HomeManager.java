/*
 * Sequences the prompts shown on the home screen once the online user list arrives. init keeps the
 * invite link from the response and passes its verified flag to showRealPersonDialog. A verified
 * user, or a gender-0 user whose verify type is not 1, moves on to newFriendRewardShow. That
 * dialog's close and confirm buttons lead on to requestFloatPermission, and so do an empty link or
 * a reward dialog already seen. Static flags stop a dialog from opening twice while it is up, the
 * global Constants.showNewFriendDialog marks the reward dialog as seen, and recycle clears the
 * flags and the link.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.RespondOnlineUserList;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;

/*
 * 首页事务
 * */
public class HomeManager implements HomeImpl {
    private static final String TAG = "HomeManager_";
    /**
     * Created lazily by the first getInstance call.
     */
    private static HomeManager ourInstance;

    /**
     * A null or empty value makes newFriendRewardShow skip the reward dialog and go straight to
     * the permission check.
     */
    public void setNewFriendInviteUrl(String newFriendInviteUrl) {
        this.newFriendInviteUrl = newFriendInviteUrl;
    }

    /**
     * Link the reward dialog's confirm button opens. init sets it only when the response value is
     * non-empty, and the close button and recycle clear it.
     */
    private String newFriendInviteUrl;
    /**
     * True while the verification dialog is up, so a second call cannot stack another one. Its
     * button resets it.
     */
    private static boolean showVerifyDialog;
    /**
     * Set once the verification dialog has been shown. Calls with fromInit false show the dialog
     * only after this is true.
     */
    private static boolean hasInitShowVerifyDialog;

    /**
     * True while the permission dialog is up, so requestFloatPermission returns early. Only the
     * dialog's button resets it.
     */
    private static boolean showFloatPermissionDialog;

    /**
     * 重置数据
     */
    public void recycle() {
        // Constants.showNewFriendDialog is global and is not reset here, so a reward dialog
        // already seen stays skipped after recycle.
        showVerifyDialog = false;
        newFriendInviteUrl = null;
        hasInitShowVerifyDialog = false;
        showFloatPermissionDialog = false;
    }

    private HomeManager() {
    }

    public static HomeManager getInstance() {
        if (ourInstance == null) {
            synchronized (HomeManager.class) {
                ourInstance = new HomeManager();
            }
        }
        return ourInstance;
    }

    /**
     * An empty H keeps whatever link was stored before. F becomes the verified flag with fromInit
     * true, so this call may show the verification dialog even if it was never shown.
     */
    @Override
    public void init(Activity activity, RespondOnlineUserList r) {
        LogUtil.logLogic("requestFloatPermission init:" + r.getH());
        if (!TextUtils.isEmpty(r.getH())) {
            newFriendInviteUrl = r.getH();
        }
        showRealPersonDialog(activity, r.getF(), true);

    }

    /**
     * Three outcomes. An empty link goes to the permission check. A link with the reward dialog
     * already seen also goes to the permission check. Otherwise a full-width bottom sheet is
     * shown.
     */
    @Override
    public void newFriendRewardShow(Activity activity) {

        if (TextUtils.isEmpty(newFriendInviteUrl)) {
            LogUtil.logLogic(TAG + " requestFloatPermission inviteUrl isEmpty");
            //无活动入口，直接申请浮窗权限
            requestFloatPermission(activity);
            return;
        } else {
            if (Constants.showNewFriendDialog) {
                LogUtil.logLogic(TAG + " requestFloatPermission 已展示 showNewFriendDialog");
                //申请浮窗权限
                requestFloatPermission(activity);
                return;
            }
        }

        // Only the dialog path needs a live activity; the two permission paths above run before
        // this check.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.new_friends_rewards_view)
                .setCancelable(true)
                .fullWidth()
                .fromBottom(true)
                .create();

        // Both buttons are wired after show inside the same try. If show throws, the flag stays
        // false and a later call can offer the dialog again.
        try {
            dialog.show();
            Constants.showNewFriendDialog = true;//是否显示新人专享的弹框
            //关闭
            newFriendRewardCloseListener(activity, dialog);
            //确定
            newFriendRewardClickListener(activity, dialog, newFriendInviteUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //右上角关闭按钮逻辑
    @Override
    public void newFriendRewardCloseListener(Activity activity, AlertDialog dialog) {
        // Clearing the link makes any later newFriendRewardShow call skip the dialog.
        ImageView close = dialog.findViewById(R.id.newFriendClose);
        close.setOnClickListener(view -> {
            try {
                DialogManger.getInstance().dismiss(dialog);
                newFriendInviteUrl = null;
                LogUtil.logLogic(TAG + " requestFloatPermission newFriendRewardCloseListener ");
                //关闭后申请浮窗权限
                requestFloatPermission(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    //点击确定按钮逻辑
    @Override
    public void newFriendRewardClickListener(Activity activity, AlertDialog dialog, String inviteUrl) {
        // The link used here is the one captured when the listener was attached, so clearing the
        // field later does not change where the button goes.
        TextView sureBtn = dialog.findViewById(R.id.newFriendSure);
        sureBtn.setOnClickListener(view -> {
            try {
                DialogManger.getInstance().dismiss(dialog);
                // The dialog is dismissed even for a finishing activity. The permission prompt is
                // requested before the web page opens, and the page opens whether or not that
                // prompt appears.
                if (activity != null && !activity.isFinishing()) {
                    LogUtil.logLogic(TAG + " requestFloatPermission newFriendRewardClickListener ");
                    //点击后先申请浮窗权限，再跳转活动页
                    requestFloatPermission(activity);
                    AppUtil.jumpToMyWebPage(activity, inviteUrl, "活动", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 检测浮窗权限
     */
    @Override
    public void requestFloatPermission(Activity activity) {
        // Guards run in order: a permission dialog already up, gender 1, then overlay permission
        // already granted. The dialog appears only when all three pass.
        if (showFloatPermissionDialog) {
            return;
        }
        if (AppUtils.getMyGender() == 1) {
            return;
        }
        if (Settings.canDrawOverlays(activity)) {
            return;
        }
        showFloatPermissionDialog(activity);
    }

    /**
     * 授予权限申请
     */
    private void showFloatPermissionDialog(Activity activity) {
        // The flag is set only after show succeeds. Because the dialog is not cancelable, its
        // button is the only path here that clears the flag.
        YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_home_quanxian);
        dialog.setOnClick(R.id.btn_sure, view -> {
            try {
                DialogManger.getInstance().dismiss(dialog);
                showFloatPermissionDialog = false;
                LogUtil.logLogic("HomeManager_授予权限申请：跳转");
                // Opens the system overlay-permission settings screen for the package in the URI.
                // The result returns to the activity under request code 122.
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.xld.tljy")), 122);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        try {
            dialog.show();
            LogUtil.logLogic("授予权限申请：展示");
            dialog.setCancelable(false);
            showFloatPermissionDialog = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测实名认证弹框
     */
    @Override
    public void showRealPersonDialog(Activity activity, boolean isVerify, boolean fromInit) {
        // Only gender 0 can reach the dialog. For example, isVerify false, gender 0, verify type
        // 1, fromInit true on HomeActivity shows it. The same call with verify type 2 goes to the
        // reward dialog, and any other gender does nothing.
        if (isVerify) {
            //已经认证则检测新手专享弹框
            LogUtil.logLogic(TAG + "isVerify");
            newFriendRewardShow(activity);
            return;
        }
        if (showVerifyDialog) return;
        if (activity == null || activity.isFinishing()) return;
        //非初始化调用的 需要判断hasInitShowVerifyDialog
        if (!fromInit) {
            if (!hasInitShowVerifyDialog) return;
        }
        //展示实名弹框逻辑
        if (AppUtils.getMyGender() == 0) {
            //女性用户
            if (CacheData.INSTANCE.getVerifyType() == 1) {
                // Other activities get no dialog and no fallback to the reward dialog.
                if (!(activity instanceof HomeActivity)) return;
                // The cache flag is cleared before the dialog is built, so it stays cleared even
                // if show throws.
                CacheData.INSTANCE.setShowVerifyGirlDialog(false);
                //提醒去认证
                try {
                    YuJDialog dialog = new YuJDialog(activity, R.layout.dialog_real_person_verify);
                    //点击回调
                    dialog.setOnClick(R.id.btn_start_verify, view -> {
                        try {
                            // hasInitShowVerifyDialog stays true, so a later non-init call can
                            // show the dialog again.
                            showVerifyDialog = false;
                            DialogManger.getInstance().dismiss(dialog);
                            //认证页
                            LoginManger.startActivity(activity, 15, false, false, "HomeActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
                    dialog.show();
                    dialog.setCancelable(false);
                    showVerifyDialog = true;
                    // Set only after a successful show, which is what unlocks calls with fromInit
                    // false.
                    hasInitShowVerifyDialog = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.logLogic(TAG + "VerifyType");
                newFriendRewardShow(activity);
            }
        }
    }
}
