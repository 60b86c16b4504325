/*
 * Applies chat list changes in order through a queue of task beans, using one shared singleton
 * list of messages. Each task adds (state 1), removes (state 2) or replaces (state 3) messages in
 * dataList. The listener is then told the task's refresh type. addTask holds both the instance
 * monitor and the class lock, and only the first caller drains the queue. Tasks queued while
 * draining, including those added re-entrantly from the listener, are picked up by the next
 * recursive pass of updateTask. recycle() must be called to reset the singleton between chats.
 */
package zyxd.fish.imnewlib.chatpage.send;

import android.text.TextUtils;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.fish.imnewlib.bean.IMNChatMsgTaskBean;
import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.IMNChatEventAgent;
import zyxd.fish.imnewlib.chatpage.IMNChatManager;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatTask {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile IMNChatTask ourInstance = null;

    /**
     * getDataList hands out this same list, so callers see every later change made by the task
     * queue.
     */
    private final List<V2TIMMessage> dataList = new ArrayList<>();
    private List<IMNChatMsgTaskBean> taskList = new ArrayList<>();
    private List<IMNChatMsgTaskBean> tempTaskList = new ArrayList<>();
    private boolean isUpdateIng = false;
    /**
     * The info card and the dynamic entry are each inserted at most once, until recycle() clears
     * these flags.
     */
    private boolean hasLoadInfoCard = false;
    private boolean hasLoadDynamic = false;
    private boolean isInit = false;
    private CallbackInt updateListener;

    private IMNChatTask() {
    }

    public static IMNChatTask getInstance() {
        if (ourInstance == null) {
            synchronized (IMNChatTask.class) {
                if (ourInstance == null) {
                    ourInstance = new IMNChatTask();
                }
            }
        }
        return ourInstance;
    }

    public synchronized List<V2TIMMessage> getDataList() {
        synchronized (IMNChatTask.class) {
            return dataList;
        }
    }

    public void setUpdateListener(CallbackInt updateListener) {
        this.updateListener = updateListener;
    }

    public synchronized void addTask(List<V2TIMMessage> message, int state, int position, int refreshType, boolean isHistoryMsg) {
        synchronized (IMNChatTask.class) {
            startAddTask(message, state, position, refreshType, isHistoryMsg);
        }
    }

    /**
     * A state other than 1, 2 or 3 changes no data, but the listener is still notified with its
     * refresh type.
     */
    private void startAddTask(List<V2TIMMessage> message, int state, int position, int refreshType, boolean isHistoryMsg) {
        IMNChatMsgTaskBean taskBean = new IMNChatMsgTaskBean();
        taskBean.setState(state);
        taskBean.setMessages(message);
        taskBean.setPosition(position);
        taskBean.setRefreshType(refreshType);
        taskBean.setHistoryMsg(isHistoryMsg);
        taskList.add(taskBean);
        // A nested addTask from the listener only queues its task, because the drain loop already
        // running will reach it.
        if (!isUpdateIng) {
            isUpdateIng = true;
            updateTask();
        }
    }

    private void updateTask() {
        isUpdateIng = true;
        if (taskList.size() == 0) {
            isUpdateIng = false;
            return;
        }
        // Moving tasks into tempTaskList before iterating lets new tasks be added to taskList
        // while these are processed. The recursive call then handles them.
        tempTaskList.addAll(taskList);
        taskList.clear();
        for (IMNChatMsgTaskBean item : tempTaskList) {
            int state = item.getState();
            if (state == 1) {
                add(item);
            }
            if (state == 2) {
                remove(item);
            }
            if (state == 3) {
                update(item);
            }
            if (updateListener != null) {
                updateListener.onBack(item.getRefreshType());
            }
        }
        tempTaskList.clear();
        // The recursion ends once a pass finds taskList empty.
        updateTask();
    }

    private void add(IMNChatMsgTaskBean item) {
        try {
            List<V2TIMMessage> msgList = item.getMessages();
            if (item.isHistoryMsg) {
                addHistoryMsg(msgList);
            } else {
                // Position 0 prepends the messages, and any other position appends them.
                if (item.getPosition() == 0) {
                    dataList.addAll(0, item.getMessages());
                } else {
                    dataList.addAll(item.getMessages());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips messages carrying a fixed system-notice marker and drops messages whose ID is already
     * in dataList. It then sorts the rest by time and puts them at the front, ahead of older
     * content.
     */
    private void addHistoryMsg(List<V2TIMMessage> msgList) {
        List<V2TIMMessage> waitDeal = new ArrayList<>();
        for (V2TIMMessage msg : msgList) {
            IMNChatEventAgent.checkAnimationGift(msg);
            LogUtil.logLogic("加载历史消息：" + msg.isRead());
            String msgContent = IMNMsgParser.getContent(msg);
            LogUtil.logLogic("加载历史消息：" + msgContent);
            if (!TextUtils.isEmpty(msgContent) && msgContent.contains("系统风险提示#&系统提示")) {
                continue;
            }
            boolean isAddToList = true;
            if (dataList.size() > 0) {
                for (V2TIMMessage item : dataList) {
                    if (TextUtils.equals(msg.getMsgID(), item.getMsgID())) {
                        isAddToList = false;
                        break;
                    }
                }
            }
            if (isAddToList) {
                waitDeal.add(msg);
            }
        }

        if (waitDeal.size() > 0) {
            sortDataList((ArrayList<V2TIMMessage>) waitDeal);
        }
        dataList.addAll(0, waitDeal);
        if (!hasLoadDynamic) {
            //动态入口
            addDynamic();
        }
        // Example: a history page of 12 messages (fewer than 20) puts the info card at index 0. A
        // page of 20 does not.
        if (!hasLoadInfoCard && msgList.size() < 20) {
            // 名片相关信息
            addInfoCard();
        }
    }

    private void addInfoCard() {
        V2TIMMessage tempMsg = IMNChatManager.getInfoCardMsg();
        if (!hasLoadInfoCard && tempMsg != null) {
            hasLoadInfoCard = true;
            dataList.add(0, tempMsg);
        }
    }

    private void addDynamic() {
        V2TIMMessage dynamicMsg = IMNChatManager.getDynamicMsg();
        // The dynamic entry is appended at the end, after all messages present at that time.
        if (!hasLoadDynamic && dynamicMsg != null) {
            hasLoadDynamic = true;
            dataList.add(dynamicMsg);
        }
    }

    private void remove(IMNChatMsgTaskBean item) {
        try {
            List<V2TIMMessage> msgList = item.getMessages();
            for (V2TIMMessage msg : msgList) {
                // Each message removes its first equal element, if any, and missing messages are
                // skipped silently.
                dataList.remove(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void update(IMNChatMsgTaskBean item) {
        try {
            List<V2TIMMessage> msgList = item.getMessages();
            for (V2TIMMessage msg : msgList) {
                // A position of -1 or past the end is ignored. Every message in the task is
                // written to the same index, so with several messages the last one is the one that
                // remains.
                if (item.getPosition() != -1 && item.getPosition() < dataList.size()) {
                    dataList.set(item.getPosition(), msg);// 更新聊天列表
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 升序排列
     */
    private static void sortDataList(ArrayList<V2TIMMessage> dataList) {
        try {
            // A 10-digit timestamp is taken as seconds and scaled to milliseconds, for example
            // 1234567890 becomes 1234567890000. A positive local timestamp stored on the message
            // replaces it. Ties return 0, and Collections.sort is stable, so tied messages keep
            // their order.
            Collections.sort(dataList, (o1, o2) -> {
                long firstTime = o1.getTimestamp();
                long secondTime = o2.getTimestamp();
                if (String.valueOf(firstTime).length() == 10) {
                    firstTime = firstTime * 1000;
                }
                if (String.valueOf(secondTime).length() == 10) {
                    secondTime = secondTime * 1000;
                }
                IMNLog.e("消息时间戳_1：" + IMNMsgParser.getContent(o1));
                IMNLog.e("消息时间戳_2：" + IMNMsgParser.getContent(o2));
                IMNMsgLocalBean localCache1 = IMNMsgParser.getMsgLocalBean(o1);
                if (localCache1 != null && localCache1.getTimeStamp() > 0) {
                    firstTime = localCache1.getTimeStamp();
                    IMNLog.e("消息时间戳1：" + firstTime);
                }
                IMNMsgLocalBean localCache2 = IMNMsgParser.getMsgLocalBean(o2);
                if (localCache2 != null && localCache2.getTimeStamp() > 0) {
                    secondTime = localCache2.getTimeStamp();
                    IMNLog.e("消息时间戳2：" + secondTime);
                }
                IMNLog.e("消息时间戳3：" + firstTime);
                IMNLog.e("消息时间戳4：" + secondTime);

                if (firstTime != secondTime) {
                    return Long.compare(firstTime, secondTime);
                }
                return 0;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The instance is never discarded, so this must run when a chat closes, or the next chat would
     * start with the old messages and flags.
     */
    public void recycle() {
        taskList.clear();
        tempTaskList.clear();
        dataList.clear();
        hasLoadDynamic = false;
        hasLoadInfoCard = false;
        isUpdateIng = false;
        updateListener = null;
    }
}
