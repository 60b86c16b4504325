/*
 * Declares the persona centre operations: handlers for an agreement-writing AlertDialog with an
 * EditText, reporting through CallbackBoolean, and loaders that fill the activity from a
 * PersonaRespond.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.widget.EditText;

import com.callenia.baselibrary.bean.PersonaRespond;
import com.callenia.baselibrary.callback.CallbackBoolean;
import com.callenia.baselibrary.dialog.AlertDialog;

public interface PersonaCentreImpl {
    void writeAgreementDialogCommit(Activity activity, AlertDialog dialog, EditText et, String userId, CallbackBoolean callback);

    void writeAgreementDialogClose(AlertDialog dialog, CallbackBoolean callback);

    void writeAgreementDialogCheck(Activity activity, AlertDialog dialog);

    void writeAgreementDialogShow(Activity activity, CallbackBoolean callback);

    void writeAgreementDialogAutoInput(AlertDialog dialog, EditText et, String userName);

    /**
     * 加载亲密度
     */
    void loadMedalIconIntimacy(Activity activity, PersonaRespond mPersonData);

    /**
     * 加载守护
     */
    void loadMedalIconGuard(Activity activity, PersonaRespond mPersonData);
    /**
     * 加载认证信息
     */
    void loadCertifyInfo(Activity activity, PersonaRespond mPersonData,long userId);

}
