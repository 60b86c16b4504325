package zyxd.fish.live.web;

import android.annotation.SuppressLint;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings every web page of the app shares, and the extras that hand a page its address and
 * title.
 */
public class CommonWeb {

    /** Extra holding the address a web page loads. */
    public static final String WEB_URL = "myWebUrl";
    /** Extra holding the title a web page shows. */
    public static final String WEB_TITLE = "myWebTitle";

    private static CommonWeb ourInstance;

    private CommonWeb() {
    }

    public static CommonWeb getInstance() {
        if (ourInstance == null) {
            synchronized (CommonWeb.class) {
                if (ourInstance == null) {
                    ourInstance = new CommonWeb();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Turns on what the app's H5 pages need: JavaScript (the pages call back through "android"),
     * DOM storage, wide view port and mixed content, and fixes the text zoom.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initView(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    /**
     * Clears what the page kept (history, cache, form data) so the next load starts afresh.
     */
    public void reset(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
    }
}
