/*
 * Turns incoming IM messages into system notifications and tracks the current incoming call.
 * showNotification waits 3 seconds on the main thread. initNotify then builds a launch intent by
 * message type, plays a ring for text and system messages, records call data for calls, and posts
 * a notification only when the app is not in front. The static manager and callingMsgInfo fields
 * link posting to the two cancel methods, which remove the call notification by its user-derived
 * id. checkCallState reads the call info cached by initVoiceVideoIntent and opens the answer
 * screen.
 */
package zyxd.fish.live.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.callenia.baselibrary.bean.ImMsgInfo;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.manager.PageManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheDataUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

import zyxd.fish.imnewlib.chatpage.IMNChatActivity;
import zyxd.fish.live.R;
import zyxd.fish.live.event.VideoStart;
import zyxd.fish.live.imlib.base.ChatInfo;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.ui.activity.PersonaHomePage2;
import zyxd.fish.live.ui.activity.RechargePageTwo;
import zyxd.fish.live.ui.activity.SplashActivity;
import zyxd.fish.live.utils.AppUtil;

public class MyNotify {
    private static NotificationManager manager;
    private static MyNotify ourInstance;
    private static boolean isCalling;
    /**
     * Last incoming call message. It is set only by msgType 2 in initNotify and read by both
     * cancel methods.
     */
    private static ImMsgInfo callingMsgInfo;

    private MyNotify() {
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static MyNotify getInstance() {
        if (ourInstance == null) {
            synchronized (MyNotify.class) {
                ourInstance = new MyNotify();
            }
        }
        return ourInstance;
    }

    /**
     * info must not be null, and an empty user id drops the message. A text mentioning a missed
     * video or voice call first cancels the pending call notification, before the new one is
     * scheduled.
     */
    public void showNotification(Context context, ImMsgInfo info) {
        if (TextUtils.isEmpty(info.getUserId())) {
            return;
        }
        LogUtil.logLogic("当前提示消息类型：" + info.getMsgType() + " isCallIng:" + isCalling + "_" + Thread.currentThread().getName());
        //取消通知
        String msg = info.getMsg();
        if (!TextUtils.isEmpty(msg) && (msg.contains("未接视频通话") || msg.contains("未接语音通话"))) {
            cancel();
        }
        // The 3000 ms delay applies to every message, and the posted runnable holds context and
        // info until it runs.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            initNotify(context, info, false);
        }, 3000);
    }

    private void initNotify(Context context, ImMsgInfo callingMsgInfo, boolean isAct) {
        LogUtil.logLogic("当前提示消息类型：" + callingMsgInfo.getMsgType() + "--用户id= " + callingMsgInfo.getUserId());

        // 通知栏唤醒
        Intent         intent   = null;
        String         title    = "";
        String         content  = "";
        String         nickName = callingMsgInfo.getSenderName();
        PendingIntent  pit      = null;
        NotificationCompat.Builder builder = null;

        // msgType 1, 2 and 3 are handled. Any other value leaves intent, title and content at
        // their initial values.
        switch (callingMsgInfo.getMsgType()) {
            case 1://文本
                intent = initTextIntent(context, callingMsgInfo);
                MyCallManager.getInstance().playRing(context, 2);
                title = nickName;
                content = callingMsgInfo.getMsg();
                break;
            case 2://音视频来电
                content = callingMsgInfo.getMsg();
                // 进入接听页
                MyNotify.callingMsgInfo = callingMsgInfo;
                intent = initVoiceVideoIntent(context, callingMsgInfo);
                LogUtil.logLogic("来电消息处理 通知栏响铃");
                Constants.answerUserId = callingMsgInfo.getUserId();
                break;
            case 3://系统消息
                title = nickName;
                content = callingMsgInfo.getMsg();
                intent = initSystemTextIntent(context, callingMsgInfo);
                MyCallManager.getInstance().playRing(context, 2);
                break;
        }
        //通知栏推送
        if (PageManager.isAppFront()) {
            return;
        }
        // The id comes from the sender's user id. A new notification from the same user therefore
        // replaces the old one, and cancel can find a call notification again through
        // callingMsgInfo.
        int notifyId = AppUtil.toInt(callingMsgInfo.getUserId());
        LogUtil.logLogic("通知栏消息 推送：" + content);
        pit = PendingIntent.getActivity(context, 0, intent, 0);
        // Below Android O no channel is created and null is passed to the builder, which ignores
        // channels on those versions.
        String channelId = createNotificationChannel(context, "backGroundPush", "聊天消息", NotificationManager.IMPORTANCE_HIGH);
        // Call messages set no title, so they take this branch and show only the content text.
        if (TextUtils.isEmpty(title)) {
            builder = new NotificationCompat.Builder(context, channelId)
                    .setContentText(content)
                    .setContentIntent(pit)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(notifyId, builder.build());
        } else {
            builder = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pit)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true);
            NotificationManagerCompat.from(context).notify(notifyId, builder.build());
        }
    }

    /**
     * 普通消息
     */
    private Intent initTextIntent(Context context, ImMsgInfo callingMsgInfo) {
        LogUtil.logLogic("语音电话消息：对方来电 push文案");

        Intent intent = new Intent(context, SplashActivity.class);
        ChatInfo info = new ChatInfo();
        info.setId("" + callingMsgInfo.getUserId());
        info.setChatName(callingMsgInfo.getSenderName());
        info.setType(1);
        intent.putExtra("userId", callingMsgInfo.getUserId());
        intent.putExtra("userName", callingMsgInfo.getSenderName());
        intent.putExtra("myselfId", callingMsgInfo.getMyselfId());
        intent.putExtra("chat_info", info);
        intent.putExtra("fromPage", "notify");
        // A unique action per message makes each Intent differ under Intent.filterEquals, which
        // ignores extras. Without it, PendingIntent.getActivity with request code 0 and no flags
        // would return an earlier PendingIntent carrying the old extras.
        intent.setAction(System.currentTimeMillis() + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        return intent;
    }

    /**
     * 视频/语音消息
     */
    private Intent initVoiceVideoIntent(Context context, ImMsgInfo callingMsgInfo) {
        LogUtil.logLogic("语音电话消息：对方来电 push通话");
        LogUtil.logLogic("启动AnswerActivity 3");
        // Call notifications also route through SplashActivity, but unlike the text and system
        // intents no task flags are set here.
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("user_avatar", callingMsgInfo.getIcoUrl());
        intent.putExtra("user_nick", callingMsgInfo.getSenderName());
        intent.putExtra("user_id", callingMsgInfo.getUserId());
        intent.putExtra("video_type", callingMsgInfo.getCallType());
        intent.putExtra("fromPage", "notify");
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.setAction(System.currentTimeMillis() + "");
        intent.putExtra("gender", callingMsgInfo.getGender());
        intent.putExtra("myselfId", callingMsgInfo.getMyselfId());
        // The cached call info is what checkCallState later reads to open the answer screen.
        AppUtils.cacheCallInfo(callingMsgInfo);

        return intent;
    }

    /**
     * 系统消息
     */
    private Intent initSystemTextIntent(Context context, ImMsgInfo callingMsgInfo) {
        LogUtil.logLogic("语音电话消息：对方来电 push系统");
        Intent intent = null;

        String url = callingMsgInfo.getUrl();
        // The url is matched by substring in a fixed order and the first hit wins, so a url
        // containing both homePage and chatPage opens HomeActivity. An empty url, or one with none
        // of the four keys, also falls back to HomeActivity below.
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("homePage")) {
                intent = new Intent(context, HomeActivity.class);
            } else if (url.contains("chatPage")) {
                intent = new Intent(context, IMNChatActivity.class);
            } else if (url.contains("rechargePage")) {
                intent = new Intent(context, RechargePageTwo.class);
            } else if (url.contains("userInfoPage")) {
                intent = new Intent(context, PersonaHomePage2.class);
                // PersonaHomePage2 receives the user id as a long, unlike the string ids in the
                // other extras.
                intent.putExtra("userId", AppUtils.toLong(callingMsgInfo.getUserId()));
            }
        }

        if (intent == null) {
            intent = new Intent(context, HomeActivity.class);
        }

        // The chat info and fromPage extras are attached whichever page was chosen above.
        ChatInfo info = new ChatInfo();
        info.setId("" + callingMsgInfo.getUserId());
        info.setChatName(callingMsgInfo.getSenderName());
        info.setType(1);
        intent.putExtra("chat_info", info);
        intent.putExtra("fromPage", "notify");
        intent.putExtra("myselfId", callingMsgInfo.getMyselfId());
        LogUtil.logLogic("当前用户的id:" + callingMsgInfo.getUserId());
        intent.setAction(System.currentTimeMillis() + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    private String createNotificationChannel(Context context, String channelId, String channelName, int importance) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The NotificationManager is fetched lazily into the static field that the cancel
            // methods check. Below Android O it stays null, so neither cancel method does anything
            // there.
            if (manager == null) {
                manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    channelName,
                    importance
            );
            // Creating a channel with an existing id does not duplicate it, so this runs for every
            // posted message without piling up channels.
            manager.createNotificationChannel(channel);
            return channelId;
        } else {
            return null;
        }
    }

    /**
     * Runs only when a notification was posted on Android O or later since the last cancel and a
     * call was recorded. It stops the ring, clears the cached notify-calling info, posts
     * VideoStart with code 5 for the caller's id, removes the notification, and nulls manager so
     * it is fetched again next time. callingMsgInfo itself is kept.
     */
    private void cancel() {
        if (manager != null) {
            if (callingMsgInfo != null) {
                LogUtil.logLogic("语音电话消息：对方来电 取消通知：" + callingMsgInfo.getUserId() + " " + callingMsgInfo.getSenderName());
                MyCallManager.getInstance().stopRing();
                CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
                EventBus.getDefault().post(new VideoStart(callingMsgInfo.getUserId(), 5));

                int notifyId = AppUtil.toInt(callingMsgInfo.getUserId());
                manager.cancel(notifyId);
                manager = null;
            }
        }
    }

    /**
     * Does the same removal as cancel() but does not stop the ring, clear cached info or post an
     * event.
     */
    public void cancel(Context ctx) {
        if (manager != null) {
            if (callingMsgInfo != null) {
                int notifyId = AppUtil.toInt(callingMsgInfo.getUserId());
                manager.cancel(notifyId);
                manager = null;
            }
        }
    }

    /**
     * 校验接口
     */
    public void checkCallState() {
        LogUtil.logLogic("音视频消息_校验");
        // Does nothing when no call info is cached. Otherwise it clears the notify-calling info
        // and starts the answer screen with the cached call.
        ImMsgInfo info = AppUtils.getCallInfo();
        if (info != null) {
            LogUtil.logLogic("语音电话消息：对方来电 校验启动通话");
            CacheDataUtils.INSTANCE.setNotifyCallingInfo("");
            AppUtil.startAnswerActivity(info);//启动通话
        }
    }

}
