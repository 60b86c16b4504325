/*
 * Base activity that works like MyBaseActivity but never redirects to the home screen on resume.
 * On create it registers with ZyBaseAgent before PageManager, and on each resume it logs the class
 * name and calls AppUtil.restartAnswerActivity.
 */
package zyxd.fish.live.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.live.utils.AppUtil;

public class MyBaseActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZyBaseAgent.cacheActivity(this);
        PageManager.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is the same shared static flag that MyBaseActivity sets; it is cleared again in
        // onPause.
        Constants.isOnMyBasePage = true;
        PageManager.onResume(this);
        ZyBaseAgent.cacheActivity(this);
        // The tag is shared with MyBaseActivity, and the local class name tells which subclass
        // resumed.
        Log.e("baseonres","1111111"+getLocalClassName());

        AppUtil.restartAnswerActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.isOnMyBasePage = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
    }

    @Override
    public void onBackPressed() {
        // If the fragment back stack is empty, the default back handling runs; otherwise one entry
        // is popped and the activity stays open.
        Integer count = getSupportFragmentManager().getBackStackEntryCount();
        if (count == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res!=null) {
            // Any non-1.0 scale is overwritten with 1.0 on each call, so layouts use unscaled text
            // whatever the system font size is.
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }

        return res;
    }
}
