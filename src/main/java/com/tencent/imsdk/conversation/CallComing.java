/*
 * Turns call-signalling messages carried as custom IM elements into app call events and acts on
 * them. parse validates a conversation's last message, drops it when it is 30 or more units old,
 * and decodes its JSON into CallBaseInfo. It then forwards an EventCallData through
 * CallEventManager. acceptCallEvent routes each event: action 1 opens AnswerActivity via doCall,
 * and other actions from the peer in Constants.answerUserId go to doAction. doAction stops
 * ringing, clears notification info, shows toasts and posts EventCalling. Static fields hold
 * per-call toast guards and any call that arrived while the app was in the background.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.callenia.baselibrary.bean.CallBaseInfo;
import com.callenia.baselibrary.eventbus.EventCallData;
import com.callenia.baselibrary.eventbus.EventCalling;
import com.callenia.baselibrary.manager.CallEventManager;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.ui.activity.AnswerActivity;
import zyxd.fish.live.utils.ToastUtil;

public class CallComing {
    private static final String TAG = "来电消息处理：";
    /**
     * Per-call guards, each set to 1 once its toast has shown, so repeated signals don't repeat
     * it. doCall resets all four to 0 when a new call starts.
     */
    private static int refuseState, cancelState, ouTimeState, callFinishState;
    /**
     * Holds a call that doCall launched while the app was not in front, for startBackgroundTask to
     * replay. The cancel, timeout and finish actions clear it.
     */
    public static EventCallData backgroundCallInfo;

    /**
     * Returns silently if any piece is missing: the conversation, peer id, nickname, last message
     * or elements.
     */
    public static void parse(Conversation conversation, int flag) {
        if (conversation == null) {
            return;
        }
        String c2cUserID = conversation.getC2cUserID();
        String c2cNickname = conversation.getC2cNickname();
        if (TextUtils.isEmpty(c2cUserID)) {
            return;
        }
        if (TextUtils.isEmpty(c2cNickname)) {
            return;
        }
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        List<MessageBaseElement> elements = lastMessage.getMessageBaseElements();
        if (elements == null) {
            return;
        }
        int size = elements.size();
        if (size <= 0) {
            return;
        }
        // Only the final element of the last message is examined, and non-custom elements are
        // ignored.
        MessageBaseElement element = elements.get(size - 1);
        if (element == null) {
            return;
        }
        if (element instanceof CustomElement) {
            byte[] data = ((CustomElement) element).getData();
            if (data == null) {
                return;
            }
            long timestamp = lastMessage.getTimestamp();
            long time = System.currentTimeMillis();
            String s = String.valueOf(timestamp);
            // a 10-digit timestamp is in seconds
            if (s.length() == 10) {
                time = time / 1000L;
            }
            // Example: a 10-digit stamp 20 seconds old gives 20 and is kept, while one 45 seconds
            // old is dropped.
            long timeOuT = time - timestamp;
            if (timeOuT >= 30L) {
                return;
            }
            // Decodes the bytes with the platform default charset.
            String str = new String(data);
            LogUtil.logLogic( TAG + "内容信息：" + str);
            LogUtil.logLogic( TAG + "内容信息标签电话：" + flag);
            parseContent(conversation, str, timestamp, flag);
        }
    }

    private static void parseContent(Conversation conversation, String str, long timestamp, int flag) {
        LogUtil.logLogic( TAG + "内容：" + str);
        CallBaseInfo info = null;
        // A JSON parse failure is caught and logged, leaving info null, which the next check
        // drops.
        try {
            info = new Gson().fromJson(str, CallBaseInfo.class);
        } catch (Exception e) {
            LogUtil.logLogic( TAG + "异常解析");
            e.printStackTrace();
        }
        if (info == null) {
            LogUtil.logLogic( TAG + "电话类型：call info null");
            return;
        }
        int imCallType = info.getImCallType();
        LogUtil.logLogic( TAG + "flag电话类型：" + imCallType);
        // A -1 type or action ends processing before isInitConversation is set, so only fully
        // decoded messages mark the conversation as initialised.
        if (imCallType == -1) {
            return;
        }
        int imActionType = info.getImActionType();
        LogUtil.logLogic( TAG + "flag电话操作类型：" + imActionType);
        if (imActionType == -1) {
            return;
        }
        Constants.isInitConversation = true;
        LogUtil.logLogic( TAG + "flag电话发送消息:" + flag);
        EventCallData callData = new EventCallData();
        callData.setCallType(imCallType);
        callData.setTimeStamp(timestamp);
        callData.setActionType(imActionType);
        callData.setId(conversation.getC2cUserID());
        callData.setIcon(conversation.getC2cFaceUrl());
        callData.setName(conversation.getC2cNickname());
        CallEventManager.callBackMsg(callData);
    }

    /**
     * Uses the same rule as parse: a 10-digit stamp is compared against the current time in
     * seconds. For example, a stamp 25 seconds old returns false and one 30 seconds old returns
     * true.
     */
    public static boolean isOutCallTime(long timeCall) {
        long t = System.currentTimeMillis();
        String s = String.valueOf(timeCall);
        if (s.length() == 10) {
            t = t / 1000L;
        }
        long timeOuT = t - timeCall;
        if (timeOuT >= 30L) {
            return true;
        }
        return false;
    }

    public static void acceptCallEvent(Activity activity, EventCallData callData) {
        LogUtil.logLogic( TAG + "处理通话信息");
        if (callData == null) {
            LogUtil.logLogic(TAG + "info null");
            return;
        }
        String uId = callData.getId();
        if (TextUtils.isEmpty(uId)) {
            LogUtil.logLogic( TAG + "userId empty");
            return;
        }
        // A new call (action 1) is accepted from any peer. Other actions are acted on only for the
        // peer stored in Constants.answerUserId by doCall; for anyone else they are just logged.
        if (callData.getActionType() == 1) {
            LogUtil.logLogic( TAG + "来电了");
            if (!isOutCallTime(callData.getTimeStamp())) {
                doCall(activity, callData);
            } else {
                LogUtil.logLogic( TAG + "来电已经超时");
            }
        } else if (uId.equals(Constants.answerUserId)) {
            LogUtil.logLogic( TAG + "处理电话操作");
            doAction(callData);
        } else {
            LogUtil.logLogic( TAG + "非电话中用户，不操作:" + Constants.answerUserId + "_" + uId);
        }
    }

    private static void doCall(Activity activity, EventCallData callData) {
        // Returns before resetting any state, so a call already in progress keeps its guards and
        // flags.
        if (PageManager.isCallingPage() || Constants.isShowFloatVideo) {
            LogUtil.logLogic( TAG + "正在通话中");
            return;
        }
        // The reset happens before the activity check, so a new call clears the guards even if no
        // page can be opened.
        refuseState = cancelState = ouTimeState = callFinishState = 0;
        Constants.isCancelCall = 0;
        Constants.isRefuseCall = 0;
        if (activity == null || activity.isFinishing()) {
            LogUtil.logLogic( TAG + "启动通话界面:activity=null");
            return;
        }
        IMAgent.isCalling = true;
        Constants.answerRing = true;
        LogUtil.logLogic( TAG + "启动AnswerActivity call");
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("user_avatar", callData.getIcon());
        intent.putExtra("user_nick", callData.getName());
        intent.putExtra("user_id", callData.getId());
        intent.putExtra("video_type", callData.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        // The gender extra is 1 when the cached sex is 0, and 0 for any other value.
        intent.putExtra("gender", CacheData.INSTANCE.getMSex() == 0 ? 1 : 0);
        try {
            // In the background the activity is still started, but the call is also kept so
            // startBackgroundTask can launch it again later.
            if (!PageManager.isAppFront()) {
                backgroundCallInfo = callData;
                LogUtil.logLogic( TAG + "启动通话界面:后台");
            } else {
                backgroundCallInfo = null;
            }
            LogUtil.logLogic( TAG + "启动通话界面");
            // answerUserId must be set before starting the page so that follow-up signals from
            // this peer reach doAction.
            Constants.answerUserId = callData.getId();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startBackgroundTask(Activity activity) {
        // While either call page is in front, nothing runs and backgroundCallInfo is kept for a
        // later attempt.
        if (PageManager.isPageOnFront("CallActivity")) {
            return;
        }
        if (PageManager.isPageOnFront("AnswerActivity")) {
            return;
        }
        if (backgroundCallInfo != null) {
            EventCallData callData = new EventCallData();
            callData = backgroundCallInfo;
            // Clearing the field before doCall means a stored call is replayed once. doCall stores
            // it again if the app is still not in front.
            backgroundCallInfo = null;
            doCall(activity, callData);
        }
    }

    /**
     * Action 7 returns early without posting EventCalling. Every other code, including unknown
     * ones, ends by posting EventCalling with its action type. Codes 2, 4, 5 and 6 reset calling
     * state and toast, and 3 posts VideoStart for the peer.
     */
    private static void doAction(EventCallData callData) {
        int actionType = callData.getActionType();
        if (actionType == 7) {
            MyCallManager.getInstance().stopRing();
            LogUtil.logLogic( TAG + "忙线中");
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            return;
        }
        if (actionType == 2) {
            backgroundCallInfo = null;
            IMAgent.callingType = 0;
            MyCallManager.getInstance().stopRing();
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            LogUtil.logLogic( "已取消");
            // If isCancelCall is 1, it becomes 2 with the "cancelled" toast, so the following
            // check cannot also fire. The peer-cancelled toast shows only when isCancelCall is 0
            // and cancelState is still unset.
            if (Constants.isCancelCall == 1) {
                Constants.isCancelCall = 2;
                ToastUtil.showToast("已取消");
            }
            if (Constants.isCancelCall == 0 && cancelState == 0) {
                cancelState = 1;
                ToastUtil.showToast("对方已取消");
            }
        }
        if (actionType == 3) {
            Constants.answerRing = false;
            MyCallManager.getInstance().stopRing();
            EventBus.getDefault().post(new VideoStart(callData.getId(), 0));
        }
        if (actionType == 4) {
            IMAgent.callingType = 0;
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            MyCallManager.getInstance().stopRing();
            LogUtil.logLogic( "已拒绝");
            // Same pattern as cancel: 1 becomes 2 with the local toast, while the peer-refused
            // toast needs 0 and an unset refuseState.
            if (Constants.isRefuseCall == 1) {
                Constants.isRefuseCall = 2;
                ToastUtil.showToast("已拒绝");
            }
            if (Constants.isRefuseCall == 0 && refuseState == 0) {
                refuseState = 1;
                ToastUtil.showToast("对方已拒绝");
            }
        }
        if (actionType == 5) {
            IMAgent.callingType = 0;
            backgroundCallInfo = null;
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            MyCallManager.getInstance().stopRing();
            if (ouTimeState == 0) {
                ouTimeState = 1;
                ToastUtil.showToast("通话超时");
            }
        }
        if (actionType == 6) {
            LogUtil.logLogic( TAG + "通话结束");
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            IMAgent.callingType = 0;
            MyCallManager.getInstance().stopRing();
            backgroundCallInfo = null;
            // Resets call flags and shows the toast only the first time per call; callFinishState
            // is shared with endCalling.
            if (callFinishState == 0) {
                callFinishState = 1;
                IMAgent.callingType = 0;
                Constants.callType = 0;
                Constants.isCommunication = false;
                ToastUtil.showToast("通话结束");
            }
        }
        EventCalling call = new EventCalling();
        call.setActionType(actionType);
        EventBus.getDefault().post(call);
    }

    /**
     * Runs the action-6 path for a call ended locally. It shares callFinishState with doAction, so
     * the end-of-call toast appears once whichever path runs first, then posts EventCalling with
     * action 6.
     */
    public static void endCalling() {
        LogUtil.logLogic( TAG + "视频通话流程 通话结束1");
        CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
        IMAgent.callingType = 0;
        MyCallManager.getInstance().stopRing();
        backgroundCallInfo = null;
        if (callFinishState == 0) {
            callFinishState = 1;
            IMAgent.callingType = 0;
            Constants.callType = 0;
            Constants.isCommunication = false;
            ToastUtil.showToast("通话结束");
        }
        EventCalling call = new EventCalling();
        call.setActionType(6);
        EventBus.getDefault().post(call);
    }
}
