/*
 * Base activity that wraps each page's layout inside a shared frame with a transparent,
 * full-screen status bar and dark status-bar icons. Its lifecycle methods report to PageManager
 * and set Constants.isOnMyBasePage while the page is in the foreground.
 */
package zyxd.fish.live.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

public class BasePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageManager.onCreate(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The given layout id is not set directly: base_page_layout becomes the content, and the
        // given layout is inflated into its baseContentView.
        super.setContentView(R.layout.base_page_layout);
        FrameLayout root = findViewById(R.id.root_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // These flags are set on the root frame so content is drawn behind the transparent
            // status bar.
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        FrameLayout contentLayout = findViewById(R.id.baseContentView);
        View.inflate(this, layoutResID, contentLayout);
        setAndroidNativeLightStatusBar(this);

    }

    /**
     * 设置顶部边距预留状态栏位置
     */
    public void setMarginTopBar() {
        int statusBarHeight = AppUtil.getStatusBarHeight(this);
        FrameLayout contentLayout = findViewById(R.id.baseContentView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
        // Pushes the content down by the status bar height, for pages whose content must not sit
        // under the bar.
        layoutParams.topMargin = statusBarHeight;
    }

    private static void setAndroidNativeLightStatusBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, LIGHT_STATUS_BAR gives dark status-bar icons for a light
            // background. It is set on the decor view, separate from the root frame's flags.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageManager.onResume(this);
        // Stays true only between onResume and onPause, so other code can tell whether one of
        // these pages is in the foreground.
        Constants.isOnMyBasePage = true;
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.isOnMyBasePage = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
    }
}
