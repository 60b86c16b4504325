/*
 * Runs a login in two steps. login hands its inputs to LoginPageManger.initLoginParams, which
 * calls back with a built LoginRequest. startLogin then sends that request through a new
 * LoginPresenter. On success it records login state in CacheData, tracks a click event and
 * finishes the calling activity. On failure it shows the error text unless the code is 2 or 7.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.LoginRequest;

import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class WxLoginManager implements WxLoginImpl {

    private static WxLoginManager ourInstance;

    private WxLoginManager() {
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static WxLoginManager getInstance() {
        if (ourInstance == null) {
            synchronized (WxLoginManager.class) {
                ourInstance = new WxLoginManager();
            }
        }
        return ourInstance;
    }


    @Override
    public void login(Activity ac, int dailyFirst, String code, String adCode, Long inviterId) {
        // Nothing is sent here. The request goes out only when initLoginParams invokes this
        // callback with the finished LoginRequest.
        LoginParamsBack loginParamsBack = request -> startLogin(ac, request);
        LoginPageManger.getInstance().initLoginParams(ac, dailyFirst, code, adCode, inviterId, loginParamsBack);
    }

    private void startLogin(Activity ac, LoginRequest request) {
        LoginPresenter presenter = new LoginPresenter();
        // A new presenter is created per attempt, and request code 0 is passed with the request.
        presenter.startLogin(ac, request, 0, new RequestBack() {
            @Override
            public void onFail(String error, int errCode, int requestCode) {
                super.onFail(error, errCode, requestCode);
                // Error codes 2 and 7 fail silently. Every other failure shows the returned error
                // message as a toast.
                if (errCode != 2 && errCode != 7) {
                    ToastUtil.showToast(error);
                }
            }

            @Override
            public void onSuccess(Object result, String msg, int code, int requestCode) {
                super.onSuccess(result, msg, code, requestCode);
                // On success, login state becomes 1, login type becomes 2, and the account becomes
                // the id the login answered (kept as mUserId by saveLoginParams). The event is
                // tracked before the page closes.
                CacheData.INSTANCE.setLoginstate(1);
                CacheData.INSTANCE.setLoginType(2);
                String loginAppId = String.valueOf(CacheData.INSTANCE.getMUserId());
                CacheData.INSTANCE.setAccount(loginAppId);
                // 上报点击事件
                AppUtil.trackEvent(ac, "click_WechatBT_inLoginPage");
                // Finishing is skipped for a null activity, and any exception is printed rather
                // than thrown.
                try {
                    if (ac != null) {
                        ac.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
