/*
 * Keeps the message list of one single chat in step with the IM SDK. init clears the list held by
 * IMNChatTask, records the peer id, fetches a page of cloud history and registers a listener for
 * incoming messages. Additions, updates and removals are not applied here but handed to
 * IMNChatTask.addTask, which owns the list and the update callback. All state is static and
 * process-wide, so init must run before load or any incoming-message filtering, and recycle resets
 * it and unregisters the receiver listener when the chat closes.
 */
package zyxd.fish.imnewlib.chatpage;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMNReceiverMsgResultListener;
import com.callenia.baselibrary.eventbus.EventVideoState;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageListGetOption;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatMsgType;
import zyxd.fish.imnewlib.chatpage.send.IMNChatTask;
import zyxd.fish.imnewlib.init.IMNInitReceiverMsg;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

/**
 * 消息列表数据源  添加新消息、拉取消息记录等
 */
public class IMNChatMsgDataSource {

    private static final String TAG = "消息记录_";

    /**
     * Sender ids whose incoming messages addNewMessage drops without adding them.
     */
    private static final List<String> systemMsgFlagList = new ArrayList<>();
    /**
     * Substrings that make addNewMessage drop a message when any of them occurs in its parsed
     * content.
     */
    private static final List<String> filterContentList = new ArrayList<>();

    /**
     * Peer id of the open chat; it is null after recycle, and addNewMessage then ignores every
     * message because TextUtils.isEmpty treats null as empty.
     */
    private static String chatUserId;

    /**
     * Set on the first successful history fetch after init; init and recycle reset it to false.
     */
    private static boolean hasInit;

    /**
     * Built once by initMessageResultListener and reused for every page fetch until recycle sets
     * it back to null.
     */
    private static V2TIMValueCallback<List<V2TIMMessage>> messageResultListener;


    public static boolean isHasInit() {
        return hasInit;
    }

    /**
     * The list belongs to the IMNChatTask singleton; this class reads it and clears it but adds
     * nothing to it directly.
     */
    public static List<V2TIMMessage> getDataList() {
        return IMNChatTask.getInstance().getDataList();
    }

    public static void updateSendNewMsg(V2TIMMessage msg) {
        updateSendNewMessage(msg);
    }

    public static void onReceiverMessageRevoked(String msgId) {
        onRevokedMessage(msgId);
    }

    static {
        //自定义特殊消息类型
        systemMsgFlagList.add("notify_tips");
        systemMsgFlagList.add("dynamic_tips");
        systemMsgFlagList.add("notify_service");
        systemMsgFlagList.add("notify_service");
        systemMsgFlagList.add("video_effect");
        systemMsgFlagList.add("nights_service");

        filterContentList.add("voiceYes");
        filterContentList.add("voiceNo");
        filterContentList.add("gameGifType");
    }


    /**
     * Clearing first makes getLastMessage return null, so the first page starts from the newest
     * cloud message.
     */
    protected static void init(String chatUserId, CallbackInt callbackInt) {
        getDataList().clear();
        hasInit = false;
        IMNChatMsgDataSource.chatUserId = chatUserId;
        load(callbackInt);

        IMNInitReceiverMsg.setUpdateChatListener(updateChatListener);
    }

    /**
     * Also serves paging: each later call anchors on the message picked by getLastMessage1 from
     * the current list and asks for up to 20 older cloud messages.
     */
    protected static void load(CallbackInt callbackInt) {
        LogUtil.logLogic(TAG + "用户id:" + chatUserId);
        IMNChatTask.getInstance().setUpdateListener(callbackInt);
        initMessageResultListener();
        V2TIMMessageListGetOption option = initLoadInfo();
        V2TIMManager.getMessageManager().getHistoryMessageList(option, messageResultListener);
    }

    private static V2TIMMessageListGetOption initLoadInfo() {
        V2TIMMessageListGetOption v2TIMMessageListGetOption = new V2TIMMessageListGetOption();
        v2TIMMessageListGetOption.setGetType(V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG);
        v2TIMMessageListGetOption.setCount(20);  //数量
        v2TIMMessageListGetOption.setUserID(chatUserId);  //获取单聊消息
        v2TIMMessageListGetOption.setLastMsg(getLastMessage());  //为空，代表从最新消息开始拉
        return v2TIMMessageListGetOption;
    }

    private static V2TIMMessage getLastMessage() {
        V2TIMMessage lastMessage = getLastMessage1();
        if (lastMessage != null) {
            IMNLog.e(TAG + "最后一条消息内容：" + IMNMsgParser.getContent(lastMessage));
            IMNLog.e(TAG + "最后一条消息内容：" + lastMessage.getUserID());
            IMNLog.e(TAG + "最后一条消息内容：" + lastMessage.getSender());
        } else {
            IMNLog.e(TAG + "最后一条消息内容：null");
        }
        return lastMessage;
    }

    /**
     * Walks the list from index 0 and returns the first message usable as a paging anchor: one
     * with empty local custom data, one whose parsed msgType is in IMNChatMsgType.COMMON_MSG_LIST,
     * one whose msgType is 0, or one whose data throws while being read. Any other non-zero
     * msgType is skipped, and if every entry is skipped the result is null, so the next fetch
     * starts from the newest message again. For example, with types [7, 0] and 7 absent from the
     * common list, the second message is returned.
     */
    private static V2TIMMessage getLastMessage1() {
        V2TIMMessage next;
        if (getDataList().size() == 0) {
            LogUtil.logLogic(TAG + "消息内容:size==0");
            return null;
        }
        LogUtil.logLogic(TAG + "消息内容:size==" + getDataList().size());
        Iterator<V2TIMMessage> it = getDataList().iterator();
        while (it.hasNext()) {
            next = it.next();
            try {
                String str = next.getLocalCustomData();
                LogUtil.logLogic(TAG + "消息内容,type:" + next.getElemType());
                LogUtil.logLogic(TAG + "消息内容:" + str);
                LogUtil.logLogic(TAG + "消息内容,时间戳:" + next.getTimestamp() + "_type:" + next.getElemType() + "_" + str);
                if (TextUtils.isEmpty(str)) {
                    LogUtil.logLogic(TAG + "当前的消息内容是空的:" + next.getElemType());
                    return next;
                }
                IMNMsgLocalBean localBean = new Gson().fromJson(str, IMNMsgLocalBean.class);
                LogUtil.logLogic(TAG + "消息内容,时间戳:type:" + localBean.getMsgType());
                if (IMNChatMsgType.COMMON_MSG_LIST.contains(localBean.getMsgType())) {  //静态存储的消息列表，包含此类型的消息
                    return next;
                }
                if (localBean.getMsgType() != 0) {
                    continue;   //全部类型，0
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached for msgType 0 and, through the catch, for any exception while reading or
            // parsing.
            return next;    //类型为0或解析失败时，使用当前消息
        }
        LogUtil.logLogic(TAG + "消息内容，null，kkk");
        return null;
    }

    /**
     * The guard keeps repeated load calls on one shared callback object.
     */
    private static void initMessageResultListener() {
        if (messageResultListener != null) {
            return;
        }
        messageResultListener = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                int size = v2TIMMessages.size();
                IMNLog.e(TAG + "拉取成功：" + size);
                IMNLog.e(TAG + "聊天详情页_初始化历史消息记录：" + size);
                if (!hasInit) {
                    hasInit = true;
                }
                // Each fetched page is passed with index 0 and the final flag true, while
                // single-message adds in this class pass -1 and false.
                IMNChatTask.getInstance().addTask(v2TIMMessages, 1, 0, 0, true);
            }

            @Override
            public void onError(int code, String desc) {
                IMNLog.e(TAG + "拉取失败，code：" + code + "_" + desc);
            }
        };
    }

    /**
     * Called by IMNInitReceiverMsg for received messages; all filtering happens in addNewMessage.
     */
    private static IMNReceiverMsgResultListener updateChatListener = message -> {
        IMNLog.e(TAG + "添加新消息");
        addNewMessage(message);
    };

    /**
     * Filters run in this order: no open chat, sender other than the peer, sender in
     * systemMsgFlagList, content containing a filtered substring, then three control strings. A
     * message that passes all of them is appended, checked for a gift animation, and marks the
     * conversation read only when the foreground activity is IMNChatActivity.
     */
    private static void addNewMessage(V2TIMMessage message) {
        if (TextUtils.isEmpty(chatUserId)) {
            IMNLog.e(TAG + "添加新消息1");
            return;
        }
        String sender = message.getUserID();
        IMNLog.e(TAG + "添加新消息,sender:" + sender + "_userId:" + message.getUserID() + "_");
        if (!TextUtils.equals(chatUserId, sender)) {
            IMNLog.e(TAG + "添加新消息3");
            return;
        }
        if (systemMsgFlagList.contains(sender)) {
            IMNLog.e(TAG + "添加新消息4");
            return;
        }
        String content = IMNMsgParser.getContent(message);
        if (!TextUtils.isEmpty(content)) {  //包含过滤内容的消息，就不显示
            for (String containsStr : filterContentList) {
                if (content.contains(containsStr)) {
                    return;
                }
            }
        }
        // These three content values set Constants.isCloseVideo (the first to false, the other two
        // to true) and post the new state as an EventVideoState; they never reach the list.
        if ("dksxt".equals(content) || "gbsxt".equals(content) || "spbrl".equals(content)) {
            if ("dksxt".equals(content)) {
                Constants.isCloseVideo = false;
            }
            if ("gbsxt".equals(content)) {
                Constants.isCloseVideo = true;
            }
            if ("spbrl".equals(content)) {
                Constants.isCloseVideo = true;
            }
            EventBus.getDefault().post(new EventVideoState(Constants.isCloseVideo));
            IMNLog.e(TAG + "添加新消息7 videoClose:" + Constants.isCloseVideo);
            return;
        }
        IMNLog.e(TAG + "添加新消息5");
        List<V2TIMMessage> list = Collections.singletonList(message);
        IMNChatTask.getInstance().addTask(list, 1, -1, 1, false);
        IMNChatEventAgent.checkAnimationGift(message);  //检查礼物动画
        FragmentActivity activity = ZyBaseAgent.getActivity();
        if (activity != null && activity instanceof IMNChatActivity) {
            IMNRequestAgent.setMessageAllRead(chatUserId);
        }
    }

    /**
     * Ignores null messages and empty ids, then looks up the message by msgID. A match is passed
     * to addTask with 3 and its index; with no match it falls back to the same call
     * addLocalMessage makes.
     */
    private static void updateSendNewMessage(V2TIMMessage info) {
        if (info == null) {
            return;
        }
        String msgId = info.getMsgID();
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        boolean result = false;
        int dataSize = getDataList().size();
        for (int index = 0; index < dataSize; index++) {
            V2TIMMessage message = getDataList().get(index);
            if (TextUtils.equals(message.getMsgID(), msgId)) {
                List<V2TIMMessage> list = Collections.singletonList(info);
                IMNChatTask.getInstance().addTask(list, 3, index, 1, false);
                result = true;
                break;
            }
        }
        if (!result) {
            List<V2TIMMessage> list = Collections.singletonList(info);
            IMNChatTask.getInstance().addTask(list, 1, -1, 1, false);
        }
    }

    /**
     * Finds the first entry with the given id, overwrites its local custom data with a new
     * IMNMsgLocalBean of msgType 12, and passes it to addTask with 3 and index -1. Unknown or
     * empty ids change nothing.
     */
    private static void onRevokedMessage(String msgID) {
        if (TextUtils.isEmpty(msgID)) {
            return;
        }
        try {
            for (V2TIMMessage item : getDataList()) {
                if (TextUtils.equals(msgID, item.getMsgID())) {
                    IMNMsgLocalBean bean = new IMNMsgLocalBean();
                    bean.setMsgType(12);
                    String localData = new Gson().toJson(bean);
                    item.setLocalCustomData(localData);
                    IMNLog.e(TAG + "撤回消息");
                    List<V2TIMMessage> messageList = Collections.singletonList(item);
                    IMNChatTask.getInstance().addTask(messageList, 3, -1, 1, false);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void addLocalMessage(V2TIMMessage message) {
        List<V2TIMMessage> list = Collections.singletonList(message);
        IMNChatTask.getInstance().addTask(list, 1, -1, 1, false);
    }

    /**
     * Exceptions from addTask are caught and only printed.
     */
    public static void remove(V2TIMMessage message) {
        try {
            List<V2TIMMessage> list = Collections.singletonList(message);
            IMNChatTask.getInstance().addTask(list, 2, -1, 2, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除聊天记录
     */
    public static void deleteMessage(V2TIMMessage message) {
        // The list entry is removed only after the SDK confirms deletion from local storage; on
        // error the list is left as it was.
        V2TIMManager.getMessageManager().deleteMessageFromLocalStorage(message, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                remove(message);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Works like deleteMessage but calls deleteMessages on a one-item list, and ignores null
     * input.
     */
    public static void deleteRemoteMessage(V2TIMMessage msg) {
        if (msg == null) {
            return;
        }
        List<V2TIMMessage> list = Collections.singletonList(msg);
        V2TIMManager.getMessageManager().deleteMessages(list, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                remove(msg);
            }

            @Override
            public void onError(int code, String s) {

            }
        });
    }

    /**
     * Undoes init; because the result listener is set back to null, the next load builds a new
     * one.
     */
    public static void recycle() {
        hasInit = false;
        getDataList().clear();
        chatUserId = null;
        messageResultListener = null;
        IMNChatTask.getInstance().recycle();
        IMNInitReceiverMsg.setUpdateChatListener(null);
    }

}
