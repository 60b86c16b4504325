/*
 * Holds one IWXAPI instance for the WeChat Open SDK, registered with the app id from
 * InitConfig.getWxAppId(). init() builds and registers the api and installs a broadcast receiver
 * that registers again on the SDK refresh action. Every other method calls init() when api is null
 * and then forwards to the api for login, payment, generic requests, intent handling or the
 * install check.
 */
package zyxd.fish.live.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxAgent {

    /**
     * Set by init() and shared by every method. It stays null if init() fails.
     */
    private static IWXAPI api;

    /**
     * Registered on the application context. A later init() unregisters it and replaces it.
     */
    private static BroadcastReceiver receiver;

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                return;
            }
            // Unregistering the previous receiver first keeps repeated init() calls from stacking
            // receivers.
            if (receiver != null) {
                LogUtil.logLogic("注销全局广播");
                applicationContext.unregisterReceiver(receiver);
                receiver = null;
            }
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        LogUtil.logLogic("注册全局广播2");
                        // Registers the same app id again whenever the refresh broadcast arrives.
                        api.registerApp(InitConfig.getWxAppId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // The third argument asks the SDK to check the app signature.
            api = WXAPIFactory.createWXAPI(applicationContext, InitConfig.getWxAppId(), true);
            api.registerApp(InitConfig.getWxAppId());
            IntentFilter intentFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            LogUtil.logLogic("注册全局广播1");
            applicationContext.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 微信登录
     *
     * @param context
     */
    public static void login(Context context) {
        if (api == null) {
            init(context);
        }
        try {
            // The snsapi_userinfo scope requests user-info authorization. state is returned
            // unchanged in the auth response.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void pay(Context context, PayReq req) {
        if (api == null) {
            init(context);
        }
        try {
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls init() if needed, then returns the SDK's answer about whether WeChat is installed.
     */
    public static boolean isWXAppInstalled(Context context) {
        if (api == null) {
            init(context);
        }
        return api.isWXAppInstalled();
    }

    public static void sendReq(Context context, BaseReq req) {
        if (api == null) {
            init(context);
        }
        try {
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes an incoming intent to the SDK, which reports results through the given
     * IWXAPIEventHandler.
     */
    public static void handleIntent(Context context, Intent intent, IWXAPIEventHandler handler) {
        if (api == null) {
            init(context);
        }
        try {
            api.handleIntent(intent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
