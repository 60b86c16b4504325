package zyxd.fish.imnewlib;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the chat library's pages. A page with @Subscribe methods is registered with EventBus
 * while it lives (onCreate to onDestroy); a page is the one in front (ZyBaseAgent) once created
 * and again on each resume, and reports to PageManager, as the app's pages are.
 */
public class IMBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        PageManager.onCreate(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageManager.onResume(this);
        ZyBaseAgent.cacheActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PageManager.onStop(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private boolean hasSubscriber() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }
}
