/*
 * An activity that shows a web page inside a WebView built in code, under a native title bar, and
 * lets that page call back into the app through a JavaScript bridge named "android". The URL and
 * title come from intent extras. Bridge calls start sharing, gift purchases, profile and reward
 * navigation, account-deletion requests and price settings. Server results are sent back into the
 * page by loading javascript: URLs, or by reloading the first URL after a purchase. Back presses
 * first walk the WebView history, then either open the page named by the "splashAdvertise" extra
 * or finish. PayManager is told about onCreate, onResume and onDestroy.
 */
package zyxd.fish.live.web;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.ResetAccountRequest;
import com.callenia.baselibrary.bean.Test;
import com.callenia.baselibrary.bean.VideoConfig;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.manager.LoginOutManager;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.page.HomeManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.DailyRewardActivity;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.LoginActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SettingUtil;

public class MyWebPage extends BaseActivity {
    /**
     * goBack：通过webView.goBack返回上一页，此时将返回上一层的标题显现在导航条上，而不应该关闭整个页面
     */
    private boolean goBack = false;
    private WebView webView;
    /**
     * back() acts only on "Home" and "Login". For any other non-empty value it just logs, and the
     * page stays open.
     */
    private String backActivity = "";// H5返回后，指定跳转某页面的识别码

    /**
     * Holds the URL after AppUtil.getWebUrl has processed it. savePayOrder reloads this starting
     * URL rather than whatever page is showing at the time.
     */
    private String loadUrl = "";
    private String TAG = "通用 WebView：";
    private TextView titleTv;// 标题

    @Override
    protected int attachLayoutRes() {
        // The real content is not in this layout. initBaseView places its own view tree over it
        // with addContentView.
        return R.layout.activity_nothing_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayManager.onCreate();
        // The invite link in HomeManager is cleared every time this page is created, before any
        // page loads.
        HomeManager.getInstance().setNewFriendInviteUrl(null);// 每次进入H5 页面清空邀请链接
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayManager.onResume();
    }

    @Override
    public void initView() {
        // backActivity is only replaced when the extra is non-empty, so it otherwise keeps its ""
        // default and back() falls through to finish().
        if (!TextUtils.isEmpty(getIntent().getStringExtra("splashAdvertise"))) {
            backActivity = getIntent().getStringExtra("splashAdvertise");
        }
        goBack = false;
        // If creating the WebView with this activity throws Resources.NotFoundException, it is
        // created again with a context made from a new, default Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {// 创建失败时改用新的配置上下文重新创建
            LogUtil.d("MyWebPage 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        // The title bar and container must exist before the clients are attached, and the bridge
        // must be registered before loadUrl so the first page can already see window.android.
        initBaseView(webView);
        CommonWeb.getInstance().initView(webView);
        setWebViewClient(webView);
        setWebChromeClient(webView);
        webView.addJavascriptInterface(new Jsface(), "android");// 打通安卓与js的交互
        loadUrl = getIntent().getStringExtra(CommonWeb.WEB_URL);
        loadUrl = AppUtil.getWebUrl(loadUrl);
        LogUtil.logLogic("加载的url链接:" + loadUrl);
        webView.loadUrl(loadUrl);
    }

    @Override
    public void start() {
    }

    /**
     * 标题栏高度
     */
    private int titleBarH;

    /**
     * 初始化Base View
     *
     * @param wb webView
     */
    private void initBaseView(WebView wb) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        View view = View.inflate(this, R.layout.view_top_layout, null);
        // The bar height is worked out once, as 50dp in pixels, and kept in the field for later
        // calls.
        if (titleBarH == 0) {
            titleBarH = AppUtils.dip2px(50);
        }
        LinearLayout.LayoutParams layParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layParams1.height = titleBarH;
        view.setLayoutParams(layParams1);
        // The title and back views are looked up by ids from another package's R class, within the
        // inflated top layout.
        titleTv = view.findViewById(com.xld.tljy.R.id.topViewTitle);
        String title = getIntent().getStringExtra(CommonWeb.WEB_TITLE);
        titleTv.setText(title);
        linearLayout.addView(view);
        // LinearLayout converts these RelativeLayout params into its own, so the WebView matches
        // the parent width and takes the space under the bar.
        linearLayout.addView(wb, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout backRl = view.findViewById(com.xld.tljy.R.id.topViewBack);
        // The on-screen back button and the system back key (onBackPressed) both go through
        // back().
        backRl.setOnClickListener(v -> back());// 注册返回按钮事件
        // addContentView adds the tree on top of the layout from attachLayoutRes, at full width
        // and height.
        MyWebPage.this.addContentView(linearLayout, layParams);
    }

    /**
     * 设置WebViewClient监听器
     *
     * @param wb webView
     */
    private void setWebViewClient(WebView wb) {
        wb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result lets the WebView load every link itself, with no
                // handling by the app.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay opens for each page start. It is closed by onPageFinished,
                // by both error callbacks and by progress reaching 100, so no load path leaves it
                // open.
                MyLoadViewManager.getInstance().show(MyWebPage.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {// 网页加载结束
                super.onPageFinished(view, url);
                MyLoadViewManager.getInstance().close();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                int errorCode = 0;
                String msg = null;
                // Before API 23 the error details are not read, so the log shows code 0 and msg
                // null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (error != null) {
                        errorCode = error.getErrorCode();
                        if (error.getDescription() != null) {
                            msg = error.getDescription().toString();
                        }
                    }
                }
                LogUtil.d(TAG, "-onReceivedError 网络加载异常:" + errorCode + " msg:" + msg);
                MyLoadViewManager.getInstance().close();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() rejects the certificate problem and stops that load. The error is only
                // logged and the overlay closed; the user sees no message.
                handler.cancel();
                int errorCode = 0;
                String msg = "";
                if (error != null) {
                    errorCode = error.getPrimaryError();
                    msg = error.toString();
                }
                LogUtil.d(TAG, "-onReceivedSslError 网络加载异常:" + errorCode + " msg:" + msg);
                MyLoadViewManager.getInstance().close();
            }
        });
    }

    /**
     * 设置WebView客户端
     *
     * @param wb WebView
     */
    private void setWebChromeClient(WebView wb) {
        wb.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (TextUtils.isEmpty(title) || title.contains("http") || title.length() >= 15)
                    return;
                LogUtil.d(TAG, "标题：" + title);
                // Reaching a blank page through history navigation means there is nothing left to
                // show, so the activity closes instead of showing "about:blank" as a title.
                if (goBack && "about:blank".equals(title)) {// 通过webView.goBack返回到空白页时关闭页面
                    finish();
                    return;
                }
                if (titleTv != null) {
                    titleTv.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d("网页加载进度：" + newProgress + "%");
                if (newProgress == 100) {// 网页加载完毕，关闭 loading
                    MyLoadViewManager.getInstance().close();
                }
            }
        });
    }

    /**
     * 购买礼包，成功后刷新页面
     */
    private void savePayOrder(int giftId, int payTypePlatform) {
        // PayManager.requestGift reports back through onUpdate. Only the value 1 causes a refresh,
        // and other values do nothing here.
        PayManager.requestGift(this, giftId, payTypePlatform, new MsgCallback() {
            @Override
            public void onUpdate(int number) {
                // The refresh is posted to ZyBaseAgent.HANDLER so the WebView calls run there and
                // not on the callback's thread.
                ZyBaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (number == 1) {
                            if (webView != null) {// 重新显示网页，刷新数据
                                LogUtil.d(TAG, "购买成功后刷新页面数据---22" + loadUrl);
                                // History is cleared before loading loadUrl again, so back()
                                // cannot return to pages from before the purchase.
                                webView.clearHistory();
                                webView.loadUrl(loadUrl);
                            }
                        }
                    }
                });
            }
        });
    }

    //开始注销
    private void startSureResetAccount(long userId, String reason) {
        FindPresenter provider = new FindPresenter();
        ResetAccountRequest resetAccountRequest = new ResetAccountRequest(userId, reason);
        // FindPresenter.resetAccount is called with this activity and a request holding the user
        // id and the reason text.
        provider.resetAccount(MyWebPage.this, resetAccountRequest, new RequestCallback() {

            @Override
            public void onFail(String data, int code, int page) {
                AppUtil.showToast(MyWebPage.this, "注销异常：" + data);
            }


            @Override
            public void onSuccess(Object data, String msg, int code, int page) {
                AppUtil.showToast(MyWebPage.this, "账号注销成功");
                // On success, local login data, the cached user id, age and nickname are cleared
                // before the login screen opens.
                LoginOutManager.clearData(MyWebPage.this);
                CacheData.INSTANCE.setMUserId(0);
                CacheData.INSTANCE.setMAge("");
                Cache.getInstance(MyWebPage.this).save("myNickName", "");
                Intent intent = new Intent(MyWebPage.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so back
                // cannot return to the deleted account's pages.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtils.startActivity(MyWebPage.this, intent, true);
            }
        });
    }

    /**
     * WebView返回键
     */
    private void back() {
        // goBack is set before goBack() so that onReceivedTitle can tell a history step apart from
        // a fresh load.
        if (webView != null && webView.canGoBack()) {// 网页可返回，就直接返回网页上一页
            goBack = true;
            webView.goBack();
        } else {// 网页已经返回到最后一页或者直接点击返回才来到这里
            if (!TextUtils.isEmpty(backActivity)) {// 是指定页面，还是安卓默认返回
                if ("Home".equals(backActivity)) {
                    // The true flag is passed to AppUtils.startActivity for both targets. This
                    // method does not call finish() itself on this path.
                    AppUtils.startActivity(this, HomeActivity.class, true);
                } else if ("Login".equals(backActivity)) {
                    AppUtils.startActivity(this, LoginActivity.class, true);
                }
                LogUtil.d(TAG, "闪屏回到指定页面");
            } else {
                LogUtil.d(TAG, "-finish");
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy. PayManager.onDestroy follows, matching
        // the onCreate call made when the page was created.
        if (webView != null) {
            webView.destroy();
        }
        PayManager.onDestroy();
    }

    public class Jsface {// 打通安卓与js的交互
        @JavascriptInterface
        public void DownloadLink(final String info) {
            // Opens the string passed in as a URI with an ACTION_VIEW intent in the BROWSABLE
            // category, so it goes to an outside app such as a browser.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            Uri uri = Uri.parse(info);
            intent.setData(uri);
            startActivity(intent);
        }

        @JavascriptInterface
        public void shareUrl(String shareUrl, String sharePic, String shareTitle, String shareDesc, String shareId) {
            LogUtil.logLogic("分享_shareUrl：" + shareUrl + "\n类型：" + sharePic + "标题" + shareTitle + shareDesc + shareId);
            // The cached user id and nickname are passed to MyWebManager.doShare along with the
            // five values from the page.
            MyWebManager.doShare(MyWebPage.this, shareUrl, sharePic, shareTitle, shareDesc, shareId, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void toUserInfoPage(int userID, int sex) {
            // The profile opens only when the sex given by the page differs from the current
            // user's. Otherwise the call just logs.
            if (sex != CacheData.INSTANCE.getMSex()) {// 异性之间显示资料
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebPage.this, userID);
            }
            LogUtil.d("mywebpageinfo", "数据:" + userID + "   " + userID);

        }

        @JavascriptInterface
        public void toPayDailyGiftPack(int commodityID, int payType) {
            LogUtil.d("跳转支付 toPayDailyGiftPack--购买商品ID--" + commodityID + "--支付类型--" + payType);
            // commodityID is passed as giftId and payType as payTypePlatform. A result of 1
            // reloads the page.
            savePayOrder(commodityID, payType);
        }

        @JavascriptInterface
        public void applyRewardsPoints() {
            // TaskManager reports a code. Only 1 opens DailyRewardActivity, and the false flag is
            // passed to AppUtils.startActivity here.
            TaskManager.request(MyWebPage.this, CacheData.INSTANCE.getMUserId(), code -> {
                if (code == 1) {// 跳转到奖励页面
                    AppUtils.startActivity(MyWebPage.this, DailyRewardActivity.class, false);
                }
            });
        }

        @JavascriptInterface
        public void jumpToLoginPage() {// 跳转到登录页面
            LogUtil.d("跳转登录注册页 jumpToLoginPage");
            // LoginManger.startActivity is given the values 9 and true, which are not explained
            // here.
            LoginManger.startActivity(MyWebPage.this, 9, true);
        }

        @JavascriptInterface
        public void shareUrlAdvertise(String bannerUrl, String type, String title, String desc, String imgUrl) {
            LogUtil.d(TAG, "分享_shareUrlAdvertise：" + bannerUrl + "\n类型：" + type + "标题_" + title + desc + imgUrl);
            // This uses the same doShare as shareUrl, with arguments matched by position: type
            // fills the second slot and imgUrl the fifth.
            MyWebManager.doShare(MyWebPage.this, bannerUrl, type, title, desc, imgUrl, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        @JavascriptInterface
        public void sureToResetAccount(int userId, String type) {
            LogUtil.d(TAG, "注销的用户——" + userId + "--理由--" + type);
            // Both checks stop the call with a toast: a user id of zero or below, or an empty
            // reason. The int id is widened to long for the request.
            if (userId <= 0) {
                AppUtil.showToast(MyWebPage.this, "用户失效，请重新注销");
                return;
            }
            if (TextUtils.isEmpty(type)) {
                AppUtil.showToast(MyWebPage.this, "请至少选择一个注销理由");
                return;
            }
            LogUtil.d(TAG, "注销账号_sureToResetAccount：" + userId + "注销理由：" + type);
            startSureResetAccount(userId, type);
        }

        @JavascriptInterface
        public void cancelResetAccount() {
            LogUtil.d(TAG, "取消注销");
            // Closes the page without sending any request to the server.
            finish();
        }

        @JavascriptInterface
        public void setVisualConfig(String info) {
            LogUtil.logWendy("优质女神 H5 设置价格--" + info);
            // Empty input is rejected before parsing. The null check that follows handles a Gson
            // result that holds no object.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast(ZyBaseAgent.getActivity(), "参数为空");
                return;
            }
            final VideoConfig receive = new Gson().fromJson(info, VideoConfig.class);
            if(receive== null) {
                AppUtil.showToast(ZyBaseAgent.getActivity(), "参数为空");
                return;
            }
            LogUtil.logWendy("收到的参数：info= " + info + "--最终结果= " + receive);
            RequestManager.setVisualConfig(ZyBaseAgent.getActivity(), receive, new RequestBack() {

                @Override
                public void onFail(String data, int code, int page) {
                    super.onFail(data, code, page);
                    // SettingUtil.dealWithError is given the same code in both code arguments.
                    SettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, data);
                    LogUtil.logWendy("设置价格失败--code= " + code + "--msg= " + data);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int page) {
                    super.onSuccess(data, msg, code, page);
                    LogUtil.logWendy("设置价格成功--code= " + code + "--msg= " + msg);
                    // The toast is posted to the main handler. The page is then told by calling
                    // its successSetUp() function.
                    ZyBaseAgent.HANDLER.post(() -> AppUtil.showToast(ZyBaseAgent.getActivity(), msg));
                    if (webView != null) {
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }
            });
        }

        @JavascriptInterface
        public void applyLogout(int userId, String type) {//开始账号注销
            LogUtil.d(TAG, "注销的用户——" + userId + "--理由--" + type);
            // Uses the same checks as sureToResetAccount, but sends the request through
            // RequestManager.applyLogout and shows a different message for an invalid user.
            if (userId <= 0) {
                AppUtil.showToast(MyWebPage.this, "用户失效，请退出页面重新走注销流程");
                return;
            }
            if (TextUtils.isEmpty(type)) {
                AppUtil.showToast(MyWebPage.this, "请至少选择一个注销理由");
                return;
            }
            LogUtil.d(TAG, "注销账号_applyLogout：" + userId + "注销理由：" + type);
            applyLogOut(userId, type);
        }

        @JavascriptInterface
        public void recalledLogout(int userId) {//撤回账号注销
            LogUtil.d(TAG, "撤回注销的用户——" + userId);
            // Only the user id is checked here, because withdrawing a deletion takes no reason.
            if (userId <= 0) {
                AppUtil.showToast(MyWebPage.this, "用户失效，请退出页面重新走注销流程");
                return;
            }
            LogUtil.d(TAG, "撤回注销账号_recalledLogout：" + userId);
            recalledLogOut(userId);
        }

        @JavascriptInterface
        public void shareImgBase64(String dataUrl, String sid) {
            LogUtil.d(TAG, "分享_shareImgBase64：" + dataUrl + "\n类型：" + sid);
            // MyWebManager.doShare2 takes the sid first and then the dataUrl, the reverse of the
            // order the page sends them in.
            MyWebManager.doShare2(MyWebPage.this, sid, dataUrl);
        }
    }

    /**
     * On success the page stays open and its successRevoke() function is called. Failures go to
     * SettingUtil.dealWithError and are logged.
     */
    private void applyLogOut(long userId, String reason) {
        ResetAccountRequest request = new ResetAccountRequest(userId, reason);
        RequestManager.applyLogout(MyWebPage.this, request, new RequestBack() {


            @Override
            public void onFail(String data, int code, int page) {
                LogUtil.d("申请注销失败--code= ", code + "--msg= " + data);
                SettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, data);
            }


            @Override
            public void onSuccess(Object data, String msg, int code, int page) {
                if (webView != null) {
                    webView.loadUrl("javascript:successRevoke()");
                }
            }
        });
    }

    private void recalledLogOut(long userId) {
        // Test wraps only the user id to build the request body for RequestManager.recalledLogout.
        Test request = new Test(userId);
        RequestManager.recalledLogout(MyWebPage.this, request, new RequestBack() {
            @Override
            public void onFail(String data, int code, int page) {
                LogUtil.d("撤回注销失败--code= ", code + "--msg= " + data);
                SettingUtil.INSTANCE.dealWithError(code, code, MyWebPage.this, data);
            }

            @Override
            public void onSuccess(Object data, String msg, int code, int page) {
                // Once the withdrawal succeeds, the page shows a toast and closes. Failures are
                // handled the same way as in applyLogOut.
                AppUtil.showToast(MyWebPage.this, "已撤销成功");
                finish();
            }
        });
    }
}
