package zyxd.fish.live.imlib.call;

import android.app.Activity;
import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.CallComing;
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * Call signalling after the IM login: init watches incoming call messages; when an invitation's
 * start time (the caller's clock) is more than a minute off the message's server time, the
 * caller's clock is wrong and isOutTime is set, so answering shows the clock hint instead.
 * restartAnswer replays a call that came while the app was in the background; recycleRes undoes
 * init at sign-out.
 */
public class CallAgent {

    private static final String TAG = "CallAgent_";
    /** Largest difference, in seconds, between the caller's clock and the server's. */
    private static final long MAX_CLOCK_SKEW = 60;

    /** The last incoming invitation came from a phone whose clock is wrong. */
    public static boolean isOutTime = false;

    private static V2TIMAdvancedMsgListener msgListener;

    public static synchronized void init() {
        if (msgListener != null) {
            return;
        }
        msgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                checkCallMessage(msg);
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        LogUtil.logLogic(TAG + "init");
    }

    private static void checkCallMessage(V2TIMMessage msg) {
        if (msg == null || msg.isSelf()) {
            return;
        }
        V2TIMCustomElem elem = msg.getCustomElem();
        if (elem == null || elem.getData() == null || elem.getData().length == 0) {
            return;
        }
        String text = new String(elem.getData(), StandardCharsets.UTF_8);
        CallInfoBean bean = CallAgentManager.parseCallState(text, "");
        if (bean == null) {
            return;
        }
        if (TextUtils.equals(bean.getCmd(), "hangup")) {
            return;
        }
        long start = bean.getStartCallTime();
        long server = msg.getTimestamp();
        if (start <= 0 || server <= 0) {
            isOutTime = false;
            return;
        }
        // Both in seconds: a 13-digit stamp is in milliseconds.
        if (String.valueOf(start).length() > 10) {
            start = start / 1000L;
        }
        if (String.valueOf(server).length() > 10) {
            server = server / 1000L;
        }
        isOutTime = Math.abs(server - start) > MAX_CLOCK_SKEW;
        LogUtil.logLogic(TAG + "invitation start=" + start + " server=" + server + " outTime=" + isOutTime);
    }

    /**
     * Opens the answer page again for a call kept while the app was in the background.
     */
    public static void restartAnswer() {
        Activity activity = ZyBaseAgent.getActivity();
        if (activity == null) {
            LogUtil.logLogic(TAG + "restartAnswer: no activity");
            return;
        }
        CallComing.startBackgroundTask(activity);
    }

    /**
     * Sign-out: stops watching call messages and forgets the pending call and the clock state.
     */
    public static synchronized void recycleRes() {
        if (msgListener != null) {
            V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
            msgListener = null;
        }
        isOutTime = false;
        CallComing.backgroundCallInfo = null;
        CallHeart.stop();
        LogUtil.logLogic(TAG + "recycleRes");
    }
}
