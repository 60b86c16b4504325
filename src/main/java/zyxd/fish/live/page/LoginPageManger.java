/*
 * Builds a login request and sends it. quickLogin asks initLoginParams for a request with window
 * id 0, empty target and params, and the cached user id. initLoginParams builds the request inside
 * MyCheckAgent's getData callback from the device id, invite info, model, app version and cached
 * token, then hands it on. startLogin posts the request through LoginPresenter. On success it
 * updates the cached login state and closes the activity.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.manager.MyCheckAgent;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.SystemUtil;

import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.utils.OaidUtil;
import zyxd.fish.live.utils.ToastUtil;

/**
 * 登录页面业务
 */
public class LoginPageManger implements LoginImpl {
    private static LoginPageManger ourInstance;

    private LoginPageManger() {

    }

    public static LoginPageManger getInstance() {
        if (ourInstance == null) {
            synchronized (LoginPageManger.class) {
                ourInstance = new LoginPageManger();
            }

        }
        return ourInstance;

    }

    /**
     * The callback passes the finished request straight to startLogin, so login starts only after
     * getData has called back.
     */
    @Override
    public void quickLogin(Activity context) {
            LoginParamsBack back = request -> startLogin(context,request);
            initLoginParams(context,0,"","", CacheData.INSTANCE.getMUserId(),back);

    }

    private void startLogin(Activity context, LoginRequest request) {
            // The third argument is fixed at 0 for this path.
            new LoginPresenter().startLogin(context, request, 0, new RequestBack() {
                @Override
                public void onFail(String msg, int code, int doCode) {
                    super.onFail(msg, code, doCode);
                    // Codes 2 and 7 end silently. Every other failure shows the server message as
                    // a toast.
                    if (code == 2) {
                        return;
                    } else if (code == 7) {
                        return;
                    }
                    ToastUtil.showToast(msg);
                }

                @Override
                public void onSuccess(Object obj, String msg, int code, int doCode) {
                    super.onSuccess(obj, msg, code, doCode);
                    // Login type 1 and login state 0 are cached before the toast. finish then
                    // closes the screen that started the login.
                    CacheData.INSTANCE.setLoginType(1);
                    CacheData.INSTANCE.setLoginstate( 0);
                    ToastUtil.showToast("登录成功");
                    try {
                        if (context != null){
                            context.finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * 获取登录的请求对象
     */
    @Override
    public void initLoginParams(Activity context, int targetWindowsId, String target, String params, Long uuid, LoginParamsBack paramsBack) {
        MyCheckAgent.getInstance().getData(verify -> {
            String danerkeName = OaidUtil.getId(context);
            String inviteInfo = CacheDataUtils.INSTANCE.getInviteInfo();
            String model = SystemUtil.getModelAndModel();
            String version = SystemUtil.getAppVer(context);
            LogUtil.logLogic("我的马甲：" + danerkeName);
            // The arguments are positional, so their order must match the LoginRequest
            // constructor. The verify value from getData goes last.
            LoginRequest request = new LoginRequest(
                    uuid,
                    targetWindowsId,
                    target,
                    "tljy_baidu",
                    params,
                    version,
                    inviteInfo,
                    model,
                    danerkeName,
                    "com.xld.tljy",
                    CacheData.INSTANCE.getMToken(),
                    verify
            );
            // With a null callback the request is built and then dropped.
            if (paramsBack != null){
                paramsBack.onBack(request);
            }
        });
    }
}
