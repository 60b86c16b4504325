/*
 * Hosts a caller-supplied URL in a WebView and exposes a JavaScript bridge named "android".
 * Through the bridge the page can start sharing, open a profile, buy a gift pack, check a reward
 * task or set a video-call price. initView builds the WebView with a context fallback, puts it
 * under a title bar titled from the WEB_TITLE extra, and installs the clients and the bridge. It
 * then loads the WEB_URL extra after AppUtil.getWebUrl, and navigation is kept to that URL's host.
 * PayManager follows the activity through onCreate, onResume and onDestroy, and a completed
 * purchase clears history and reloads the raw WEB_URL extra.
 */
package zyxd.fish.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.callenia.baselibrary.bean.VideoConfig;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.manager.PayManager;
import zyxd.fish.live.manager.TaskManager;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.DailyRewardActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;
import zyxd.fish.live.utils.SettingUtil;

public class MyWebViewNoScreenshots extends BaseActivity {
    //必要参数
    private WebView webView;
    private TextView titleTv;

    private int titleBarH;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PayManager is started after the base activity setup and stopped in onDestroy, so
        // purchase callbacks only arrive while this screen exists.
        PayManager.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // PayManager is notified on every resume, including a return from an outside payment
        // screen.
        PayManager.onResume();
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_nothing_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void start() {

    }

    @Override
    public void initView() {
        try {
            // If constructing with the activity context throws Resources.NotFoundException, a
            // WebView on a context from an empty Configuration is used instead.
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            LogUtil.d("MyWebPage 异常：" + e);
            webView = new WebView(this.createConfigurationContext(new Configuration()));
        }

        initBaseView(webView);
        //初始化webView
        CommonWeb.getInstance().initView(webView);

        //设置client
        setWebViewClient(webView);

        setWebChromeClient(webView);

        //注册Js接口
        webView.addJavascriptInterface(new Jsface(), "android");

        // The bridge registered just above must come before loadUrl, since interfaces added with
        // addJavascriptInterface only appear in pages loaded after the call. The URL is not
        // stored, so the host check and savePayOrder read the extra again.
        String webUrl = AppUtil.getWebUrl(getIntent().getStringExtra(CommonWeb.WEB_URL));
        LogUtil.d("加载的url链接:" + webUrl);

        webView.loadUrl(webUrl);
    }

    /**
     * 基础视图
     */
    private void initBaseView(WebView wwView) {
        LinearLayout webRoot = new LinearLayout(this);
        webRoot.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams webRootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        View topView = View.inflate(this, R.layout.view_top_layout, null);
        if (titleBarH == 0) {
            titleBarH = AppUtils.dip2px(50);
        }
        LinearLayout.LayoutParams topViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        topViewParam.height = titleBarH;
        topView.setLayoutParams(topViewParam);
        titleTv = topView.findViewById(com.xld.tljy.R.id.topViewTitle);
        String title = getIntent().getStringExtra(CommonWeb.WEB_TITLE);
        // A missing extra gives null, which TextView shows as empty text until onReceivedTitle may
        // fill it.
        titleTv.setText(title);

        webRoot.addView(topView);
        webRoot.addView(wwView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout topViewBack = topView.findViewById(com.xld.tljy.R.id.topViewBack);
        topViewBack.setOnClickListener(v -> back());

        this.addContentView(webRoot, webRootParam);
    }

    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void setWebViewClient(WebView wwView) {
        wwView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // The bridge stays with the site of the page that was opened: a link or
                        // redirect to another site is not loaded here.
                        String host = Uri.parse(AppUtil.getWebUrl(getIntent().getStringExtra(CommonWeb.WEB_URL))).getHost();
                        // A link whose host equals the start URL's host gets super's answer and
                        // loads in this WebView. One on any other host returns true and goes
                        // nowhere. TextUtils.equals compares exactly, so two missing hosts also
                        // count as equal.
                        return !TextUtils.equals(host, request.getUrl().getHost()) || super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The overlay is shown for each navigation and closed in onPageFinished.
                        MyLoadViewManager.getInstance().show(MyWebViewNoScreenshots.this);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        MyLoadViewManager.getInstance().close();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // The version check guards getErrorCode and getDescription, which need API
                        // 23.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (error != null) {
                                int errorCode = error.getErrorCode();
                                String errStr = "";
                                if (error.getDescription() != null) {
                                    errStr = error.getDescription().toString();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Every SSL error cancels the load, so such pages never show.
                        handler.cancel();
                        if (error != null) {
                            String errStr = "";
                            int errCode = error.getPrimaryError();
                            if (errStr != null) {
                                errStr = error.toString();
                            }
                        }
                    }
                });
    }

    private void setWebChromeClient(WebView wwView) {
        wwView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        return super.onJsPrompt(view, url, message, defaultValue, result);
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        // Only a non-empty title without "http" and shorter than 15 characters
                        // replaces the one from WEB_TITLE.
                        if (!TextUtils.isEmpty(title)) {
                            if (!title.contains("http")) {
                                if (title.length() < 15) {
                                    if (titleTv != null) {
                                        titleTv.setText(title);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        LogUtils.d("网页加载进度：" + newProgress + "%");
                    }
                });
    }


    /**
     * The WebView calls these bridge methods on its own background thread, not the UI thread,
     * which is why toasts and page reloads are posted to ZyBaseAgent.HANDLER.
     */
    public class Jsface {
        /**
         * h5唤起app分享
         */
        @JavascriptInterface
        public void shareUrl(String imgUrl, String type, String shareTitle, String shareDesc, String inviteCode) {
            LogUtil.d("分享_shareUrl_不能截屏_：" + imgUrl + "\n类型：" + type + "标题" + shareTitle + shareDesc + inviteCode);
            // The share carries the current user's id and nickname from CacheData along with the
            // page's arguments.
            MyWebManager.doShare(MyWebViewNoScreenshots.this, imgUrl, type, shareTitle, shareDesc, inviteCode, CacheData.INSTANCE.getMUserId(), CacheData.INSTANCE.getMNick());
        }

        /**
         * h5唤起app，跳转到用户详情页面
         */
        @JavascriptInterface
        public void toUserInfoPage(int userId, int type) {
            // The profile opens only when type differs from the cached sex value of the current
            // user. When they are equal, the call only logs.
            if (type != CacheData.INSTANCE.getMSex()) {
                MFGT.INSTANCE.gotoUserInfoActivity(MyWebViewNoScreenshots.this, userId);
            }
            Log.e("mywebpageinfo", "数据:" + userId + "   " + userId);
        }

        /**
         * 跳转支付每日礼包
         */
        @JavascriptInterface
        public void toPayDailyGiftPack(int prodId, int payWay) {
            LogUtil.d("跳转支付 toPayDailyGiftPack-" + "-购买商品ID--" + prodId + "--支付类型--" + payWay);
            // prodId and payWay go to savePayOrder in that order, as its giftId and night
            // parameters.
            savePayOrder(prodId, payWay);
        }

        /**
         * 申请奖励点
         */
        @JavascriptInterface
        public void applyRewardsPoints() {
            // Only a result of 1 opens DailyRewardActivity; any other value does nothing.
            TaskManager.request(MyWebViewNoScreenshots.this, CacheData.INSTANCE.getMUserId(), taskInfo -> {
                if (taskInfo == 1) {
                    AppUtils.startActivity(MyWebViewNoScreenshots.this, DailyRewardActivity.class, false);
                }
            });
        }

        /**
         * 优质女神设置视频通话价格
         */
        @JavascriptInterface
        public void setVisualConfig(String info) {
            LogUtil.logWendy("优质女神 H5 设置价格--" + info);
            // isEmpty covers null and "", so either stops with a toast before parsing.
            if (TextUtils.isEmpty(info)) {
                AppUtil.showToast(ZyBaseAgent.getActivity(), "参数为空");
                return;
            }

            Gson gson = new Gson();
            // Malformed JSON makes fromJson throw instead of returning null. Null comes back for
            // input that is the JSON literal null.
            VideoConfig result = gson.fromJson(info, VideoConfig.class);
            if (result == null) {
                AppUtil.showToast(ZyBaseAgent.getActivity(), "参数为空");
                return;
            }

            LogUtil.logWendy("收到的参数：" + "info= " + info + "--" + "最终结果= " + result);
            // The request and its error handling use the current activity from ZyBaseAgent, not
            // necessarily this one.
            RequestManager.setVisualConfig(ZyBaseAgent.getActivity(), result, new RequestBack() {
                @Override
                public void onFail(String msg, int code, int requestCode) {
                    super.onFail(msg, code, requestCode);
                    SettingUtil.INSTANCE.dealWithError(code, code, MyWebViewNoScreenshots.this, msg);
                    LogUtil.logWendy("设置价格失败--" + "code= " + code + "--" + "msg= " + msg);
                }

                @Override
                public void onSuccess(Object data, String msg, int code, int requestCode) {
                    super.onSuccess(data, msg, code, requestCode);
                    LogUtil.logWendy("设置价格成功--" + "code= " + code + "--" + "msg= " + msg);
                    // The toast is posted to the main handler because this callback is not assumed
                    // to be on the UI thread.
                    ZyBaseAgent.HANDLER.post(() -> AppUtil.showToast(ZyBaseAgent.getActivity(), msg));
                    if (webView != null) {
                        // The page must define a global successSetUp function, which this
                        // javascript: URL runs inside the current page.
                        webView.loadUrl("javascript:successSetUp()");
                    }
                }
            });
        }

        /**
         * h5唤起app分享，带图片的base64,不能截屏
         */
        @JavascriptInterface
        public void shareImgBase64(String base64, String des) {
            LogUtil.d("分享_shareImgBase64：" + base64 + "\n类型：" + des);
            // The base64 image data goes straight to doShare2 with its description.
            MyWebManager.doShare2(MyWebViewNoScreenshots.this, des, base64);
        }
    }

    /**
     * 支付信息
     */
    private void savePayOrder(int giftId, int night) {
        // Only an update code of 1 triggers the refresh; other codes are ignored.
        PayManager.requestGift(this, giftId, night, new MsgCallback() {
            @Override
            public void onUpdate(int code) {
                // The refresh is posted to the main handler because WebView methods have to run on
                // the UI thread.
                ZyBaseAgent.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            if (webView != null) {
                                LogUtil.d("购买成功后刷新页面数据---22");

                                webView.clearHistory();
                                // The reload uses the WEB_URL extra as given, without getWebUrl,
                                // so the page shows data updated by the purchase.
                                webView.loadUrl(getIntent().getStringExtra(CommonWeb.WEB_URL));
                            }
                        }
                    }
                });
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (webView == null || !webView.canGoBack()) {
            super.onBackPressed();
        }
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }

        // PayManager is stopped after the WebView is destroyed, closing the pairing begun in
        // onCreate.
        PayManager.onDestroy();
    }
}
