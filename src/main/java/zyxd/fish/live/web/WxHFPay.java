/*
 * Shows a payment web page in a WebView built in code, and reports the order once the user leaves.
 * onCreate resets the order fields, builds the layout and installs both clients. It then reads the
 * URL, order id, price and goods id from the launching intent and loads the page with a Referer
 * header. The user leaves either when the page calls startRechargePage on the object exposed as
 * "android" or by pressing back. Both paths pass price and orderId to PayByWeb.checkResult before
 * finishing. Links that are not http or https go to an external app instead of being loaded.
 */
package zyxd.fish.live.web;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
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

import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.PayByWeb;
import zyxd.fish.live.ui.activity.MyBaseActivity;
import zyxd.fish.live.utils.AppUtil;

public class WxHFPay extends MyBaseActivity {

    private LinearLayout parent;
    /**
     * Order data copied from the launching intent and read again when the session ends, so it must
     * be set before the page can call back.
     */
    private float price;
    private int goodsId;
    private String orderId;

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nothing_layout);
        AppUtils.setTransBg(WxHFPay.this);
        // Sets defaults of 0, 0 and an empty id before the intent is read; a missing string extra
        // later replaces the empty id with null.
        resetRes();
        // 创建 WebView 时资源找不到，则用新的 Configuration 创建的 Context 重试
        WebView web;
        try {
            web = new WebView(WxHFPay.this);
        } catch (Resources.NotFoundException e) {
            web = new WebView(createConfigurationContext(new Configuration()));
        }

        // Layout, shared setup and both clients are installed before loadUrl, so the very first
        // navigation already passes through the clients below.
        initBaseView(web);
        CommonWeb.getInstance().initView(web);
        setWebViewClient(web);
        setWebChromeClient(web);
        final Intent intent = getIntent();
        if (intent != null) {
            final String url = intent.getStringExtra("payWebUrl");
            orderId = intent.getStringExtra("payWebOrderId");
            // Absent extras fall back to 0 for both price and goods id.
            price = intent.getFloatExtra("payWebPrice", 0f);
            goodsId = intent.getIntExtra("payWebGoodsId", 0);
            // Page script reaches JsFace as window.android; only methods marked
            // @JavascriptInterface are callable from it.
            web.addJavascriptInterface(new JsFace(), "android");
            Map<String, String> map = new HashMap<>();
            // These headers go with this first request only; navigations the page starts later do
            // not carry them.
            map.put("Referer", "pay.site.example");
            String tempUrl = AppUtil.getWebUrl(url);
            LogUtil.d("加载的url链接:" + tempUrl);
            web.loadUrl(tempUrl, map);
        } else {
            // Without an intent there is no URL to load, so the activity closes at once.
            finish();
        }
    }

    private void resetRes() {
        price = 0;
        goodsId = 0;
        orderId = "";
    }

    /**
     * Stacks a strip the height of the status bar, black at 40% opacity, above the WebView in a
     * vertical layout; -1 means MATCH_PARENT, so with a 72px status bar the WebView takes all
     * height below those 72px.
     */
    private void initBaseView(WebView web) {
        LinearLayout contentLayout = new LinearLayout(WxHFPay.this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);

        RelativeLayout transLayout = new RelativeLayout(WxHFPay.this);
        int statusBarHeight = AppUtils.getStatusBarHeight(WxHFPay.this);
        transLayout.setBackgroundColor(Color.BLACK);
        transLayout.setAlpha(0.4f);
        RelativeLayout.LayoutParams transParams = new RelativeLayout
                .LayoutParams(-1, statusBarHeight);
        transLayout.setLayoutParams(transParams);
        contentLayout.addView(transLayout);
        contentLayout.addView(web, new RelativeLayout
                .LayoutParams(-1, -1));
        // addContentView adds this tree on top of the inflated layout rather than replacing it.
        addContentView(contentLayout, params);
    }


    /**
     * Invoked from page script on a WebView background thread, not the UI thread; reports the
     * order with the stored fields and closes the screen.
     */
    public class JsFace {
        @JavascriptInterface
        public void startRechargePage() {
            PayByWeb.checkResult(price, orderId);
            finishPage();
        }
    }

    @Override
    public void onBackPressed() {
        // The back button reports the same price and orderId as the script path, so the check runs
        // whichever way the user leaves.
        super.onBackPressed();
        PayByWeb.checkResult(price, orderId);
        finishPage();
    }

    /**
     * Clears the children of parent's container when parent is set and attached, drops the
     * reference, then finishes the activity.
     */
    private void finishPage() {
        if (parent != null) {
            final ViewParent parent1 = parent.getParent();
            if (parent1 instanceof ViewGroup) {
                ((ViewGroup) parent1).removeAllViews();
            }
        }
        parent = null;
        finish();
    }

    private void setWebViewClient(WebView web) {
        web.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logLogic("微信h5支付测试：" + url);
                // 判断是否是网页加载的url
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    try {
                        ComponentName componentName = new ComponentName("com.tencent.mm",
                                "com.tencent.mm.plugin.base.stub.WXCustomSchemeEntryActivity");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.setComponent(componentName);
                        startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.logLogic("微信h5支付测试：" + e.getMessage());
                    }
                    // Returning true stops the WebView from trying to load the custom-scheme URL
                    // itself.
                    return true;
                } else {
                    // false lets the WebView load http and https pages normally.
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading view is shown on every page start, redirects included, and closed
                // again in onPageFinished.
                MyLoadViewManager.getInstance().show(WxHFPay.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLoadViewManager.getInstance().close();
            }

            /**
             * WebView 错误回调
             * @param view 回调 WebView 对象
             * @param request request请求资源
             * @param error 错误
             */
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (error != null) {
                        error.getErrorCode();
                        if (error.getDescription() != null) {
                            error.getDescription().toString();
                        }
                    }
                }
            }

            /**
             * WebView 错误回调
             * @param view 回调 WebView 对象
             * @param handler SSLErrorHandler，用于表示是否处理安全性错误
             * @param error 表示错误
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel aborts the load on any certificate error instead of proceeding.
                handler.cancel();
                if (error != null) {
                    error.getPrimaryError();
                    error.toString();
                }
            }
        });
    }

    private void setWebChromeClient(WebView web) {
        // Each override defers to the default WebChromeClient behaviour.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
