/*
 * Logs the current user into the Tencent IM SDK with the user id and signature from CacheData,
 * then calls CallAgent.init once logged in. login first asks isLogin whether the SDK is in status
 * 1 with that same user; if so, it calls CallAgent.init at once without a new login. reLogin
 * always calls the SDK login. Login failures are only logged, so CallAgent.init runs only after a
 * successful login or a confirmed existing one. loginOut asks the SDK to log out and ignores the
 * result.
 */
package zyxd.fish.live.imlib.call;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import zyxd.fish.live.data.CacheData;

/**
 * 处理腾讯IM的账户登录操作
 */
public class LoginAgent {
    private static final String TAG = "IM初始化流程_";

    /**
     * 刚进入首页时登录，已登录则直接初始化
     */
    public static void login() {
        // The numeric user id becomes text, e.g. 1234 becomes "1234", and this text must equal the
        // SDK's login user for isLogin to match.
        String userID = String.valueOf(CacheData.INSTANCE.getMUserId());
        LogUtil.logLogic(TAG + "Home onResume 登录用户：" + userID);
        if (isLogin(userID)) {
            CallAgent.init();
            return;
        }
        LogUtil.e(TAG + "开始登录");
        V2TIMManager.getInstance().login(userID, CacheData.INSTANCE.getMSig(),
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {//登入成功
                        LogUtil.e(TAG + "登录成功");
                        // Initialization waits for this callback; on error only a log line is
                        // written and no retry is made here.
                        CallAgent.init();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(TAG + "登录失败，onError，code:" + code + "_msg:" + msg);
                    }
                });
    }

    /**
     * 重新登录
     */
    public static void reLogin() {
        // Skips the isLogin check, so the SDK is asked to log in even when this user is already
        // logged in.
        String userID = String.valueOf(CacheData.INSTANCE.getMUserId());
        V2TIMManager.getInstance().login(userID, CacheData.INSTANCE.getMSig(),
                new V2TIMCallback() {
                    @Override
                    public void onSuccess() {//登入成功
                        LogUtil.e(TAG + "登录成功");
                        CallAgent.init();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        LogUtil.e(TAG + "登录失败，onError，code:" + code + "_msg:" + msg);
                    }
                });
    }

    private static boolean isLogin(String userID) {
        int loginStatus = V2TIMManager.getInstance().getLoginStatus();
        LogUtil.e(TAG + "在线状态：" + loginStatus);
        // Only status 1 counts; any other status, or a different logged-in user, gives false and
        // leads login to call the SDK login.
        if (loginStatus == 1) {
            String loginUser = V2TIMManager.getInstance().getLoginUser();
            LogUtil.e(TAG + "在线用户:" + loginUser);
            if (TextUtils.equals(userID, loginUser)) {
                LogUtil.e(TAG + "已经登录");
                return true;
            }
        }
        return false;
    }

    protected static void loginOut() {
        // Both callbacks are empty, so neither the success nor the failure of logout is reported
        // anywhere.
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }
}
