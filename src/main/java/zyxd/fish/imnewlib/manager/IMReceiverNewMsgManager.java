/*
 * Queues incoming IM messages and hands them in batches to one registered listener, away from the
 * UI thread. Before each hand-off it updates the chat page's cached intimacy value from the
 * message's cloud custom data. The pending list, the running flag and the listener are static and
 * are guarded by the class lock. addTask appends a message and starts a drain only when none is
 * active. Each drain round copies and clears the pending list, delivers the copy, and calls
 * runningTask again until it finds the list empty.
 */
package zyxd.fish.imnewlib.manager;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.IMNReceiverMsgResultListener;
import com.callenia.baselibrary.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.bean.MsgCustomInfoBean;
import zyxd.fish.imnewlib.chatpage.IMNChatBaseDataSource;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMReceiverNewMsgManager {

    private static IMReceiverNewMsgManager ourInstance;

    /**
     * Pending messages not yet handed to the listener; each drain round empties it.
     */
    private static List<V2TIMMessage> newMsgList = new ArrayList<>();
    private static final String TAG = "IMReceiverNewMsgManager_";

    /**
     * True while a drain chain is active; it stops addTask from starting a second chain.
     */
    private static boolean isRunning;

    private static IMNReceiverMsgResultListener mUpdateChatListener;

    public synchronized void setUpdateChatListener(IMNReceiverMsgResultListener mUpdateChatListener) {
        synchronized (IMReceiverNewMsgManager.class) {
            IMReceiverNewMsgManager.mUpdateChatListener = mUpdateChatListener;
        }
    }

    private IMReceiverNewMsgManager() {
    }

    private synchronized static List<V2TIMMessage> getNewMsgList() {
        return newMsgList;
    }

    public static IMReceiverNewMsgManager getInstance() {
        if (ourInstance == null) {
            synchronized (IMReceiverNewMsgManager.class) {
                ourInstance = new IMReceiverNewMsgManager();
            }
        }
        return ourInstance;
    }

    /**
     * 添加提交进来的消息，把新消息保存在新容器之中
     * 并启动任务去处理
     */
    public synchronized void addTask(V2TIMMessage message) {
        synchronized (IMReceiverNewMsgManager.class) {
            newMsgList.add(message);
            // addTask still holds the class lock here, so a worker thread started below blocks in
            // doTask until addTask returns.
            if (!isRunning) {
                isRunning = true;
                runningTask();
            }
        }
    }

    /**
     * 执行任务，如果队列中没有任务了，结束此此线程
     */
    private synchronized void runningTask() {
        isRunning = true;
        if (getNewMsgList().size() == 0) {
            isRunning = false;
            IMNLog.e(TAG + "执行新任务完毕");
            return;
        }
        // The batch is copied and the list cleared, so messages added while the batch is delivered
        // wait for the next round.
        ArrayList<V2TIMMessage> dataBeans = new ArrayList<>(getNewMsgList());
        getNewMsgList().clear();
        startTask(dataBeans);
    }

    /**
     * 在主线程时转发到子线程去处理数据
     */
    private synchronized void startTask(List<V2TIMMessage> dataBeans) {
        // A call from the UI thread starts a new thread. A call from any other thread delivers
        // inline, so the later rounds of a chain run on the worker that started them.
        if (AppUtils.isUiThread()) {
            Runnable runnable = () -> doTask(dataBeans);
            new Thread(runnable).start();
        } else {
            doTask(dataBeans);
        }
    }

    private synchronized void doTask(List<V2TIMMessage> dataBeans) {
        synchronized (IMReceiverNewMsgManager.class) {
            IMNLog.e(TAG + "执行新任务：" + dataBeans.size() + "_" + Thread.currentThread().getName());
            for (V2TIMMessage message : dataBeans) {
                // With no listener registered, the batch is discarded and its intimacy values are
                // not applied.
                if (mUpdateChatListener != null) {
                    updateIntimacy(message);
                    mUpdateChatListener.onBack(message);
                }
            }
            // This recursion ends when a round finds the list empty, which is the only place
            // isRunning is cleared.
            runningTask();
        }
    }

    /**
     * Parses the cloud custom data into MsgCustomInfoBean with Gson. A parse failure is logged and
     * skipped. On success the intimacy is written through setR into the cached chat page info, if
     * there is one.
     */
    private synchronized void updateIntimacy(V2TIMMessage message) {
        String customData = message.getCloudCustomData();
        if (!TextUtils.isEmpty(customData)) {
            Gson gson = new Gson();
            MsgCustomInfoBean infoBean = null;
            try {
                infoBean = gson.fromJson(customData, MsgCustomInfoBean.class);
            } catch (JsonParseException e) {
                IMNLog.e(TAG + "cloud custom data parse failed: " + e.getMessage());
            }
            if (infoBean != null) {
                IMNLog.e(TAG + "回调刷新聊天页面消息:" + infoBean.getIntimacy());
                impageinfo l = IMNChatBaseDataSource.getChatPageBaseInfo();
                if (l != null) {
                    l.setR(infoBean.getIntimacy());
                }
            }
        }
    }
}
