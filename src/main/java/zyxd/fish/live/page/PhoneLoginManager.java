/*
 * Runs a phone login in two stages. LoginPageManger turns the raw action, phone, SMS code and
 * package id into a LoginRequest and passes it back through LoginParamsBack. startLogin then sends
 * it with a fresh LoginPresenter. Both outcomes close the loading view. Success caches the phone,
 * tracks an event and finishes the activity, while failure logs the message and toasts it unless
 * the code is 2 or 7.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class PhoneLoginManager implements PhoneLoginImpl {

    /**
     * Lazily created shared instance. The class keeps no per-login state, so overlapping logins do
     * not share data here.
     */
    private static PhoneLoginManager ourInstance;

    private PhoneLoginManager() {

    }

    public static PhoneLoginManager getInstance() {
        if (ourInstance == null) {
            synchronized (PhoneLoginManager.class) {
                ourInstance = new PhoneLoginManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void login(final Activity activity,int action, String loginPhone, String smsCode, Long pkgId) {
        // startLogin runs only when LoginPageManger invokes this callback with the built request.
        LoginParamsBack loginParamsBack = request -> startLogin(activity, request);
        LoginPageManger.getInstance().initLoginParams(activity, action, loginPhone, smsCode, pkgId, loginParamsBack);
    }

    private void startLogin(final Activity context, final LoginRequest request) {
        // A new presenter is made for each attempt, and the anonymous RequestBack captures this
        // request and activity.
        LoginPresenter loginPresenter = new LoginPresenter();
        loginPresenter.startLogin(context, request, 0, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int errorCode) {
                super.onFail(msg, code, errorCode);
                MyLoadViewManager.getInstance().close();
                LogUtil.logLogic("登录错误："+msg);
                // Codes 2 and 7 are only logged, and every other failure code also shows the
                // message as a toast.
                if (code != 2 && code != 7) {
                    ToastUtil.showToast(msg);
                }
            }

            @Override
            public void onSuccess(Object loginRespond, String msg, int code, int errorCode) {
                super.onSuccess(loginRespond, msg, code, errorCode);
                MyLoadViewManager.getInstance().close();
                // The request's c value is cached only when non-empty, and the same value is
                // stored as login phone, account and user phone number.
                if (!TextUtils.isEmpty(request.getC()) && request.getC() != null) {
                    CacheData.INSTANCE.setLogin_phone(request.getC());
                    CacheData.INSTANCE.setAccount(request.getC());
                    CacheData.INSTANCE.setUserPhoneNumber(request.getC());
                }
                AppUtil.trackEvent(context, "click_PhoneBT_inLoginPage");
                // Finishing is guarded against a null context and against exceptions, which are
                // printed and otherwise ignored.
                try {
                    if (context != null) {
                        context.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
