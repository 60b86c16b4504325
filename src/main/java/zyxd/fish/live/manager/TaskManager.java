/*
 * Static helpers around the TaskResponds that RequestTask caches. request starts the fetch, and
 * each getter reads whatever response is cached at call time, returning false, 0 or null when that
 * response or a nested part is missing. From it the class derives the sign-in week, the task list,
 * coin totals and dialog flags, and it shows the daily sign and new-user gift dialogs, sends the
 * sign-in request, and switches HomeActivity tabs. A static flag makes updateChat act only once
 * per process.
 */
package zyxd.fish.live.manager;

import android.app.Activity;

import com.callenia.baselibrary.bean.H5menuResult;
import com.callenia.baselibrary.bean.SignInfo;
import com.callenia.baselibrary.bean.TaskInfo;
import com.callenia.baselibrary.bean.TaskInfoList;
import com.callenia.baselibrary.bean.TaskResponds;
import com.callenia.baselibrary.bean.VideoGiftPackInfo;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.HashMap;
import java.util.List;

import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.mvp.presenter.FindPresenter;
import zyxd.fish.live.request.RequestTask;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.view.DailySignDialog;
import zyxd.fish.live.utils.DialogHelper;

public class TaskManager {
    public static void request(Activity activity, long uid, MsgCallback callback) {
        RequestTask.getInstance().request(activity, uid, callback);
    }

    /**
     * Reads the top-level boolean A of the cached response, or false when no response is cached.
     */
    public static boolean isShowTaskDialog() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds != null) {
            return responds.getA();
        }
        return false;
    }

    public static boolean isShowSignDialog() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds != null) {
            SignInfo info = responds.getB();
            if (info != null) {
                return info.getA();
            }
        }
        return false;
    }

    public static boolean hasSignToday() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds != null) {
            SignInfo info = responds.getB();
            if (info != null) {
                return info.getD();
            }
        }
        return false;
    }

    /**
     * Maps "one" to "seven" onto [state, coins]. Entry i of the list holds coins after a colon,
     * and state is 1 for signed, 2 for today's unsigned slot, and 0 otherwise. For example, with
     * count 3 and isSign false, days one to three are 1, four is 2, and five to seven are 0. With
     * isSign true the same count gives one to three as 1 and the rest as 0.
     */
    public static HashMap<String, Integer[]> getSignInfo() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return null;
        }
        SignInfo signInfo = responds.getB();
        if (signInfo == null) {
            return null;
        }
        List<String> info = signInfo.getB();
        if (info == null || info.size() == 0) {
            return null;
        }
        int count = signInfo.getC();
        boolean isSign = signInfo.getD();
        HashMap<String, Integer[]> signInfoMap = new HashMap<>(7);
        String[] signDay = new String[]{"one", "two", "three", "four", "five", "six", "seven"};
        // index starts at -1 and is pre-incremented, so it always equals i and reads list entries
        // 0 to 6.
        for (int i = 0, index = -1; i < signDay.length; i++) {
            String day = signDay[i];
            String[] split = AppUtils.split(info.get(++index), ":");
            // An entry that does not split into exactly two parts leaves its day out of the map.
            if (split.length == 2) {
                int coins = AppUtils.toInt(split[1]);
                if (isSign) {
                    // index <= count - 1 is the same test as index < count, so an already-signed
                    // week has no state-2 day.
                    if (index <= count - 1) {
                        signInfoMap.put(day, new Integer[]{1, coins});
                    } else {
                        signInfoMap.put(day, new Integer[]{0, coins});
                    }
                } else {
                    if (index < count) {
                        signInfoMap.put(day, new Integer[]{1, coins});
                    } else if (index == count) {
                        signInfoMap.put(day, new Integer[]{2, coins});
                    } else {
                        signInfoMap.put(day, new Integer[]{0, coins});
                    }
                }
            }
        }
        return signInfoMap;
    }

    public static List<TaskInfo> getTaskInfo() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return null;
        }
        TaskInfoList info = responds.getC();
        if (info == null) {
            return null;
        }
        return info.getB();
    }

    /**
     * Returns 0 when no response or task list is cached.
     */
    public static long getTaskCoins() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return 0;
        }
        TaskInfoList info = responds.getC();
        if (info == null) {
            return 0;
        }
        return info.getA();
    }

    public static boolean isShowSignDialogToady(){
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return false;
        }
        return responds.getG();

    }

    public static void showSignDialog(Activity a, long uid, DailySignDialog.OnDismissListener callback) {
        TaskResponds responds = RequestTask.getInstance().getData();
        LogUtil.d("任务数据 TaskResponds："+responds);
        if (responds == null) {
            return;
        }
        boolean isVip = responds.getH();
        boolean isSVip = responds.getI();
        LogUtil.d("任务数据：TaskManager 是否是Vip--" + isVip + "--是否是 SVip--" + isSVip);
        DailySignDialog dialog = new DailySignDialog(a, uid, isSVip, isVip);
        dialog.setOnDismissListener(callback);
        dialog.show();
    }

    /**
     * Uses the given activity, or the current one from ZyBaseAgent when it is null. If neither
     * exists it returns without calling the callback. On a result, the callback gets 1 for success
     * and 0 for failure.
     */
    public static void doSign(Activity a, long fromId, MsgCallback callback) {
        Activity ac = a;
        if (ac == null) {
            ac = ZyBaseAgent.getActivity();
            if (ac == null) {
                return;
            }
        }
        new FindPresenter().requestDaySign(ac, new H5menuResult(fromId), new RequestCallback() {
            @Override
            public void onFail(String msg, int code, int dataCode) {
                LogUtil.d("签到失败:"+msg);
                if (callback != null) {
                    callback.onUpdate(0);
                }
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int dataCode) {
                LogUtil.d("签到成功:"+msg);
                if (callback != null) {
                    callback.onUpdate(1);
                }
            }
        });
    }

    /**
     * Public and static, it is set by updateChat and never cleared in this class.
     */
    public static boolean isInitChatMsg;

    /**
     * Only a HomeActivity switches to the chat tab. Any other activity is ignored.
     */
    public static void gotoChat(Activity a) {
        if (a instanceof HomeActivity) {
            LogUtil.d("kaishi liaotian");
            HomeActivity activity = (HomeActivity) a;
            activity.updateByChat();
            activity.doChatLogic();
        }
    }

    public static void updateChat(Activity a) {
        // Only the first call per process reaches HomeActivity.updateChat. The flag is set even
        // when the activity is not a HomeActivity, so later calls still do nothing.
        if (isInitChatMsg) {
            return;
        }
        isInitChatMsg = true;
        if (a instanceof HomeActivity) {
            HomeActivity activity = (HomeActivity) a;
            activity.updateChat();
        }
    }



    /**
     * 新手礼包
     */
    public static void showNewUserGifPack(Activity a) {
        // The gift dialog shows only when a response, its gift pack and a non-empty getC value all
        // exist. Otherwise it returns silently.
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return;
        }
        VideoGiftPackInfo packInfo = responds.getD();
        if (packInfo == null) {
            return;
        }
        if (packInfo.getC() == null || packInfo.getC().isEmpty()) {
            return;
        }

        LogUtil.d("新手礼包PackInfo："+packInfo + packInfo.getC());
        new DialogHelper().showNewGift(a, packInfo);

    }

    
    public static boolean isShowGift() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return false;
        }
        VideoGiftPackInfo packInfo = responds.getD();
        if (packInfo == null) {
            return false;
        }
        return packInfo.getA();
    }

    /**
     * Like gotoChat, it updates the tab first and then runs the page logic, and only for a
     * HomeActivity.
     */
    public static void goToHome(Activity a) {
        if (a instanceof HomeActivity) {
            LogUtil.d("每日任务-跳转首页");
            HomeActivity activity = (HomeActivity) a;
            activity.updateByHome();
            activity.doHomeLogic();
        }
    }

    public static void goToDynamic(Activity a) {
        if (a instanceof HomeActivity) {
            LogUtil.d("每日任务-跳转动态页");
            HomeActivity activity = (HomeActivity) a;
            activity.updateByDynamic();
            activity.doDynamicLogic();
        }
    }

    public static boolean isShowReturnDialog() {
        TaskResponds responds = RequestTask.getInstance().getData();
        if (responds == null) {
            return false;
        }
        return responds.getJ();
    }

}
