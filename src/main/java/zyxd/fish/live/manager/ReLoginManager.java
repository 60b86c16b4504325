/*
 * Runs a login request and then either completes login directly or switches to another server
 * address and logs in again. When getReviewAccount is true, it records the second login state,
 * caches the returned server API address, resets RetrofitHelper, and passes the original
 * parameters and the caller's callback to LoginPresenter.startLogin1. Otherwise it saves the login
 * result and reports success to back. On failure, back is not called; the loading view is closed
 * and the message is shown.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.bean.LoginResponse;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.http.RetrofitHelper;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.utils.ToastUtil;

public class ReLoginManager {
    private static ReLoginManager ourInstance = null;

    public static ReLoginManager getInstance() {
        if (null == ourInstance) {
            synchronized (ReLoginManager.class) {
                ourInstance = new ReLoginManager();
            }
        }
        return ourInstance;
    }

    private ReLoginManager() {
    }

    /**
     * 需要重新登录的接口
     */
    public void login(Activity act, LoginRequest loginParams, int loginType, RequestBack back) {
        RequestManager.login(loginParams, null, 0, new RequestBack() {
            @Override
            public void onSuccess(Object o, String s, int i, int bType) {
                super.onSuccess(o, s, i, bType);
                LoginResponse loginResult = (LoginResponse) o;
                LogUtil.logLogic("重登录返回 ReLogin：" + loginResult.toString());
                if (loginResult.getReviewAccount()) {
                    // All of these steps run before startLogin1 repeats the login with the same
                    // loginParams, loginType and back.
                    CacheData3.INSTANCE.setNeedSecondLoginState(1);
                    LogUtil.logLogic("重登录返回 ReLogin true：重新登录");
                    AppUtils.cacheCheckIos(act, 1);
                    String serverAPI = loginResult.getServerAPI();
                    AppUtils.cacheBaseUrl(act, serverAPI);
                    CacheData3.INSTANCE.setSecondLogin(true);
                    RetrofitHelper.INSTANCE.reset();
                    new LoginPresenter().startLogin1(act, loginParams, loginType, back);
                } else {
                    CacheData3.INSTANCE.setNeedSecondLoginState(0);
                    LogUtil.logLogic("重登录返回 ReLogin false：直接登录");
                    new LoginPresenter().saveLoginParams(loginResult, act, loginType);
                    if (null != back) {
                        // back may be null, and the bType it receives is always 0, not the bType
                        // received here.
                        back.onSuccess(loginResult, s, i, 0);
                    }
                }
            }

            @Override
            public void onFail(String s, int i, int bType) {
                super.onFail(s, i, bType);
                MyLoadViewManager.getInstance().close();
                ToastUtil.showToast(s);
            }
        });
    }
}
