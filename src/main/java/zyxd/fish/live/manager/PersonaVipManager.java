/*
 * Drives the bottom-sheet dialogs a profile page shows when someone asks to see contact details,
 * either their own or another user's. doVipLogic resets the shared fields, then either fetches the
 * viewer's own contact with requestContact or queries the contact state with requestInviteContact
 * type 0, and the returned state picks one show* dialog. Each dialog for another user goes through
 * showContactDialog, and its button label alone decides what doContactBtClick does later: invite,
 * go fill, recharge, send an exchange request through updateState, or copy. One singleton instance
 * holds phone, wx, price, contactType and the dialog texts, so network callbacks and later clicks
 * read whatever the latest request wrote. Consent to the exchange agreement is kept in CacheData
 * as one concatenated string of per-pair keys.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ContactInviteRespond;
import com.callenia.baselibrary.bean.ContactRespond;
import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.manager.DialogManger;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.page.PersonaCentreManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.RechargePageTwo;
import zyxd.fish.live.ui.activity.SetContactInformationActivity;
import zyxd.fish.live.ui.activity.VipMemberCenterPersonActivity;
import zyxd.fish.live.ui.view.YuJDialog;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ImUtils;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 个人资料页个人主页查看联系方式VIP特权管理
 */
public class PersonaVipManager {

    /**
     * Texts for the next dialog; the show* methods write them before calling showContactDialog,
     * and doVipLogic clears them so text from a previous profile does not leak into the next one.
     */
    private String desc1 = "";
    private String desc2 = "";
    private String btText = "";
    /**
     * Contact values that the dialogs display or copy; requestContact overwrites both on success,
     * so they may come from the profile or from the server.
     */
    private String wx = "";
    /**
     * The "***" start value is replaced in doVipLogic before any dialog reads it.
     */
    private String phone = "***";
    /**
     * Set only from an invite-state reply that was not code 4 or 5, and cleared to null on each
     * doVipLogic call.
     */
    private String mMsg;
    private int price = 0;  //查看所需金币
    /**
     * -100 means no state is known, either before a query or after a failed one; doContactBtClick
     * reads it to block a repeated invite (2 or 5) or a repeated exchange request (6).
     */
    private int contactType = -100; //服务端返回的联系方式状态
    private boolean showDialog = false;  //VIP充值弹窗是否显示


    private static PersonaVipManager ourInstance = null;

    /**
     * Lazily created single instance, so all fields persist across profile pages until the next
     * doVipLogic call resets them.
     */
    public static PersonaVipManager getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaVipManager.class) {
                ourInstance = new PersonaVipManager();
            }
        }
        return ourInstance;
    }

    /**
     * VIP逻辑处理
     *
     * @param showState  1 查看自己的联系方式，其他 查看别人的联系方式
     */
    public void doVipLogic(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, int showState) {
        // The reset has to run first because every branch below reads these fields from async
        // callbacks.
        wx = "";
        desc1 = "";
        desc2 = "";
        phone = "";
        btText = "";
        mMsg = null;
        contactType = -100;
        // For showState 1 this value is replaced by the server's value in requestContact before
        // the dialog reads it.
        phone = mOtherInfo.getConnectTel();
        // Only a starting value: a successful inviteContact reply overwrites price before any
        // price text is built.
        price = mOtherInfo.getConnectPrice();
        // Resolved once here and passed to every dialog this call opens.
        String iconUrl = AppUtil.getUrlPath(mContext, mOtherInfo.getL());
        // 自己的联系方式，查看弹窗
        if (showState == 1) {
            // The callback runs only when the request succeeds; on failure requestContact shows a
            // toast and no dialog opens.
            requestContact(mContext, myUserId, otherUserId, rst -> {
                showLookContactOwn(mContext, mOtherInfo, iconUrl);   //查看自己的联系方式
            });
        } else {     //查看别人的联系方式
            // Type 0 only asks for the current state. The callback receives data.getA(), or -100
            // on failure, which falls to default and shows nothing. Reply codes 4 and 5 open their
            // own dialogs and never reach this callback.
            inviteContact(mContext, mOtherInfo, iconUrl, myUserId, otherUserId, 0, rst -> {
                contactType = rst;
                // States 1, 2 and 5 share the invite dialog; pressing its button in state 2 or 5
                // only shows a toast in doContactBtClick.
                switch (contactType) {
                    case 1:
                    case 2:
                    case 5:
                        showInvite(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);   //邀请填写弹窗
                        break;
                    case 3:
                        showWriteContact(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);  //点击填写弹窗
                        break;
                    case 4:
                    case 6:
                        // With this config flag on, each viewer/target pair must accept the
                        // agreement once; for myUserId 10 and otherUserId 20 the stored key is
                        // "[10_20]".
                        if (InitConfig.isRemoveExchangeContactOnVip()) {
                            boolean isAgree = hasAgreeAgreement(myUserId, otherUserId);
                            if (isAgree) {
                                showExchangeContact(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);    //查看对方联系方式
                            } else { //没有同意协议，弹窗
                                showAgreementDialog(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);
                            }
                        } else {
                            showExchangeContact(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);    //查看对方联系方式
                        }
                        break;
                    case 7:
                        showCopyContact(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);  //复制联系方式
                        break;
                    default:
                        break;
                }
            });
        }
    }

    /**
     * The exchange dialog opens only when the agreement dialog reports acceptance, and consent is
     * cached first so the next visit skips this step; on decline nothing more happens.
     */
    private void showAgreementDialog(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        PersonaCentreManager.getInstance().writeAgreementDialogShow(mContext, rst -> {
            if (rst) {
                cacheHasAgreeAgreementInfo(myUserId, otherUserId);
                showExchangeContact(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);    //查看对方联系方式
            }
        });
    }

    //是否同意协议
    private boolean hasAgreeAgreement(long myUserId, long otherUserId) {
        // The brackets keep one pair's key from matching inside another's: "[1_2]" is not found in
        // "[11_2]".
        String tempKey = "[" + myUserId + "_" + otherUserId + "]";

        String agreeText = CacheData.INSTANCE.getHasAgreeConnect();
        // An empty cache means no pair has agreed yet.
        if (TextUtils.isEmpty(agreeText)) return false;
        if (!agreeText.contains(tempKey)) {
            return false;
        } else {
            return true;
        }
    }

    //记录同意的内容
    private void cacheHasAgreeAgreementInfo(long myUserId, long otherUserId) {
        // tempKey的值为：[x_xxx]
        String tempKey = "[" + myUserId + "_" + otherUserId + "]";

        // saveData的值为：[x_xxx]_[x_xxx]_[x_xxx]
        String saveData = tempKey;
        // Appends to the existing list; with "[10_20]" stored, agreeing for user 30 saves
        // "[10_20]_[10_30]".
        String agreeText = CacheData.INSTANCE.getHasAgreeConnect();
        if (!TextUtils.isEmpty(agreeText)) {
            saveData = agreeText + "_" + tempKey;
        }
        CacheData.INSTANCE.setHasAgreeConnect(saveData);

    }

    /**
     * 邀请填写弹窗
     */
    private void showInvite(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        // doContactBtClick routes on this exact label string, so changing the text here or there
        // breaks the button. The literals passed below match the fields set here.
        btText = "点击邀请填写";
        desc1 = "对方还没有填写联系方式，暂不可交换";
        showContactDialog(mContext, mOtherInfo, iconUrl, phone, wx, "对方还没有填写联系方式，暂不可交换", desc2, "点击邀请填写", 0, myUserId, otherUserId);
    }

    /**
     * 点击填写弹窗
     */
    private void showWriteContact(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        btText = "去填写联系方式";
        desc1 = "你需要填写联系方式后才可与对方交换哦";
        // wx is passed empty; in showState 0 loadContact shows only the masked phone anyway.
        showContactDialog(mContext, mOtherInfo, iconUrl, phone, "", "你需要填写联系方式后才可与对方交换哦", desc2, "去填写联系方式", 0, myUserId, otherUserId);
    }

    /**
     * 余额不足充值弹窗
     */
    private void showRecharge(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        btText = "立即充值";
        // price comes from the inviteContact reply, which sets it just before calling this method.
        desc1 = "对方设置了查看价格为" + price + "金币，您的余额不足";
        desc2 = "24小时内未同意或拒绝，金币将被退回";
        showContactDialog(mContext, mOtherInfo, iconUrl, phone, wx, desc1, desc2, btText, 0, myUserId, otherUserId);
    }

    /**
     * 交换联系方式弹窗
     */
    private void showExchangeContact(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        btText = "立即查看";
        // With the flag on, desc1 keeps its reset value (empty) and loadContactDesc skips empty
        // texts, so no price line appears.
        if (!InitConfig.isRemoveExchangeContactOnVip()) {
            desc1 = "对方设置了查看价格为" + price + "金币，24小时内未同意或拒绝，金币将被退回";
        }
        showContactDialog(mContext, mOtherInfo, iconUrl, phone, wx, desc1, desc2, btText, 0, myUserId, otherUserId);
    }

    /**
     * 复制联系方式弹窗
     */
    private void showCopyContact(Activity mContext, PersonaRespond mOtherInfo, long myUserId, long otherUserId, String iconUrl) {
        btText = "复制联系方式";
        // The lambda reads phone, wx and the texts when it runs, after requestContact has stored
        // the server's full contact. Passing showState 1 selects the unmasked copy layout.
        requestContact(mContext, myUserId, otherUserId,
                rst ->  //获取到联系方式
                        showContactDialog(mContext, mOtherInfo, iconUrl, phone, wx, desc1, desc2, btText, 1, myUserId, otherUserId));
    }

    /**
     * 查看自己的联系方式弹窗
     */
    private void showLookContactOwn(Activity mContext, PersonaRespond mOtherInfo, String iconUrl) {
        // Chooses the "not filled" dialog only when both values are empty; one filled value is
        // enough for the filled view.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(wx)) {
            showContactDialogOwn(mContext, mOtherInfo, iconUrl, phone, wx, 0);   //未填写联系方式
        } else {
            showContactDialogOwn(mContext, mOtherInfo, iconUrl, phone, wx, 1);   //已填写联系方式
        }
    }

    /**
     * VIP点击的逻辑处理
     */
    private void doContactBtClick(Activity mContext, YuJDialog yuJDialog, String btText, long myUserId, long otherUserId) {
        // Routing uses the label captured when the button was built, not the current btText field.
        if ("点击邀请填写".equals(btText)) {   //点击邀请填写
            // The dialog stays open and no request is sent when an invite is already pending.
            if (contactType == 2 || contactType == 5) {  //已邀请过对方填写
                AppUtil.showToast(mContext, "您已邀请对方填写，请耐心等待对方填写哦");
                return;
            }
            // Type 1 sends the invite. The dialog closes right away without waiting for the
            // request; the result arrives later as a toast from updateState.
            updateState(mContext, myUserId, otherUserId, 1);
            DialogManger.getInstance().dismiss(yuJDialog);
            AppUtil.trackEvent(mContext, "click_InviteFill_InSheNotFillBox");
        } else if ("去填写联系方式".equals(btText)) {   //去填写联系方式
            AppUtils.startActivity(mContext, SetContactInformationActivity.class, false);
            DialogManger.getInstance().dismiss(yuJDialog);
            AppUtil.trackEvent(mContext, "click_GoToFill_InMyselfNotFillBox");
        } else if ("立即充值".equals(btText)) { //立即充值
            AppUtils.startActivity(mContext, RechargePageTwo.class, false);
            DialogManger.getInstance().dismiss(yuJDialog);
            AppUtil.trackEvent(mContext, "click_TopUpBT_InTopUpBoxOfContactDetails");
        } else if ("立即查看".equals(btText)) {  //立即查看
            // State 6 means a request was already sent, so only a toast is shown and the dialog
            // stays open.
            if (contactType == 6) {  //已发送过交换申请
                AppUtil.showToast(mContext, "您已向对方发送交换申请，请耐心等待对方的回应");
                return;
            }
            updateState(mContext, myUserId, otherUserId, 2);
            DialogManger.getInstance().dismiss(yuJDialog);
            AppUtil.trackEvent(mContext, "click_ViewNowBT_InViewBoxOfContactDetails");
        } else if ("复制联系方式".equals(btText)) {   //复制联系方式
            // Uses the phone and wx fields that requestContact just filled in showCopyContact.
            copyContact(mContext);
            DialogManger.getInstance().dismiss(yuJDialog);
            AppUtil.trackEvent(mContext, "click_CopyContactDetails_InViewBox_InHP");
        }
    }

    //获取用户联系方式
    private void requestContact(Activity mContext, long myUserId, long otherUserId, MsgCallback callback) {
        // On failure only a toast is shown and the callback is never called, so callers open no
        // dialog.
        RequestManager.requestContact(mContext, myUserId, otherUserId, 1, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                AppUtil.showToast(mContext, msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int tag) {
                super.onSuccess(object, msg, code, tag);
                ContactRespond data = (ContactRespond) object;
                LogUtil.d("个人主页查看联系方式返回---" + data);
                // Both fields are written before the callback runs, so dialogs built in the
                // callback read the fresh values.
                wx = data.getB();
                phone = data.getA();
                callback.onUpdate(1);
            }
        });
    }

    /**
     * 查看别人的联系方式
     */
    private void showContactDialog(Activity mContext, PersonaRespond mOtherInfo, String iconUrl, String phone, String wx, String desc1, String desc2, String btText, int showState, long myUserId, long otherUserId) {
        // showState 0 uses the preview layout with description and masked phone; any other value
        // uses the full-contact layout.
        int res = R.layout.dialog_vip_view;
        if (showState != 0) {  //复制联系方式
            res = R.layout.dialog_vip_contact_view;
        }
        YuJDialog yuJDialog = new YuJDialog(mContext, res);
        // 关闭按钮
        setClose(yuJDialog);
        // 加载联系方式
        loadContact(yuJDialog, phone, wx, showState);
        // 加载联系方式头像
        loadContactIcon(mContext, yuJDialog, mOtherInfo.getB(), iconUrl);
        // Description and agreement views exist for the preview dialogs only.
        if (showState == 0) {
            //加载描述文本
            loadContactDesc(yuJDialog, desc1, desc2);
            // The agreement row appears only on the paid dialogs, recharge and view.
            if ("立即充值".equals(btText) || "立即查看".equals(btText)) {
                setAgreement(mContext, yuJDialog, btText);
            }
        }
        // 加载按钮
        loadContactButton(mContext, yuJDialog, btText, myUserId, otherUserId);
        // Not cancelable, so the back key and outside taps do not close it; only the close view or
        // an action button dismisses it.
        yuJDialog.setCancelable(false);
        yuJDialog.fromBottom();
        yuJDialog.show();
    }

    /**
     * 复制联系方式
     */
    public void showContactDialog(Activity mContext, String iconUrl, String phone, String wx) {
        YuJDialog yuJDialog = new YuJDialog(mContext, R.layout.dialog_vip_contact_view);
        setClose(yuJDialog);
        // 加载手机号码 微信
        loadContact(yuJDialog, phone, wx, 1);
        int myContact = AppUtils.getMyGender() == 0 ? 1 : 0;
        View bottomView = yuJDialog.getItemView(R.id.vipDialogBottom);
        if (bottomView != null) {
            TextView tv = (TextView) bottomView;
            tv.setText("复制联系方式");
            tv.setOnClickListener(v -> {
                // Copies the values passed to this method, not the instance fields.
                copyContact(mContext, phone, wx);
                DialogManger.getInstance().dismiss(yuJDialog);
                AppUtil.trackEvent(mContext, "click_CopyContactDetails_InViewBox_InHP");
            });
        }
        loadContactIcon(mContext, yuJDialog, myContact, iconUrl);  //加载头像

        yuJDialog.setCancelable(false);
        yuJDialog.fromBottom();
        yuJDialog.show();
    }

    /**
     * 查看自己的联系方式
     *
     * @param showState 1 已填写联系方式，0 未填写联系方式
     */
    private void showContactDialogOwn(Activity mContext, PersonaRespond mOtherInfo, String iconUrl, String phone, String wx, int showState) {

        LogUtil.d("查看自己联系方式弹框--手机号：" + phone + "--微信号：" + wx + "--查看类型：" + showState);

        YuJDialog yuJDialog = new YuJDialog(mContext, R.layout.dialog_vip_contact_own_view);

        setClose(yuJDialog);

        // The filled case hides the empty-state text and shows full values; the empty case hides
        // both value rows and shows a placeholder.
        if (showState == 1) {   //查看已填写的联系方式
            yuJDialog.getItemView(R.id.vipDialogNull).setVisibility(View.GONE);
            loadContact(yuJDialog, phone, wx, 1);
        } else { //查看未填写的联系方式
            yuJDialog.getItemView(R.id.vipDialogPhone).setVisibility(View.GONE);
            yuJDialog.getItemView(R.id.vipDialogWx).setVisibility(View.GONE);
            yuJDialog.getItemView(R.id.vipDialogNull).setVisibility(View.VISIBLE);
            yuJDialog.setText(R.id.vipDialogNull, "暂未填写联系方式");
        }
        loadContactIcon(mContext, yuJDialog, mOtherInfo.getB(), iconUrl);
        yuJDialog.setCancelable(false);
        yuJDialog.fromBottom();
        yuJDialog.show();
    }

    /**
     * 加载按钮
     */
    private void loadContactButton(Activity mContext, YuJDialog yuJDialog, String btText, long myUserId, long otherUserId) {
        // The click listener captures btText as it is now, so later writes to the field do not
        // change what this button does.
        View bottomView = yuJDialog.getItemView(R.id.vipDialogBottom);
        if (bottomView != null) {
            TextView tvBottom = (TextView) bottomView;
            tvBottom.setText(btText);
            tvBottom.setOnClickListener(v -> {
                doContactBtClick(mContext, yuJDialog, btText, myUserId, otherUserId);
            });
        }
    }

    /**
     * 加载描述文本
     */
    private void loadContactDesc(YuJDialog yuJDialog, String desc1, String desc2) {
        // Empty texts leave the view at whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(desc1)) {
            View desc1View = yuJDialog.getItemView(R.id.vipDialogDesc1);
            if (desc1View != null) {
                TextView tvDesc1 = (TextView) desc1View;
                tvDesc1.setText(desc1);
                tvDesc1.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(desc2)) {
            View desc2View = yuJDialog.getItemView(R.id.vipDialogDesc2);
            if (desc2View != null) {
                TextView tvDesc2 = (TextView) desc2View;
                tvDesc2.setText(desc2);
                tvDesc2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载联系方式
     *
     * @param showState 0 隐藏部分手机号，1 显示完整联系方式
     */
    private void loadContact(YuJDialog yuJDialog, String phone, String wx, int showState) {
        // Masking keeps the first 3 digits and the last digit of an 11-character phone: replace(3,
        // 10) swaps characters 3 to 9, so "12345678901" shows as "123*******1".
        if (showState == 0) {    //查看别人
            View phoneView = yuJDialog.getItemView(R.id.vipDialogPhone);
            if (phoneView != null) {
                TextView tvPhone = (TextView) phoneView;
                if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                    StringBuilder phoneBuilder = new StringBuilder(phone);
                    phoneBuilder.replace(3, 10, "*******");
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText("手机号：" + phoneBuilder.toString());
                } else {
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText("手机号：" + "***");
                }
            }
        } else if (showState == 1) {    //显示完整联系方式
            // In full mode an empty value hides its row instead of showing an empty label.
            View wxView = yuJDialog.getItemView(R.id.vipDialogWx);
            if (!TextUtils.isEmpty(wx)) {
                if (wxView != null) {
                    TextView tvWx = (TextView) wxView;
                    tvWx.setVisibility(View.VISIBLE);
                    tvWx.setText("微信号：" + wx);
                }
            } else {
                if (wxView != null) {
                    TextView tvWx = (TextView) wxView;
                    tvWx.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(phone)) {
                View phoneView = yuJDialog.getItemView(R.id.vipDialogPhone);
                if (phoneView != null) {
                    TextView tvPhone = (TextView) phoneView;
                    tvPhone.setVisibility(View.VISIBLE);
                    tvPhone.setText("手机号：" + phone);
                }
            } else {
                View phoneView = yuJDialog.getItemView(R.id.vipDialogPhone);
                if (phoneView != null) {
                    TextView tvPhone = (TextView) phoneView;
                    tvPhone.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 加载头像
     *
     * @param myContact 0 显示女生头像，其他 显示男生头像
     */
    private void loadContactIcon(Activity mContext, YuJDialog yuJDialog, int myContact, String iconUrl) {
        // 0 selects the girl icon view and any other value the boy one; only the chosen view is
        // made visible.
        View mIconView = null;
        if (myContact == 0) {
            mIconView = yuJDialog.getItemView(R.id.vipDialogGirlIcon);
        } else {
            mIconView = yuJDialog.getItemView(R.id.vipDialogBoyIcon);
        }
        if (mIconView != null) {
            ImageView imageView = (ImageView) mIconView;
            imageView.setVisibility(View.VISIBLE);
            GlideUtil.loadRoundIv(mContext, imageView, iconUrl);
        }
    }

    /**
     * 设置关闭按钮
     */
    private void setClose(YuJDialog yuJDialog) {
        // The close view only dismisses the dialog and sends no request.
        View closeView = yuJDialog.getItemView(R.id.vipDialogClose);
        if (closeView != null) {
            RelativeLayout rlClose = (RelativeLayout) closeView;
            rlClose.setOnClickListener(v -> {
                DialogManger.getInstance().dismiss(yuJDialog); //关闭弹窗
            });
        }
    }

    /**
     * 跳转服务协议
     */
    private void setAgreement(Activity mContext, YuJDialog yuJDialog, String btText) {
        // Makes the agreement row visible; tapping the link opens a page through MFGT with
        // argument 9 and logs an event that depends on which paid dialog it came from.
        View mAgreementText = yuJDialog.getItemView(R.id.vipDialogAgreement);   //协议View
        View personalVipAgreement = yuJDialog.getItemView(R.id.personaVipAgreementParent);  //协议根布局
        personalVipAgreement.setVisibility(View.VISIBLE);
        if (mAgreementText != null) {
            TextView mAgreement = (TextView) mAgreementText;
            mAgreement.setOnClickListener(v -> {
                MFGT.INSTANCE.gotoWebAgentActivity(mContext, 9);
                if ("立即充值".equals(btText)) {
                    AppUtil.trackEvent(mContext, "click_ExchangeContactDetailsServiceAgreement_InTopUpBox");
                } else if ("立即查看".equals(btText)) {
                    AppUtil.trackEvent(mContext, "click_ExchangeContactDetailsServiceAgreement_InViewBox");
                }
            });
        }
    }

    /**
     * 充值VIP弹窗
     */
    private void ShowRechargeVipDialog(Activity mContext) {
        // This guard keeps repeated calls from stacking VIP dialogs. Any dismissal, including
        // back key or outside tap, clears the flag.
        if (showDialog) return;
        // The flag is set before the dialog is built, so a second call that arrives before any
        // dismissal returns at the guard above.
        showDialog = true;
        LogUtil.d("充值提示弹窗 personHome");
        YuJDialog dialog = new YuJDialog(mContext, R.layout.dialog_vip_center_person_tip);
        int tempSex = CacheData.INSTANCE.getMSex();
        // The prompt text depends on the cached sex: 0 gets the first message, any other value the
        // second.
        dialog.setText(R.id.vip_person_vip_tip, tempSex == 0 ? "和男嘉宾交换联系方式为VIP特权，确定要开通VIP会员吗？" : "和“优质女嘉宾交换联系方式”为VIP特权功能，确定要开通VIP会员吗？");
        dialog.setOnClick(R.id.vip_center_open_text, v -> {
            LogUtil.d("点击：个人主页查看联系方式 VIP 充值弹框去充值");
            showDialog = false;
            DialogManger.getInstance().dismiss(dialog);
            // The VIP-success flag is cleared before opening the VIP center.
            CacheData.INSTANCE.setRechargeVipSuccess(false);
            AppUtils.startActivity(mContext, VipMemberCenterPersonActivity.class, false);
            AppUtil.trackEvent(mContext, "click_OpenVIPBT_InHP");
        });
        dialog.setOnClick(R.id.vip_person_no_text, v -> {
            showDialog = false;
            DialogManger.getInstance().dismiss(dialog);
            AppUtil.trackEvent(mContext, "click_ThinkBT_InHP");
        });
        dialog.setOnDismissListener(d -> showDialog = false);
        dialog.show();
    }

    //复制联系方式
    private void copyContact(Activity mContext) {
        // Builds "手机号：X;微信号：Y" and drops a part when its value is empty; with both empty an empty
        // string is copied.
        String copeData = "";
        if (!TextUtils.isEmpty(phone))
            copeData = "手机号：" + phone;

        if (!TextUtils.isEmpty(wx)) {
            if (TextUtils.isEmpty(copeData)) {
                copeData = "微信号：" + wx;
            } else {
                copeData = copeData + ";微信号：" + wx;
            }
        }
        AppUtil.copyData(mContext, copeData);
    }


    //复制联系方式
    private void copyContact(Activity mContext, String phone, String wx) {
        // Same format as the field-based copy, built from the given values.
        String copeData = "";
        if (!TextUtils.isEmpty(phone))
            copeData = "手机号：" + phone;

        if (!TextUtils.isEmpty(wx)) {
            if (TextUtils.isEmpty(copeData)) {
                copeData = "微信号：" + wx;
            } else {
                copeData = copeData + ";微信号：" + wx;
            }
        }
        AppUtil.copyData(mContext, copeData);
    }

    /**
     * 邀请填写联系方式
     *
     * @param callback    返回联系方式状态，-100 表示请求失败
     */
    private void inviteContact(Activity mContext, PersonaRespond mOtherInfo, String iconUrl, long myUserId, long otherUserId, int type, MsgCallback callback) {
        // Type 0 only reads the state; updateState sends types 1 and 2 to the same endpoint to act
        // on it.
        RequestManager.requestInviteContact(mContext, myUserId, otherUserId, type, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                LogUtil.d("邀请填写联系方式:" + code + " " + msg);
                if (callback != null) {
                    // -100 tells doVipLogic the state is unknown, so its switch shows nothing.
                    callback.onUpdate(-100);
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int tag) {
                super.onSuccess(object, msg, code, tag);
                ContactInviteRespond data = (ContactInviteRespond) object;
                // price is updated before the branches below, so the recharge dialog shows the
                // server's current price.
                price = data.getB();
                LogUtil.d("邀请填写联系方式:" + data.toString() + "--状态：" + code);
                // Reply code 4 opens the VIP prompt and code 5 the low-balance dialog. Neither
                // calls the callback, so contactType stays -100 and the state switch in doVipLogic
                // does not run.
                if (code == 4) {
                    LogUtil.d("点击：个人主页查看联系方式 VIP 充值弹框");
                    ShowRechargeVipDialog(mContext);  //充值VIP弹框
                } else if (code == 5) {
                    showRecharge(mContext, mOtherInfo, myUserId, otherUserId, iconUrl);   //金币不足弹框
                } else {
                    mMsg = msg;
                    if (callback != null) {
                        callback.onUpdate(data.getA());
                    }
                }
            }
        });
    }

    //修改状态
    private void updateState(Activity mContext, long myUserId, long otherUserId, int type) {
        // Type 1 sends an invite to fill in contact details and type 2 a request to exchange; on
        // failure the server message is shown as a toast.
        RequestManager.requestInviteContact(mContext, myUserId, otherUserId, type, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int tag) {
                super.onFail(msg, code, tag);
                ToastUtil.showToast(mContext, msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int tag) {
                super.onSuccess(object, msg, code, tag);
                if (type == 1) {  //邀请对方填写
                    AppUtil.showToast(mContext, "已向对方发送填写邀请，请等待对方填写");
                    // On success the other user also gets an IM message built with the value 9 for
                    // an invite; an exchange request uses 10.
                    String info = ImUtils.INSTANCE.getMsgCallModel2(otherUserId + "", "chatcontact", 9);
                    ImUtils.INSTANCE.sendC2CMsg3(info, otherUserId + "");
                } else if (type == 2) {  //申请交换联系方式
                    AppUtil.showToast(mContext, "已向对方发送申请，同意后双方交换联系方式");
                    String info = ImUtils.INSTANCE.getMsgCallModel2(otherUserId + "", "chatcontact", 10);
                    ImUtils.INSTANCE.sendC2CMsg3(info, otherUserId + "");
                }
            }
        });
    }
}
