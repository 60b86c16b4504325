/*
 * Logs a user in after verification: login asks LoginPageManger to assemble a LoginRequest from
 * the country code, phone, request id and time, and its LoginParamsBack hands that request to
 * startLogin, which sends it through a new LoginPresenter. On success the caller's callback is
 * posted to ZyBaseAgent.HANDLER.
 */
package zyxd.fish.live.page;

import android.app.Activity;

import com.callenia.baselibrary.bean.LoginRequest;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.callback.Callback;
import zyxd.fish.live.callback.LoginParamsBack;
import zyxd.fish.live.mvp.presenter.LoginPresenter;
import zyxd.fish.live.request.RequestBack;

public class MyVerifyManager implements MyVerifyImpl {

    private static MyVerifyManager ourInstance = null;
    private MyVerifyManager(){
    }

    public static MyVerifyManager getInstance(){
        if (ourInstance == null){
            synchronized (MyVerifyManager.class){
                ourInstance = new MyVerifyManager();
            }
        }
        return ourInstance;
    }


    @Override
    public void login(Activity activity,int countryCode,String phone,String requestId,Long time,Callback callback) {
        LoginParamsBack back = loginRequest -> startLogin(activity, loginRequest, callback);
        LoginPageManger.getInstance().initLoginParams(activity,countryCode,phone,requestId,time,back);
    }

    private void startLogin(Activity activity,LoginRequest request,Callback callback) {
        // Request code 0 is passed through; a failure only runs the base handler, so the callback
        // is not called.
        new LoginPresenter().startLogin(activity, request, 0,new RequestBack() {
            @Override
            public void onFail(String message, int code, int requestCode) {
                super.onFail(message, code, requestCode);
            }

            @Override
            public void onSuccess(Object obj,String message,int code,int requestCode) {
                super.onSuccess(obj, message, code, requestCode);
                // Posting makes the callback run on that handler's thread rather than the one
                // delivering the response; a null callback is skipped.
                ZyBaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null){
                            callback.onCallback();
                        }
                    }
                });
            }
        });
    }


}
