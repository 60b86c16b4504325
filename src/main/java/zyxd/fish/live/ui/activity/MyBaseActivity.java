/*
 * Base activity that reports its lifecycle to PageManager and ZyBaseAgent, sets and clears the
 * shared Constants.isOnMyBasePage flag, and on each resume may send the user to the home screen
 * before calling AppUtil.restartAnswerActivity. Back presses pop the fragment back stack before
 * they close the activity, and getResources pins the font scale to 1.0.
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

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class MyBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageManager.onCreate(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This static flag is cleared in onPause, so it is true only between resume and pause;
        // MyBaseActivity2 writes the same flag.
        Constants.isOnMyBasePage = true;
        PageManager.onResume(this);
        ZyBaseAgent.cacheActivity(this);
        // When CacheData reports isBindForeground2, this screen hands off to the home activity
        // through MFGT on every resume.
        if (CacheData.INSTANCE.isBindForeground2()) {
            Log.e("baseonres","22222222222");
            MFGT.INSTANCE.gotoHomeActivity(this);
        }
        // This runs on every resume, after the home redirect check, whichever way that check went.
        AppUtil.restartAnswerActivity(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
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
    public void onBackPressed() {
        Integer count = getSupportFragmentManager().getBackStackEntryCount();
        // Example: with two fragment transactions on the back stack, the first two presses each
        // pop one, and the third press closes the activity.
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
            // A system font size of 1.3 is reset to 1.0 and pushed back through
            // updateConfiguration, so sp text sizes ignore the user setting; when the scale is
            // already 1.0 no update happens.
            if (res.getConfiguration().fontScale != 1.0f) {
                Configuration config = res.getConfiguration();
                config.fontScale = 1.0f;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }

        return res;
    }
}
