/*
 * Controls two chat-page prompts: a video-free tip image that hides itself after a delay, and a
 * one-time greeting reminder dialog. showVideoFreeTips makes the tip view visible and posts a
 * runnable on the shared ZyBaseAgent.HANDLER that hides it 8 seconds later. tipsTask holds that
 * runnable so removeVideoFreeTips can cancel it. isShowing blocks repeat displays and is cleared
 * only by recycleRes, so recycleRes has to run when the chat page is left. The greeting dialog is
 * gated by gender, by chat history and by a flag cached in CacheData3.
 */
package zyxd.fish.imnewlib.page;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.page.DialogStyle3;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;

public class IMNChatPageManager implements IMNChatPageImpl {

    private static final String TAG = "IMNChatPageManager_";

    private static IMNChatPageManager ourInstance;

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static IMNChatPageManager getInstance() {
        if (ourInstance == null) {
            synchronized (IMNChatPageManager.class) {
                ourInstance = new IMNChatPageManager();
            }
        }
        return ourInstance;
    }

    private IMNChatPageManager() {

    }

    @Override
    public void recycleRes() {
        isShowing = false;
        // Also cancels a pending hide timer, so the runnable cannot fire after the page is left.
        removeVideoFreeTips();
    }

    /**
     * Set once a tip is shown and cleared only in recycleRes, so cancelling the tip's timer does
     * not allow a second display on the same page.
     */
    private boolean isShowing;
    /**
     * The pending hide runnable on ZyBaseAgent.HANDLER, kept so that it can be cancelled.
     */
    private Runnable tipsTask;

    @Override
    public void showVideoFreeTips(Activity activity) {
        if (AppUtils.getMyGender() == 0) {
            return;
        }
        if (isShowing) {
            return;
        }
        impageinfo info = IMNChatBaseDataSource.getChatPageBaseInfo();
        if (info == null) {
            return;
        }
        // No tip is shown when Y is below E; equal values still show it.
        if (info.getY() < info.getE()) {
            return;
        }
        ImageView callVideoTips = activity.findViewById(R.id.chatPageCallVideoTips);
        callVideoTips.setVisibility(View.VISIBLE);
        // Cancels any earlier hide timer, so only one is pending at a time.
        if (tipsTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(tipsTask);
            tipsTask = null;
        }
        tipsTask = () -> {
            callVideoTips.setVisibility(View.GONE);
            removeVideoFreeTips();
        };
        isShowing = true;
        // The tip hides itself 8000 ms (8 seconds) after it is shown, and the runnable then clears
        // tipsTask through removeVideoFreeTips.
        ZyBaseAgent.HANDLER.postDelayed(tipsTask, 8000);
    }

    @Override
    public void removeVideoFreeTips() {
        if (tipsTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(tipsTask);
            tipsTask = null;
        }
    }


    // 提示招呼弹窗
    @Override
    public void remindGirlHelloDialog(Activity activity, impageinfo info) {
        LogUtil.logLogic("提示招呼 入口");
        // Gender 1 is excluded here, while showVideoFreeTips excludes gender 0.
        if (AppUtils.getMyGender() == 1) {
            LogUtil.logLogic("提示招呼 不是女号");
            return;
        }
        if (info.isChat()) {
            LogUtil.logLogic("提示招呼 已经聊过");
            return;
        }
        if (CacheData3.INSTANCE.isRemindGirlHelloOnChat()) {
            LogUtil.logLogic("提示招呼 已经展示");
            return;
        }
        LogUtil.logLogic("提示招呼 正在展示");
        // The flag is saved before the dialog is shown, so the reminder appears at most once for
        // as long as CacheData3 keeps it true.
        CacheData3.INSTANCE.setRemindGirlHelloOnChat(true);
        DialogStyle3.getInstance().show(activity, null);
    }


}
