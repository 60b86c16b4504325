/*
 * Hosts a real-name verification web page in a WebView beneath a fixed title bar, and routes the
 * page's navigation, file picking and script calls to native code. initData builds the view,
 * installs the clients and the script bridge, then loads the URL passed in the intent. When the
 * external verification app returns through a scheme intent whose action is userAuthReturn,
 * getSchemeData reloads that URL with a status flag. Images chosen from the gallery are compressed
 * and uploaded on a worker thread, and the resulting URL is handed back to the page through
 * acceptUrl. The file-chooser callback, tempUrl and isInit are fields shared between the clients
 * and the activity's lifecycle callbacks.
 */
package zyxd.fish.live.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.callenia.baselibrary.utils.CacheData;
import com.callenia.baselibrary.utils.GlideCacheEngine;
import com.callenia.baselibrary.utils.GlideEngine;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import zyxd.fish.live.R;
import zyxd.fish.live.manager.LoginManger;
import zyxd.fish.live.ui.activity.MyBaseActivity;
import zyxd.fish.live.ui.view.DialogTypeTwo;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.DataUtil;
import zyxd.fish.live.utils.SettingUtil;
import zyxd.fish.live.utils.UploadListener;
import zyxd.fish.live.utils.UploadUtils;

/**
 * 实名认证页面
 */
public class MyRealPersonVerifyWebView extends MyBaseActivity {
    /**
     * Static, so it is shared by every instance: the first initBaseView sets it to 50dp and later
     * instances reuse that value.
     */
    private static int titleBarH;
    private TextView titleTv;

    private WebView webView;

    private final String TAG = "MyRealPersonVerifyWebView_";

    /**
     * Set by onShowFileChooser and answered, then cleared, in onActivityResult; it holds at most
     * one pending chooser request.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Last external-scheme URL that was launched. shouldOverrideUrlLoading puts it in place of any
     * URL that ends in .apk.
     */
    private String tempUrl;
    /**
     * Permits one fallback load of aliPayUrl after each resume. The first failed external launch
     * clears it, and onResume sets it again.
     */
    private boolean isInit = true;

    /**
     * Page loaded as a fallback the first time launching an external scheme throws.
     */
    private final String aliPayUrl = "https://render.alipay.com/p/s/i/?scheme=alipays%3A%2F%2Fplatformapi%2Fstartapp%3FappId%3D20000067%26url%3Dhttps%253A%252F%252Fcustweb.alipay.com%252Fcertify%252Fopen%252Fpersonal%252Fdispatch%252F%253Falipay_exterface_invoke_assign_target%253Dinvoke_6493942a50c0f9d1297226a9c19cd454%2526alipay_exterface_invoke_assign_sign%253D_xe_aonk_d_rb_zy_q_m_hhr_g_m8_k0tfef_nhp%25252B_apj932h%25252Bd6hxxn_ed%25252B_rug_r_uozw%25253D%25253D%26closeCurrentWindow%3DYES%26startMultApp%3DYES%26appClearTop%3Dfalse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nothing_layout);

        // initData must run first, because getSchemeData reads webView and jumpUrl, which initData
        // sets.
        initData();

        // Handles the case where the activity is started directly by a scheme return intent rather
        // than through onNewIntent.
        getSchemeData(getIntent(), TAG + "onCreate");

    }

    public void initData() {
        // Creating a WebView can throw Resources.NotFoundException; the retry uses a context built
        // from a fresh default Configuration.
        try {
            webView = new WebView(this);
        } catch (Resources.NotFoundException e) {
            LogUtil.d(TAG + "realPerson WebView 异常：" + e);
            Configuration confValue = new Configuration();
            Context context = createConfigurationContext(confValue);
            webView = new WebView(context);
        }
        initBaseView(webView);
        CommonWeb.getInstance().initView(webView);

        // True only when the manifest marks the app debuggable, so remote WebView debugging is
        // turned on only in such builds.
        boolean debuggable = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(debuggable);
        }
        // In debuggable builds the same static method is also called through reflection with true,
        // and any exception from that call is ignored.
        if (debuggable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                @SuppressLint("PrivateApi")
                final Class<?> clazz = Class.forName("android.webkit.WebView");
                Method method = clazz.getMethod("setWebContentsDebuggingEnabled", Boolean.TYPE);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(null, true);
                }
            } catch (Exception ignored) {
            }
        }
        // The clients and the bridge are installed before loadUrl so that the first page already
        // sees them.
        setWebViewClient(webView);
        setWebChromeClient(webView);
        // 注册供 JS 调用的接口对象，JS 中以 "android" 访问
        webView.addJavascriptInterface(new Jsface(), "android");
        // Kept in a field, because getSchemeData later rebuilds the status reload URL from it.
        jumpUrl = getIntent().getStringExtra(CommonWeb.WEB_URL);
        LogUtil.d(TAG + "实名认证加载的url链接:" + jumpUrl);
        webView.loadUrl(jumpUrl);

    }

    /**
     * Stacks the title bar, at titleBarH height, above the WebView in a vertical LinearLayout, and
     * adds that layout over activity_nothing_layout with addContentView.
     */
    private void initBaseView(WebView webView) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View titleBar = View.inflate(this, R.layout.view_top_layout, null);

        if (titleBarH == 0) {
            titleBarH = AppUtils.dip2px(50);
        }
        LinearLayout.LayoutParams textP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textP.height = titleBarH;
        titleBar.setLayoutParams(textP);
        titleTv = titleBar.findViewById(com.xld.tljy.R.id.topViewTitle);
        if (titleTv != null)
            titleTv.setText("实名认证");
        linearLayout.addView(titleBar);
        linearLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((RelativeLayout) titleBar.findViewById(com.xld.tljy.R.id.topViewBack)).setOnClickListener(v -> back());

        addContentView(linearLayout, params);
    }

    private void getSchemeData(Intent intent, String str) {
        LogUtil.d(str, TAG + "实名认证回传值");
        if (intent == null) {
            return;
        }
        //通过Uri接收scheme协议的数据
        LogUtil.d(TAG + "实名认证 WebView-", "getSchemeData: -DataString->" + intent.getDataString());
        Uri uri = intent.getData();
        if (uri != null) {
            LogUtil.d(TAG + "实名认证 WebView-", "getSchemeData: -queryString->" + uri.getQuery());
            LogUtil.d(TAG + "实名认证 WebView-", "getSchemeData: -queryParameter->" + uri.getQueryParameter("action"));
            String action = uri.getQueryParameter("action");
            if (action != null && action.equals("userAuthReturn")) {

                // The status is appended with "&", so the new URL reads as a query parameter only
                // when jumpUrl already has a query string.
                String url = jumpUrl + "&status=1";
                LogUtil.d(TAG + "实名认证加载的ur链接: onResume加参--" + url);
                // The WebView state is reset before the reload, and the null check covers the case
                // where the view is gone by the time the posted task runs.
                ZyBaseAgent.HANDLER.post(() -> {
                    if (webView != null) {
                        CommonWeb.getInstance().reset(webView);
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    /**
     * Steps back through the WebView's history while it has any, and closes the activity only once
     * there is no page to return to.
     */
    private void back() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Empty until initData replaces it with the intent extra.
     */
    private String jumpUrl = "";

    /**
     * 展示二维码弹出
     */
    private void showQRCode() {
        // Whatever position the callback reports, the dialog just closes.
        DialogTypeTwo dialogTypeTwo = new DialogTypeTwo(this);
        dialogTypeTwo.show();
        dialogTypeTwo.setCallback((position) -> dialogTypeTwo.dismiss());


    }

    private void setWebViewClient(WebView webView) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d(TAG + "实名认证 WebView-支付宝：shouldOverrideUrlLoading：" + url);
                if (url == null) {
                    LogUtil.d(TAG + "实名认证 WebView-url为空：" + url);
                    return false;
                } else {
                    //未安装支付宝时打开支付宝下载页
                    if (!checkAliPayInstalled(MyRealPersonVerifyWebView.this)) {
                        LogUtil.d(TAG + "实名认证 WebView-支付宝检测有支付宝跳转：" + url);
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUrl);
                        startActivity(intent);
                        return true;
                    }
                    // When no external URL has been launched yet, tempUrl is null, so the
                    // startsWith call below throws and control goes to the catch branch.
                    if (url.endsWith(".apk")) {
                        url = tempUrl;
                        LogUtil.d(TAG + "实名认证 WebView-支付宝检测链接带有.apk：" + url);
                    }
                    // The catch mainly covers startActivity failing, for example with
                    // ActivityNotFoundException when no installed app handles the scheme.
                    try {
                        if (url.startsWith("weixin://") || url.startsWith("alipays://")
                                || url.startsWith("mailto:") || url.startsWith("tel:")) {
                            tempUrl = url;
                            LogUtil.d(TAG + "实名认证 WebView-支付宝检测有支付宝跳转alipays：" + url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        //去尝试拉支付宝
                        Activity activity = MyRealPersonVerifyWebView.this;
                        // The first failure since the last resume loads aliPayUrl in the page. Any
                        // later failure shows an install dialog whose positive button opens the
                        // download page.
                        if (isInit) {
                            isInit = false;
                            view.loadUrl(aliPayUrl);
                        } else {
                            new AlertDialog.Builder(MyRealPersonVerifyWebView.this)
                                    .setMessage("未检测到支付宝客户端，请安装后重试。")
                                    .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                            activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                    // Ordinary URLs are loaded into this WebView, so the user stays inside the
                    // activity.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading overlay opened here is closed by onPageFinished, both error
                // callbacks, or progress reaching 100.
                MyLoadViewManager.getInstance().show(MyRealPersonVerifyWebView.this);
                LogUtil.d(TAG + "实名认证 WebView-onPageStarted url" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                MyLoadViewManager.getInstance().close();
                LogUtil.d(TAG + "实名认证 WebView-onPageFinished url" + url);
            }

            // getErrorCode and getDescription need API 23. Below that, code stays 0 and msg stays
            // null, so the log carries no detail.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                int code = 0;
                String msg = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && webResourceError != null) {
                    code = webResourceError.getErrorCode();
                    msg = webResourceError.getDescription() == null ? null : webResourceError.getDescription().toString();
                }
                LogUtil.d(TAG + "实名认证 WebView-onReceivedError 网络加载异常:" + code + " msg:" + msg);
                MyLoadViewManager.getInstance().close();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling aborts the load rather than proceeding past the certificate error;
                // the overlay is then closed.
                sslErrorHandler.cancel();
                int code = 0;
                String msg = "";
                if (sslError != null) {
                    code = sslError.getPrimaryError();
                    msg = sslError.toString();
                }
                LogUtil.d(TAG + "实名认证 WebView-onReceivedSslError 网络加载异常:" + code + " msg:" + msg);
                MyLoadViewManager.getInstance().close();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }
        });
    }

    /**
     * Routes file inputs to the album picker, sets the title from the page, and closes the overlay
     * at full progress.
     */
    private void setWebChromeClient(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this code takes ownership of filePathCallback and must
                // later answer it with a value or with null.
                LogUtil.logLogic(TAG + "onShowFileChooser:");
                mFilePathCallback = filePathCallback;
                //选择相机/相册
                AppUtil.openAlbum(MyRealPersonVerifyWebView.this);
                return true;
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // A title is used only if it is non-empty, contains no "http" and is shorter than
                // 15 characters. A page whose title is its own URL therefore keeps "实名认证".
                if (!TextUtils.isEmpty(s) && !s.contains("http") && s.length() < 15) {
                    if (titleTv != null)
                        titleTv.setText("" + s);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtils.d(TAG + "实名认证 WebView-网页加载进度：" + newProgress + "%");
                if (newProgress == 100) {
                    MyLoadViewManager.getInstance().close();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A page with history goes back; without history the default behaviour closes the
        // activity.
        if (webView != null && webView.canGoBack()) {
            back();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the single aliPayUrl fallback each time the activity comes back to the
        // foreground.
        isInit = true;
    }

    /**
     * @description 检测是否安装支付宝
     */
    public static boolean checkAliPayInstalled(Context context) {

        // resolveActivity returns null when no installed activity handles this alipays URI, and
        // that null is what makes the method return false.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;

    }

    /**
     * JS交互类
     */
    public class Jsface {

        /**
         * Methods of this class are called from the page as android.xxx() and run on the WebView's
         * bridge thread, not the main thread. This one only logs the title.
         */
        @JavascriptInterface
        public void title(String titleName) {
            LogUtil.d("title:" + titleName);
        }

        /**
         * Starts the home screen first, then closes this page after a delay of 1000 ms.
         */
        @JavascriptInterface
        public void jumpToHomePage() {
            LogUtil.d(TAG + "实名认证 WebView-jumpToHomePage");
            LoginManger.startHomeActivity(MyRealPersonVerifyWebView.this, 6, false, 12);
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                try {
                    LogUtil.d(TAG + "实名认证--页面finsh");
                    MyRealPersonVerifyWebView.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 1000);
        }

        /**
         * 跳转客服页面
         */
        @JavascriptInterface
        public void jumpCustomerPage() {
            // Opens the customer service web page on top of this one; this activity stays open.
            LogUtil.d(TAG + "实名认证页跳转映客客服--");
            AppUtil.startCustomerWeb(MyRealPersonVerifyWebView.this);
        }

        /**
         * 侧保存二维码弹窗
         */
        @JavascriptInterface
        public void saveQRCode() {
            // Posted to the handler because a dialog cannot be shown from the bridge thread this
            // call arrives on.
            ZyBaseAgent.HANDLER.post(() -> showQRCode());

        }

        // 调打开相册方法
        @JavascriptInterface
        public void openPhotoAlbum() {

            // Opens the gallery with the CHOOSE_PICTURE request code, so the result takes the
            // upload path rather than the file-chooser path.
            LogUtil.d(TAG + "js 调打开相册方法 openPhotoAlbum");
            openPhotoAlbumFun();

        }


        // 回到上一个页面（实名认证页）
        @JavascriptInterface
        public void jumpToVerifyPage() {

            // Called from the page to close this screen and return to the one beneath it.
            LogUtil.d(TAG + "js 调回到上一个页面（实名认证页）方法 jumpToVerifyPage");
            finish();
        }


    }

    /**
     * Separates the upload flow started by the page from file-chooser results in onActivityResult.
     */
    private int CHOOSE_PICTURE = 10001;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see the new scheme data rather
        // than the launch intent.
        setIntent(intent);
        getSchemeData(getIntent(), "onNewIntent");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logLogic(TAG + "onShowFileChooser: requestCode= " + requestCode + "--resultCode= " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == CHOOSE_PICTURE) {
                LogUtil.d(TAG + "相册数据回调");
                String imgUrl = "";
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList.isEmpty()) {
                    return;
                }
                List<String> pathList = SettingUtil.INSTANCE.getPicPath(selectList);
                if (pathList.size() < 0) {
                    return;
                }
                // Single-selection mode is used, so only the first path is taken and uploaded.
                imgUrl = pathList.get(0);
                compressorAdnUploadImage(imgUrl, this);
                return;
            }


            LogUtil.d(TAG + "相册数据", "实名认证映客客服");
            String data1 = "";
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                // 优先取 content 路径，否则保留最后一个路径
                for (LocalMedia media : selectList) {
                    String path1 = media.getPath();
                    data1 = path1;
                    if (!TextUtils.isEmpty(path1) && path1.contains("content")) {
                        break;
                    }
                }
            }
            LogUtil.logLogic(TAG + "onShowFileChooser: data= " + data1);
            Uri[] results = null;
            if (!TextUtils.isEmpty(data1)) {
                // Content paths parse straight to a Uri; file paths are mapped through the media
                // store. When that mapping gives null, results stays null, which tells the page
                // that no file was chosen.
                if (data1.contains("content")) {
                    Uri uri = Uri.parse(data1);
                    results = new Uri[]{uri};
                } else {
                    Uri uri = AppUtil.getMediaUriFromPath(this, data1);
                    if (uri != null) {
                        results = new Uri[]{uri};
                    }
                }
            }

            //将图片的路径封装成Uri的数组返回
            mFilePathCallback.onReceiveValue(results);
            // Cleared so that the next chooser request can be stored and that a finished request
            // is not answered twice.
            mFilePathCallback = null;
        } else if (requestCode != CHOOSE_PICTURE && mFilePathCallback != null) {
            // Answering with null on cancel releases the page's file input so it can open the
            // chooser again.
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroyed after super.onDestroy so the view's resources are freed along with the
            // activity.
            webView.destroy();
        }
    }


    /**
     * 打开相册
     */
    private void openPhotoAlbumFun() {
        try {
            // Compression is turned off when SettingUtil.isHuaweiQ returns true.
            Boolean huawei_q = SettingUtil.INSTANCE.isHuaweiQ();
            LogUtil.d(TAG + "打开相册-是否是华为Q：" + huawei_q);
            // Single image, no cropping; the aspect ratio only matters if cropping is turned on.
            PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .selectionMode(PictureConfig.SINGLE)
                    .compress(!huawei_q)//不是华为Q时压缩
                    .enableCrop(false)// 是否裁剪 true or false
                    .withAspectRatio(876, 1000)
                    .loadImageEngine(GlideEngine.createGlideEngine())
                    .forResult(CHOOSE_PICTURE);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtil.showToast(this, "打开相机异常");
        }
    }


    /**
     * Runs compression and upload off the main thread. On success the page receives the public URL
     * built below; on upload failure nothing is sent, because uploadFail and uploadProgress are
     * empty.
     */
    private void compressorAdnUploadImage(String filePath, final Context context) {
        LogUtil.d("filePath=  " + filePath);
        new Thread(() -> {

            try {
                AppUtil.compressImage(MyRealPersonVerifyWebView.this, filePath, file -> {
                    LogUtil.d(TAG + "压缩成功it：file.absolutePath= " + file.getAbsolutePath());
                    if (file != null) {
                        UploadListener uploadListener = new UploadListener() {
                            @Override
                            public void uploadSuccess(String filename, int i) {
                                LogUtil.d(TAG + "上传成功fileName= " + filename);
                                String imgUrl = DataUtil.getSourceDomain(context) + "approve_img/" + CacheData.INSTANCE.getMUserId() + "_" + filename;
                                LogUtil.d(TAG + "上传成功imageUrl= " + imgUrl);
                                paramsToWebView(imgUrl);
                            }

                            @Override
                            public void uploadProgress(long l, long l1) {

                            }

                            @Override
                            public void uploadFail(String s) {

                            }
                        };
                        // The remote name is the current time in milliseconds plus ".png", stored
                        // under approve_img/ with the user id passed along.
                        UploadUtils.INSTANCE.upload("approve_img/", System.currentTimeMillis() + ".png", file.getAbsolutePath(), 1, uploadListener, MyRealPersonVerifyWebView.this, CacheData.INSTANCE.getMUserId());

                    }
                });
            } catch (Exception e) {
                LogUtil.d(TAG + "实名认证上传图片异常", "msg= " + e.getMessage() + "--e= " + e);
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * 安卓给 JS 传值（无重定向）
     */
    final void paramsToWebView(String param) {
        LogUtil.d(TAG + "安卓给 JS 传值（无重定向）---11imgUrl= " + param);
        String methodParams = "javascript:acceptUrl('" + param + "')";
        ZyBaseAgent.HANDLER.post(() -> {
            if (webView != null) {
                LogUtil.d(TAG + "安卓给 JS 传值（无重定向）methodParams---111" + methodParams);
                webView.loadUrl(methodParams);
            }
        });
    }
}
