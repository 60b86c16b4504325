/*
 * initView builds the screen in code: initBaseView stacks the top bar and the WebView in a
 * vertical LinearLayout, CommonWeb applies the shared settings, and the two clients tie the
 * loading overlay and the title to the page. The title comes from the intent extra, else
 * getDefaultTitle, and the page's own title is used only when both are empty. The top bar's back
 * button and the hardware back key share back(). onDestroy closes the overlay and destroys the
 * WebView.
 */
package zyxd.fish.live.web;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.base.BaseActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * A web screen in its plainest form: the app's top bar with a back button and a title above a
 * WebView that loads one address. Back goes back in the page's history first. Subclasses name
 * the address and the title.
 */
abstract class PlainWebPage extends BaseActivity {

    protected WebView webView;
    private TextView titleTv;

    /** The address to load; null or empty shows an empty page. */
    protected abstract String getLoadUrl();

    /** The title shown when the caller passed none. */
    protected abstract String getDefaultTitle();

    @Override
    protected int attachLayoutRes() {
        // The views built in initView are added over this layout with addContentView rather than
        // replacing it.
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
        // If creating the WebView throws Resources.NotFoundException, it is created again from a
        // context built from a fresh Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            LogUtil.d(getClass().getSimpleName() + " WebView 异常：" + e);
            webView = new WebView(createConfigurationContext(new Configuration()));
        }
        initBaseView(webView);
        CommonWeb.getInstance().initView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation shows the loading overlay and onPageFinished closes it, so
                // redirects show it more than once.
                MyLoadViewManager.getInstance().show(PlainWebPage.this);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLoadViewManager.getInstance().close();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                String given = getIntent().getStringExtra(CommonWeb.WEB_TITLE);
                // The page's title is shown only when neither an extra nor a default title is set,
                // and a title starting with "http" is skipped so an address doesn't appear as the
                // title.
                if (TextUtils.isEmpty(given) && TextUtils.isEmpty(getDefaultTitle())
                        && titleTv != null && title != null && !title.startsWith("http")) {
                    titleTv.setText(title);
                }
            }
        });
        String url = AppUtil.getWebUrl(getLoadUrl());
        LogUtil.d(getClass().getSimpleName() + " 加载的url链接:" + url);
        // An empty address loads nothing, leaving the page blank under the top bar.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void initBaseView(WebView wb) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        View top = View.inflate(this, R.layout.view_top_layout, null);
        LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top bar's height is fixed at 50 dp, converted to pixels.
        topParams.height = AppUtils.dip2px(50);
        top.setLayoutParams(topParams);
        titleTv = top.findViewById(com.xld.tljy.R.id.topViewTitle);
        String title = getIntent().getStringExtra(CommonWeb.WEB_TITLE);
        titleTv.setText(TextUtils.isEmpty(title) ? getDefaultTitle() : title);
        RelativeLayout back = top.findViewById(com.xld.tljy.R.id.topViewBack);
        // The top bar's back button takes the same path as the hardware back key.
        back.setOnClickListener(v -> back());
        root.addView(top);
        root.addView(wb, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Added on top of the attachLayoutRes layout, filling the whole screen.
        addContentView(root, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Steps back through the page's history before closing; protected so a subclass can change it.
     */
    protected void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the default handling never also finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The overlay is closed in case a page is still loading; webView is nulled so a later
        // back() simply finishes.
        MyLoadViewManager.getInstance().close();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
