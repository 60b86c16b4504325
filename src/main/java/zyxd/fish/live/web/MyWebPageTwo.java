/*
 * Shows one in-app web document, picked by the integer "web_type" intent extra, in a WebView built
 * in code under a title bar. initView shows the loading overlay and lets initInfo choose the title
 * and URL. It then builds the WebView, stacks the title bar above it, installs both clients, and
 * loads the URL after passing it through AppUtil.getWebUrl. The WebViewClient opens and closes the
 * overlay around each page load, and the chrome client may replace the title with a short page
 * title. Back, from the title bar or the system key, steps through WebView history before
 * finishing.
 */
package zyxd.fish.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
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

import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.AppUtil;

public class MyWebPageTwo extends BaseActivity {

    //必要参数
    private WebView webView;
    /**
     * initInfo fills both fields before initBaseView reads title, so initInfo has to run first in
     * initView.
     */
    private String webUrl, title;
    private TextView titleTv;

    /**
     * Nothing assigns this before initBaseView, so the first build always sets it to 50dp there.
     */
    private int titleBarH;

    @Override
    protected int attachLayoutRes() {
        // The visible page is added on top of this content later by addContentView in
        // initBaseView.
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
        // The overlay shown here stays up until onPageFinished closes it.
        MyLoadViewManager.getInstance().show(MyWebPageTwo.this);

        initInfo();
        // If constructing with the activity context throws Resources.NotFoundException, the
        // WebView is built on a context made from an empty Configuration instead.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            LogUtil.d("WebView PageTwo 异常：" + e);
            webView = new WebView(this.createConfigurationContext(new Configuration()));
        }

        // The title bar and WebView are attached before the WebView is configured and loaded.
        initBaseView(webView);
        //初始化webView
        CommonWeb.getInstance().initView(webView);

        //设置client
        setWebViewClient(webView);

        setWebChromeClient(webView);

        // Every URL passes through getWebUrl before loading, whether it comes from a helper, a
        // fixed address or an intent extra.
        webUrl = AppUtil.getWebUrl(webUrl);
        LogUtil.d("加载的url链接:" + webUrl);
        webView.loadUrl(webUrl);
    }

    private void initInfo() {
        // A missing extra gives 0, which falls to default and so loads the user agreement with a
        // null title.
        int webType = getIntent().getIntExtra("web_type", 0);

        // This default stays in place for type 0, unknown types, and type 6 without an invite
        // link.
        webUrl = getUserAgreement();

        switch (webType) {
            case 1:    // 隐私政策
                title = getString(R.string.privacy_policy);
                webUrl = getPrivate();
                break;
            case 2:    //用户服务协议
                title = getString(R.string.user_service_policy);
                webUrl = getUserAgreement();
                break;
            case 3:    //主播管理规范
                title = getString(R.string.management_norms_of_anchors);
                // Types 3, 4, 5 and 9 use fixed absolute addresses instead of the domain-plus-path
                // helpers below.
                webUrl = "http://web.example/broadcaster-agreement.html";
                break;
            case 4:     //社区用户违规管理规则
                title = getString(R.string.community_users_violate_management_rules);
                webUrl = "http://api.example/community-convention.html";
                break;
            case 5:
                title = "如何赚钱";
                webUrl = "http://api.example/h5/liveProfit/qun.html";
                break;
            case 6:
                title = "邀请拿奖励";
                //邀请链接
                String inviteUrl = getIntent().getStringExtra("inviteUrl");
                // isEmpty covers both null and "", so either keeps the default agreement URL while
                // the invite title is still shown.
                if (!TextUtils.isEmpty(inviteUrl)) {
                    webUrl = inviteUrl;
                }
                break;
            case 7:
                title = "用户充值协议";
                webUrl = getUserRechargeAgreement();
                break;
            case 8:
                title = "VIP会员服务协议";
                webUrl = getVipRechargeAgreement();
                LogUtil.d("跳转VIP会员协议-" + webUrl + title);
                break;
            case 9: // 交换联系方式服务协议
                title = "交换联系方式服务协议";
                webUrl = "http://api.example/exchange-proctol.html";
                break;
            case 11:
                // Type 11 sets no title and takes the myWebUrl extra as is, replacing the default
                // even when the extra is absent.
                webUrl = getIntent().getStringExtra("myWebUrl");
                break;
            default:
                break;
        }
    }

    /**
     * 获取隐私政策
     */
    private String getPrivate() {
        String domain = "https://api.example/";
        // The domain ends in a slash, so the value from getProtect is appended as a path under it.
        return domain + AppUtils.getProtect(this);
    }

    /**
     * 获取用户服务协议
     */
    private String getUserAgreement() {
        String domain = "https://api.example/";

        return domain + AppUtils.getUserService(this);
    }

    /**
     * 获取充值协议
     */
    private String getUserRechargeAgreement() {
        String domain = "https://api.example/";
        return domain + AppUtils.getChargeProtect(this);
    }

    /**
     * 获取VIP会员协议
     */
    private String getVipRechargeAgreement() {
        String domain = "https://api.example/";
        // Unlike the other helpers, this path comes from CacheData, so the URL depends on what was
        // cached earlier.
        return domain + CacheData.INSTANCE.getVipAgreement();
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
        // The fixed height overrides the WRAP_CONTENT given to the constructor.
        topViewParam.height = titleBarH;
        topView.setLayoutParams(topViewParam);
        // The reference is kept so onReceivedTitle can overwrite the text later.
        titleTv = topView.findViewById(com.xld.tljy.R.id.topViewTitle);
        // With a null title the layout's own text is left in place.
        if (title != null) {
            titleTv.setText("" + title);
        }

        webRoot.addView(topView);
        // Added second, with MATCH_PARENT, the WebView fills the space under the fixed-height bar.
        webRoot.addView(wwView, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));


        RelativeLayout topViewBack = topView.findViewById(com.xld.tljy.R.id.topViewBack);
        topViewBack.setOnClickListener(v -> back());

        // addContentView adds this tree alongside the existing content instead of replacing it.
        this.addContentView(webRoot, webRootParam);
    }

    private void back() {
        // This is shared by the title-bar button and onBackPressed: it goes back one page while
        // history exists, else closes the screen.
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
                        return super.shouldOverrideUrlLoading(view, request);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // This runs for every navigation, so the overlay reappears on each new
                        // page and not only the first one.
                        MyLoadViewManager.getInstance().show(MyWebPageTwo.this);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        MyLoadViewManager.getInstance().close();
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        // getErrorCode and getDescription on WebResourceError need API 23, hence
                        // the version check.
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
                        // Any SSL error cancels the load, so a page with a certificate problem is
                        // never shown.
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
                    public void onReceivedTitle(WebView view, String mTitle) {
                        super.onReceivedTitle(view, mTitle);
                        // Only a non-empty title without "http" and shorter than 15 characters
                        // replaces the bar text. A title showing the URL itself, or a 20-character
                        // title, leaves the earlier title.
                        if (!TextUtils.isEmpty(mTitle)) {
                            if (!mTitle.contains("http")) {
                                if (mTitle.length() < 15) {
                                    if (titleTv != null) {
                                        titleTv.setText(mTitle);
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

    @Override
    public void onBackPressed() {
        // With history the page goes back one step; without it the default handling closes the
        // activity.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed after super.onDestroy so its native resources are released
            // with the activity.
            webView.destroy();
        }
    }
}
