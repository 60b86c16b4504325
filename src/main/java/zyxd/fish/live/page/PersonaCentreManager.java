/*
 * Shows a bottom sheet in which the user must type a fixed consent sentence before contact details
 * can be exchanged, and paints medal and certification badges on a profile page from a
 * PersonaRespond. writeAgreementDialogShow builds the dialog and hands it to four helpers, and
 * each helper wires one button. Only the commit and close buttons report back, through the
 * CallbackBoolean: true on a matching commit, false on close. The badge methods read flags from
 * the model to pick highlighted or normal icons. A click on an uncertified badge sends an invite
 * request through requestNoticeAuth.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.dialog.AlertDialog;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.imnewlib.chatpage.manager.IMNChatLoadManager;
import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.ToastUtil;

public class PersonaCentreManager implements PersonaCentreImpl {

    private static final String TAG = "PersonaCentreManager_";

    /**
     * Lazily created shared instance. The manager keeps no other fields, so every caller shares
     * only this reference.
     */
    private static PersonaCentreManager ourInstance;

    private PersonaCentreManager() {

    }

    /**
     * Returns the shared instance, creating it on the first call when the field is still null.
     */
    public static PersonaCentreManager getInstance() {
        if (ourInstance == null) {
            synchronized (PersonaCentreManager.class) {
                ourInstance = new PersonaCentreManager();
            }
        }
        return ourInstance;
    }

    /**
     * Returns silently when the activity is null or finishing, and cb is then never called.
     * Otherwise the four helpers must be wired before show so the buttons are live when the sheet
     * appears.
     */
    @Override
    public void writeAgreementDialogShow(final Activity activity, final CallbackBoolean cb) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The commit button compares typed text to this exact string with equals, so any missing
        // punctuation or extra space rejects the input.
        final String checkContent = "本人已阅读《交换联系方式服务协议》，愿意承担交换联系方式风险。";
        // The dialog is built with setCancelable(false), so the commit and close buttons are the
        // routes out that report a result to cb.
        final AlertDialog agreementDialog = new AlertDialog.Builder(activity)
                .setContentView(R.layout.connect_exchange_agreement_persaon_view)
                .setCancelable(false)
                .fullWidth()
                .location()
                .fromBottom(true)
                .create();
        // One EditText is shared: the auto-input button writes into it and the commit button reads
        // from it.
        final EditText  connectAgreementEditText= agreementDialog.findViewById(R.id.connectAgreementEditText);
        // 自动填写
        writeAgreementDialogAutoInput(agreementDialog, connectAgreementEditText, checkContent);
        // 立即填写,协议验证
        writeAgreementDialogCommit(activity, agreementDialog, connectAgreementEditText, checkContent, cb);
        // 取消填写
        writeAgreementDialogClose(agreementDialog, cb);
        // 查看协议
        writeAgreementDialogCheck(activity, agreementDialog);
        // If show throws, the trace is printed, no dialog appears and cb is not called.
        try {
            agreementDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On click, the typed text is read and compared to checkContent. A mismatch shows a toast and
     * leaves the dialog open for another try. A match dismisses the dialog, then reports true. For
     * example, typing the sentence without its final full stop fails the equals check.
     */
    @Override
    public void writeAgreementDialogCommit(final Activity activity, final AlertDialog agreementDialog, final EditText connectAgreementEditText, final String checkContent, final CallbackBoolean cb) {
        // 协议验证
        View connectAgreementCommit = agreementDialog.findViewById(R.id.connectAgreementCommit);
        connectAgreementCommit.setOnClickListener(view -> {
            String content = AppUtil.getEditText(connectAgreementEditText);
            if (!checkContent.equals(content)) {
                ToastUtil.showToast("请按照输入框内范本输入后再提交");
                return;
            }
            try {
                agreementDialog.dismiss();
                // cb is null-checked, so callers may pass null when they only need the dialog.
                if (cb != null) {
                    cb.onBack(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The close button dismisses the dialog and reports false, so the caller can tell refusal from
     * a successful commit.
     */
    @Override
    public void writeAgreementDialogClose(final AlertDialog agreementDialog, final CallbackBoolean cb) {
        // 取消填写
        RelativeLayout connectAgreementClose = agreementDialog.findViewById(R.id.connectAgreementClose);
        connectAgreementClose.setOnClickListener(v -> {
            try {
                agreementDialog.dismiss();
                if (cb != null) {
                    cb.onBack(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Opens the web page via MFGT with code 9. The activity is checked again at click time because
     * it may have finished while the sheet was open.
     */
    @Override
    public void writeAgreementDialogCheck(final Activity activity, final AlertDialog agreementDialog) {
        // 查看协议
        View connectAgreementCheck = agreementDialog.findViewById(R.id.connectAgreementCheck);
        connectAgreementCheck.setOnClickListener(v -> {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            MFGT.INSTANCE.gotoWebAgentActivity(activity,9);
        });
    }

    /**
     * Fills the box with checkContent itself, so a commit right after this click always passes the
     * equals check.
     */
    @Override
    public void writeAgreementDialogAutoInput(final AlertDialog agreementDialog, final EditText connectAgreementEditText, final String checkContent) {
        // 自动填写
        View connectAgreementAutoInput = agreementDialog.findViewById(R.id.connectAgreementAutoInput);
        connectAgreementAutoInput.setOnClickListener(v -> connectAgreementEditText.setText(checkContent));
    }

    /**
     * The guard medal is made visible only when getGuardNum is above 0. Nothing here hides it
     * again, so a view that is already visible stays visible for a count of 0.
     */
    @Override
    public void loadMedalIconGuard(Activity activity,PersonaRespond personaRespond) {
        // 守护勋章
        if (personaRespond.getGuardNum() > 0) {
            ImageView medalIconGuard = activity.findViewById(R.id.personaMedalIconGuard);
            medalIconGuard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The intimacy level is mapped to a drawable id. An id of 0 means no icon, and the view is
     * then left untouched.
     */
    @Override
    public void loadMedalIconIntimacy(Activity activity,PersonaRespond personaRespond) {
        // 亲密度勋章
        int drawableId = IMNChatLoadManager.getIntimacyIconResId(personaRespond.getIntimacyLev());
        if (drawableId!= 0) {
            ImageView intimacyIcon = activity.findViewById(R.id.personaMedalIconIntimacy);
            intimacyIcon.setVisibility(View.VISIBLE);
            intimacyIcon.setBackgroundResource(drawableId);
        }
    }

    /**
     * Sets up the three certification badges independently. Each helper returns early on a null
     * activity or model.
     */
    @Override
    public void loadCertifyInfo(Activity activity,PersonaRespond model,long userId) {
        loadRealMan(activity,model,userId);
        loadRealPhone(activity,model,userId);
        loadRealName(activity,model,userId);
    }


    /**
     * Flag getG1 equal to 1 selects the highlighted real-person icon, and any other value selects
     * the normal one. The click handler reads the flag again, from the same model object, at click
     * time.
     */
    private void loadRealMan(Activity activity,PersonaRespond model,long userId) {
        if (activity == null || model == null) {
            return;
        }
        // 真人认证 g1
        TextView personalRealMan = activity.findViewById(R.id.personalRealMan);
        Drawable topDrawable = model.getG1() == 1 ? activity.getResources().getDrawable(R.mipmap.personal_real_man) : activity.getResources().getDrawable(R.mipmap.personal_real_man_normal);
        // The icon goes in the top slot at its intrinsic size, replacing any compound drawables
        // set before.
        personalRealMan.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        personalRealMan.setOnClickListener(v -> {
            LogUtil.d("真人认证点击事件--" + model.getG1());
            if (model.getG1() == 1) {
                ToastUtil.showToast("对方已通过真人认证，请放心交友");
            } else {
                // Type 1 identifies the real-person invite to requestNoticeAuth.
                requestNoticeAuth(userId,1,"已成功邀请ta去真人认证");
            }
        });
    }


    /**
     * Same pattern as loadRealMan, using flag getI1 and invite type 2 for phone certification.
     */
    private void loadRealPhone(Activity activity,PersonaRespond model,long userId) {
        if (activity == null || model == null) {
            return;
        }
        TextView personalRealPhone = activity.findViewById(R.id.personalPhone);
        Drawable topDrawable = model.getI1() == 1 ? activity.getResources().getDrawable(R.mipmap.personal_phone) : activity.getResources().getDrawable(R.mipmap.personal_phone_normal);
        personalRealPhone.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        personalRealPhone.setOnClickListener(v -> {
            LogUtil.d("手机认证点击事件--" + model.getI1());
            if (model.getI1() == 1) {
                ToastUtil.showToast("对方已通过手机认证，请放心交友");
            } else {
                requestNoticeAuth(userId,2,"已成功邀请ta去手机认证");
            }
        });
    }

    /**
     * Same pattern again, using flag getR and invite type 3 for real-name certification.
     */
    private void loadRealName(Activity activity,PersonaRespond model,long userId) {
        if (activity == null || model == null) {
            return;
        }
        TextView personalRealName = activity.findViewById(R.id.personalRealName);
        Drawable topDrawable = model.getR() == 1 ? activity.getResources().getDrawable(R.mipmap.personal_real_name) : activity.getResources().getDrawable(R.mipmap.personal_real_name_normal);
        personalRealName.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable, null, null);
        personalRealName.setOnClickListener(v -> {
            LogUtil.d("实名认证点击事件--" + model.getR());
            if (model.getR() == 1) {
                ToastUtil.showToast("对方已通过实名认证，请放心交友");
            } else {
                requestNoticeAuth(userId,3,"已成功邀请ta去实名认证");
            }
        });
    }

    /**
     * Sends the invite for the given user and type. Only onSuccess is overridden here: code 1
     * toasts the server's msg, and any other code toasts the local content text. For example, type
     * 2 with code 0 toasts the phone invite sentence passed by loadRealPhone.
     */
    private void requestNoticeAuth(long userId,int type,String content) {
        RequestManager.noticeAuth(userId, type, new RequestBack() {
            @Override
            public void onSuccess(Object body, String msg, int code, int errorCode) {
                if (code == 1) {
                    ToastUtil.showToast(msg);
                } else {
                    ToastUtil.showToast(content);
                }
            }
        });
    }
}
