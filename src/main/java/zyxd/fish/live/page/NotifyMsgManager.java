/*
 * Backs the notification settings screen with two toggles, one for message notifications and one
 * for in-app push, each mirrored in CacheData3. Each click method draws its switch from the cached
 * value, then on tap calls the matching AppUtils reset and writes back the inverse of the cached
 * value, updating the open or closed icon.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.widget.ImageView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;

import zyxd.fish.live.R;
import zyxd.fish.live.utils.AppUtil;

public class NotifyMsgManager implements NotifyMsgImpl {

    private static NotifyMsgManager ourInstance;

    private NotifyMsgManager() {
    }

    public static NotifyMsgManager getInstance() {
        if (ourInstance == null) {
            synchronized (NotifyMsgManager.class) {
                ourInstance = new NotifyMsgManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void clickBack(Activity activity) {
        AppUtil.initBackView(activity, "消息通知", 0, true, type -> {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clickSwitch(Activity activity) {
        // Drawing the initial state also writes the same value back to the cache.
        ImageView messageNotifySwitch = (ImageView) activity.findViewById(R.id.messageNotifySwitch);
        updateMsgNotifySwitch(messageNotifySwitch, CacheData3.INSTANCE.isOpenMsgNotify());

        messageNotifySwitch.setOnClickListener(view -> {
            // The new state is the inverse of what CacheData3 holds after the reset call returns;
            // for example, if it then reads true, false is stored and the closed icon is shown.
            AppUtils.resetOpenMsgNotifyState();
            updateMsgNotifySwitch(messageNotifySwitch, !CacheData3.INSTANCE.isOpenMsgNotify());
        });
    }

    private void updateMsgNotifySwitch(ImageView messageNotifySwitch, boolean isOpen) {
        LogUtil.logLogic("点击啊消息通知：" + isOpen);
        // Storing before drawing keeps the cache and the icon in agreement after each call.
        CacheData3.INSTANCE.setOpenMsgNotify(isOpen);
        if (isOpen) {
            messageNotifySwitch.setBackgroundResource(R.mipmap.setting_open);
        } else {
            messageNotifySwitch.setBackgroundResource(R.mipmap.setting_close);
        }
    }

    @Override
    public void clickAppPushSwitch(Activity activity) {
        ImageView messageNotifySwitch = (ImageView) activity.findViewById(R.id.appPushSwitch);
        updateAppPushSwitch(messageNotifySwitch, CacheData3.INSTANCE.isOpenAppPush());

        messageNotifySwitch.setOnClickListener(view -> {
            LogUtil.logLogic("应用内消息推送,click");
            AppUtils.resetOpenAppPushState();
            // Same toggle rule as the message switch, applied to the in-app push flag.
            updateAppPushSwitch(messageNotifySwitch, !CacheData3.INSTANCE.isOpenAppPush());
        });
    }

    private void updateAppPushSwitch(ImageView openAppPush, boolean isOpen) {
        LogUtil.logLogic("应用内消息推送：" + isOpen);
        CacheData3.INSTANCE.setOpenAppPush(isOpen);
        if (isOpen) {
            openAppPush.setBackgroundResource(R.mipmap.setting_open);
        } else {
            openAppPush.setBackgroundResource(R.mipmap.setting_close);
        }
    }

}
