/*
 * Builds the bottom action sheet for a chat partner and wires each row: cancel, remark name,
 * report, block or unblock, view profile, and like or unlike. showMoreDialog creates the dialog,
 * has each init method attach its text and listener, then shows it. Each row dismisses the sheet;
 * the like row does so only after its request succeeds. The block and like callbacks mutate the
 * passed impageinfo, so its getQ() and getI1() track the latest success for as long as the sheet
 * lives.
 */
package zyxd.fish.live.manager;

import android.Manifest;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.bean.CancelFollow;
import com.callenia.baselibrary.bean.Follow;
import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.m7.imkfsdk.utils.permission.PermissionXUtil;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.imnewlib.util.IMNAppUtil;
import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DialogHelper;
import zyxd.fish.live.utils.LiveRoomListener;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class DialogShowMore {

    public static void showMoreDialog(Activity activity, impageinfo baseInfo, long otherId) {
        if (activity == null || baseInfo == null) return;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.dialog_report)
                .setCancelable(true)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        // The init calls only attach texts and listeners. initLookPersonal and initLike return
        // early for a negative otherId, yet both rows are still made visible below.
        cancel(dialog);
        initRemarkName(activity, dialog, baseInfo);
        initReport(activity, dialog, baseInfo);
        initBlackList(activity, dialog, baseInfo);
        initLookPersonal(activity, dialog, otherId);
        initLike(activity, dialog, baseInfo, otherId);
        dialog.getView(R.id.btn_personal).setVisibility(View.VISIBLE);
        dialog.getView(R.id.btn_like).setVisibility(View.VISIBLE);
        dialog.show();
    }

    private static void initReport(Activity activity, AlertDialog dialog, impageinfo baseInfo) {
        RelativeLayout reportBtn = dialog.getView(R.id.btn_report);
        reportBtn.setOnClickListener(v -> {
            DialogManger.getInstance().dismiss(dialog);
            // The sheet is already dismissed, so an empty report URL ends with just a toast.
            if (TextUtils.isEmpty(baseInfo.getReportH5())) {
                ToastUtil.showToast("举报异常，退出页面重新进入试试");
                return;
            }
            // The callback given to PermissionXUtil.check for camera and storage opens the report
            // page and tracks the click.
            PermissionXUtil.check((FragmentActivity) activity, () -> {
                MFGT.INSTANCE.gotoReportWebView(activity, baseInfo.getReportH5(), "举报");
                AppUtil.trackEvent(activity, "click_Report_InMsgPage");
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
    }

    private static void initRemarkName(Activity activity, AlertDialog dialog, impageinfo baseInfo) {
        RelativeLayout reportBtn = dialog.getView(R.id.btn_remark);
        reportBtn.setOnClickListener(v -> {
            DialogManger.getInstance().dismiss(dialog);
            // The id comes from IMNChatManager rather than the passed info. A null or empty remark
            // is replaced by an empty string before the remark screen opens.
            long mUserId = AppUtils.toLong(IMNChatManager.getChatUserId());
            AppUtil.trackEvent(activity, "click_RemarkNickname_InMsgPage");
            IMNAppUtil.getRemarkName(mUserId, baseInfo.getTName(), remark -> {
                if (TextUtils.isEmpty(remark)) {
                    remark = "";
                }
                MFGT.INSTANCE.gotoRemarkActivity(activity, IMNChatManager.getChatUserId(), baseInfo.getTName(), remark, "0");
            });
        });
    }

    private static void initBlackList(Activity activity, AlertDialog dialog, impageinfo baseInfo) {
        // getQ() true labels the row as unblock and removes directly. False labels it as block and
        // asks for confirmation first.
        String blackName = baseInfo.getQ() ? "解除黑名单" : "加入黑名单";
        TextView blackStatus = dialog.getView(R.id.tv_black_status);
        blackStatus.setText(blackName);
        RelativeLayout blackList = dialog.getView(R.id.btn_blacklist);
        blackList.setOnClickListener(v -> {
            if (baseInfo.getQ()) {
                removeBlackList(activity, dialog, baseInfo);
            } else {
                addBlackList(activity, dialog, baseInfo);
            }
            // The sheet closes right after the click while the confirmation or request carries on.
            DialogManger.getInstance().dismiss(dialog);
        });
    }

    private static void removeBlackList(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        // Unblocking and a confirmed block both send this same addBlackList request. onSuccess
        // then decides the outcome by flipping getQ() and showing the matching toast and event.
        RequestManager.addBlackList(context, AppUtils.getUserId(), AppUtils.toLong(IMNChatManager.getChatUserId()), null, new RequestBack() {
            @Override
            public void onFail(String str, int code, int requestCode) {
                super.onFail(str, code, requestCode);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int requestCode) {
                super.onSuccess(object, msg, code, requestCode);
                if (baseInfo.getQ()) {//已经是黑名单才走这个逻辑
                    baseInfo.setQ(false);
                    ToastUtil.showToast("已解除黑名单");
                    // 统计事件
                    AppUtil.trackEvent(context, "click_RemoveBlacklist_InMsgPage");
                } else {
                    baseInfo.setQ(true);
                    ToastUtil.showToast("已成功加入黑名单");
                    AppUtil.trackEvent(context, "click_AddToBlacklist_InMsgPage");
                }
                // Each success toggles addBlackState: 1 becomes 0 and any other value becomes 1.
                if (Constants.addBlackState == 1) {
                    Constants.addBlackState = 0;
                } else {
                    Constants.addBlackState = 1;
                }
                // After the local flag flips, IMNAgent is asked to update the chat page's base
                // info.
                IMNAgent.updateChatPageBaseInfo();
            }
        });
    }

    /*分开判断，先判断是否是黑名单，如果不是，就把弹窗提示拉黑，如果是，就直接取消黑名单*/
    private static void addBlackList(Activity context, AlertDialog dialog, impageinfo baseInfo) {
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.showCloseDialog(context, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？",
                "取消", "确定",
                new LiveRoomListener() {

                    // exitLiveRoom is the confirm callback here and openLiveRed has no action.
                    @Override
                    public void exitLiveRoom() {//确定拉黑
                        removeBlackList(context, dialog, baseInfo);
                    }

                    @Override
                    public void openLiveRed() {

                    }
                });
    }

    private static void cancel(AlertDialog dialog) {
        RelativeLayout cancelBtn = dialog.findViewById(com.xld.tljy.R.id.btn_cancel);
        cancelBtn.setOnClickListener(v -> {
            try {
                // Any exception from dismiss is printed instead of escaping the click handler.
                DialogManger.getInstance().dismiss(dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private static void initLookPersonal(Activity context, AlertDialog dialog, long otherId) {
        // A negative otherId leaves the profile row without a listener, while 0 is accepted.
        if (context == null || otherId < 0) return;
        dialog.setOnClickListener(R.id.btn_personal, v -> {
            LogUtil.logLogic("详情页--跳转个人主页id= " + otherId);
            MFGT.INSTANCE.gotoUserInfoActivity(context, otherId);
            DialogManger.getInstance().dismiss(dialog);
        });
    }

    private static void initLike(Activity context, AlertDialog dialog, impageinfo baseInfo, long otherId) {
        if (context == null || dialog == null || baseInfo == null || otherId < 0) {
            LogUtil.logLogic("详情页--喜欢参数有null");
            return;
        }
        LogUtil.logLogic("详情页--喜欢参数= " + baseInfo.getI1() + "--喜欢的用户ID= " + otherId);
        RelativeLayout likeBtn = dialog.getView(R.id.btn_like);
        TextView likeTxt = dialog.getView(R.id.txt_like);
        // getI1() of 0 shows the like text and follows, and any other value shows unlike and
        // cancels the follow.
        if (baseInfo.getI1() == 0) {//没有喜欢
            likeTxt.setText(R.string.chat_like_ta);
            likeBtn.setOnClickListener(v -> {
                // The follow request takes a list, which here holds only this one user.
                List<Long> ids = new ArrayList<>();
                ids.add(otherId);
                RequestManager.follow(context, new Follow(CacheData.INSTANCE.getMUserId(), ids), null, new RequestBack() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int requestCode) {
                        baseInfo.setI1(1);
                        // Only onSuccess changes anything. The flag flips and initLike runs again
                        // to swap text and listener, so 0 becomes 1 and the row now cancels. Then
                        // the sheet closes.
                        initLike(context, dialog, baseInfo, otherId);
                        DialogManger.getInstance().dismiss(dialog);
                    }
                });
            });
        } else {
            likeTxt.setText(R.string.chat_unlike_ta);
            likeBtn.setOnClickListener(v -> {
                CancelFollow cancelFollow = new CancelFollow(CacheData.INSTANCE.getMUserId(), otherId);
                RequestManager.cancelFollow(context, cancelFollow, null, new RequestBack() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int requestCode) {
                        baseInfo.setI1(0);
                        initLike(context, dialog, baseInfo, otherId);
                        DialogManger.getInstance().dismiss(dialog);
                    }
                });
            });
        }
    }
}
