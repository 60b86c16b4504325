/*
 * Runs the nickname step of sign-up. initInviteCode adjusts the invite-code field labels according
 * to needInviteCode, which reads the enabled flag from the app init info. clickNextPage checks the
 * code when it is required, submits the profile through RequestUserBaseInfo and opens IconActivity
 * on success.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.callenia.baselibrary.bean.AppInitResult;
import com.callenia.baselibrary.bean.Perfect;
import com.callenia.baselibrary.bean.PerfectRespond;
import com.callenia.baselibrary.utils.AppUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestUserBaseInfo;
import zyxd.fish.live.ui.activity.IconActivity;
import zyxd.fish.live.utils.AppInit;
import zyxd.fish.live.utils.ToastUtil;

public class NickNamePageManager implements NickNamePageImpl{

    private static NickNamePageManager ourInstance = null;
    private NickNamePageManager(){

    }

    public static NickNamePageManager getInstance(){
        if (ourInstance == null){
            synchronized (NickNamePageManager.class){
                ourInstance = new NickNamePageManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void initInviteCode(Activity activity) {
        TextView inviteCodeTitle = (TextView) activity.findViewById(R.id.inviteCodeTitle);
        EditText inviteCode = (EditText) activity.findViewById(R.id.promoteInputTwo);
        // When required, the input hint says required and the title shows as text; otherwise the
        // input hint says optional and the title label is shown as a hint in #333333.
        if (needInviteCode()){
            inviteCode.setHint("必填");
            inviteCodeTitle.setHint("");
            inviteCodeTitle.setText("邀请码");
        }else {
            inviteCode.setHint("选填");
            inviteCodeTitle.setHint("邀请码");
            inviteCodeTitle.setText("");
            inviteCodeTitle.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public boolean needInviteCode() {
        AppInitResult initInfo = AppInit.getInstance().getInitInfo();
        // Before init info is available the code is treated as optional.
        if (initInfo == null){
            return false;
        }
        Boolean enabled = initInfo.getEnabled();
        return enabled;
    }

    @Override
    public void clickNextPage(Activity activity, String name, String day) {
        String invitedByUserId = "";
        // While required, an empty code stops the submission with a toast, and an entered code is
        // cached as the inviting user id; when not required, the field is not read and an empty
        // inviter is sent.
        if (needInviteCode()){
            EditText inviteCodeInput = (EditText) activity.findViewById(R.id.promoteInputTwo);
            invitedByUserId = AppUtils.getEditText(inviteCodeInput);
            if (TextUtils.isEmpty(invitedByUserId)){
                ToastUtil.showToast("请填写邀请码");
                return;
            }
            CacheData.INSTANCE.setMInviteUserId(invitedByUserId);
        }


        // The profile carries the cached user id, an empty second field, the name, the cached sex,
        // the birthday derived from day and the inviter.
        Perfect perfect = new Perfect(CacheData.INSTANCE.getMUserId(), "", name, CacheData.INSTANCE.getMSex(),
                AppUtils.getBirthDay(day),
                invitedByUserId);
        RequestUserBaseInfo.getInstance().request(perfect, (obj, message, code, requestCode) -> {
            // Code 0 opens the next page, first caching the returned auth tag as the verify type
            // when sex is 1 and a body came back. Codes 2 and 7 do nothing here, and any other
            // code shows the server message.
            if (code == 0) {
                if (obj != null) {
                    if (CacheData.INSTANCE.getMSex() == 1) {
                        PerfectRespond perfectRespond = (PerfectRespond) obj;
                        if (perfectRespond != null) {
                            CacheData.INSTANCE.setVerifyType(perfectRespond.getAuthTag());
                        }
                    }
                }
                AppUtils.startActivity(activity, IconActivity.class, true);
            } else if (code == 2) {
            } else if (code == 7) {
            } else {
                ToastUtil.showToast(message);
            }
        });
    }
}
