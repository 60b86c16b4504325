/*
 * Shows an in-app banner for an incoming conversation message on top of the current activity. show
 * checks the push switch and filterMessage, then moves to the UI thread. init asks for the current
 * activity and applies filterPage, and startShow builds the banner. startShow removes any earlier
 * banner, cancels its pending callbacks and schedules a fade-out and removal. A touch opens the
 * chat or the system notice page instead. The singleton keeps the pending runnables and the
 * system-message flag between calls, and the slide animations and their height are static and
 * built once.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.live.R;
import zyxd.fish.live.utils.MFGT;

/**
 * 应用内推送管理类
 **/
public class IMPushInAppManager {

    private final String TAG = "IMPushInAppManager_";
    /**
     * Set by startShow and read later by the touch listener to choose between the system notice
     * page and the chat page.
     */
    private boolean isSystemMsg;
    private static int height = 0;
    private static IMPushInAppManager ourInstance;
    private static AnimationSet animationSetIn;
    private static AnimationSet animationSetOut;
    /**
     * Callbacks of the banner currently shown, kept so the next startShow can cancel them before
     * they touch a replaced banner.
     */
    private Runnable showTask;
    private Runnable hideRunnable;
    private List<String> fullPageList;
    private List<String> filterPageList;

    /**
     * Both lists hold simple class names. On pages in fullPageList the banner shows its spacer
     * view, and on pages in filterPageList no banner is shown.
     */
    private IMPushInAppManager() {
        //全屏的页面
        fullPageList = Arrays.asList(
                "PersonaHomePage2",
                "EditMyInfoPage",
                "PersonaHomePage3Own",
                "SignTrueLoveActivity",
                "AlbumOwnActivity",
                "VipMemberCenterActivity",//会员中心页
                "NotifyMsgPage"
        );

        //过滤掉的页面
        filterPageList = Arrays.asList(
                "IMNChatActivity",//聊天页
                "AnswerActivity",//接电话页面
                "CallActivity"//打电话页面
        );
    }

    public static IMPushInAppManager getInstance() {
        if (ourInstance == null) {
            synchronized (IMPushInAppManager.class) {
                ourInstance = new IMPushInAppManager();
            }
        }
        return ourInstance;
    }

    /**
     * show之前的入口
     */
    public void show(Conversation conversation) {
        // A null or finished activity, a filtered message or page, and the push switch being off
        // all end the flow without a banner.
        if (!AppUtils.isOpenAppPush()) {
            return;
        }
        boolean filter = filterMessage(conversation);
        if (filter) {
            return;
        }
        if (AppUtils.isUiThread()) {
            init(conversation);
        } else {
            ZyBaseAgent.HANDLER.post(() -> init(conversation));
        }
    }

    /**
     * 过滤消息
     */
    private boolean filterMessage(Conversation conversation) {
        // Returns true to suppress the banner. The checks run in order: missing conversation or
        // message, own sent message, staleness, the showAppPush flag, non-user senders, and the
        // user's own ID.
        if (null == conversation) {
            return true;
        }

        Message message = conversation.getLastMessage();
        if (null == message) {
            return true;
        }

        //打印Log
        String sender = conversation.getConversationKey().getConversationID();
        LogUtil.logLogic(TAG + "sender：" + sender + "_类型：" + message.getMessageType() + "_");
        LogUtil.logLogic(TAG + "时间戳：" + message.getTimestamp() + "_当前时间：" + System.currentTimeMillis());

        //消息发送方不弹窗
        if (message.isMessageSender()) {
            LogUtil.logLogic(TAG + "消息发送方不展示");
            return true;
        }

        long lastTime = message.getTimestamp();

        // A 10-digit timestamp is compared in seconds: lastTime T and a current time of T+5 give
        // an interval of 5, which is over 3, so the banner is suppressed. For any other length the
        // current time is taken in milliseconds.
        long currentTime = System.currentTimeMillis() / 1000L;
        if (String.valueOf(lastTime).length() != 10) {
            currentTime = System.currentTimeMillis();
        }

        long intervalTime = currentTime - lastTime;
        IMNLog.e(TAG + "消息发送间隔：" + intervalTime);
        //消息间隔超过3s不展示提醒
        if (intervalTime > 3) {
            IMNLog.e(TAG + "消息超时不展示");
            return true;
        }

        //会话列表页不弹窗
        if (!Constants.showAppPush) {
            IMNLog.e(TAG + "会话列表不展示");
            return true;
        }

        //非用户消息不展示
        if (AppUtils.toLong(conversation.getC2cUserID()) == 0 && !TextUtils.equals(sender, "nights_service")) {
            // Reached when the C2C user ID converts to 0, i.e. a non-user conversation. Only the
            // conversation with ID "nights_service" is exempt.
            IMNLog.e(TAG + "非用户消息不展示");
            return true;
        }
        if (TextUtils.equals(conversation.getC2cUserID(), AppUtils.getUserIdStr())) {
            IMNLog.e(TAG + "自己的消息不展示");
            return true;
        }

        return false;
    }

    /**
     * 过滤页面
     */
    private boolean filterPage(Activity activity, Conversation conversation) {

        // A C2C ID of 0 marks a system conversation, so it is also hidden while SystemInfoActivity
        // is in front.
        if (AppUtils.toLong(conversation.getC2cUserID()) == 0) {
            if (TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName())) {
                return true;
            }
        }

        if (filterPageList.contains(activity.getClass().getSimpleName())) {
            return true;
        }

        return false;
    }

    private void init(Conversation conversation) {
        // The activity arrives through a callback. A null or finishing activity gets no banner,
        // because views would be added to a dying window.
        ZyBaseAgent.getActivity(activity -> {
            if (null == activity || activity.isFinishing()) {
                return;
            }
            //过滤页面
            boolean filterPage = filterPage(activity, conversation);
            if (filterPage) {
                return;
            }
            startShow(activity, conversation);
        });
    }

    private void startShow(Activity activity, Conversation conversation) {

        isSystemMsg = false;
        // height must be set before initAnimation, because the translations use -height. The
        // animations are created only once, so the height from the first call is kept.
        if (height == 0) {
            height = AppUtils.dip2px(104);
        }
        initAnimation();

        //这一步是如果上面定时器还未执行，view还未remove，那么就移除上个view
        removeView(activity);
        // Cancels the earlier banner's pending fade-out and removal so they cannot run after that
        // banner has been replaced.
        if (null != showTask) {
            ZyBaseAgent.HANDLER.removeCallbacks(showTask);
            showTask = null;
        }
        if (null != hideRunnable) {
            ZyBaseAgent.HANDLER.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }

        String msgTxt = "";
        // The same C2C-ID-of-0 rule as filterMessage marks this as a system message with its own
        // icon, text and tap target.
        if (AppUtils.toLong(conversation.getC2cUserID()) == 0) {
            isSystemMsg = true;
        }

        if (!isSystemMsg) {
            IMConversation mConversation = new IMConversation();
            mConversation.setConversation(conversation);
            msgTxt = ConversationUtil.getConversationLastContent(mConversation);
            // Calls are dropped here, after the previous banner was already removed and its
            // callbacks cancelled.
            if (TextUtils.equals(msgTxt, "[语音通话]")
                    || TextUtils.equals(msgTxt, "[视频通话]")
            ) {
                LogUtil.logLogic("IMPushInAppManager_视频通话不展示");
                return;
            }
        }

        View pushView = activity.getLayoutInflater().inflate(R.layout.push_online_app_inner_layout, null);
        pushView.setVisibility(View.VISIBLE);
        LinearLayout pushInAppParent = pushView.findViewById(R.id.pushInAppParent);
        pushInAppParent.startAnimation(animationSetIn);
        pushInAppParent.setVisibility(View.VISIBLE);
        View pushInAppIntervalView = pushView.findViewById(R.id.pushInAppIntervalView);
        // The spacer is visible on full-screen pages or whenever Constants.isOnMyBasePage is set,
        // and hidden otherwise.
        if (fullPageList.contains(activity.getClass().getSimpleName())) {
            pushInAppIntervalView.setVisibility(View.VISIBLE);
        } else {
            pushInAppIntervalView.setVisibility(View.GONE);
        }
        if (Constants.isOnMyBasePage) {
            pushInAppIntervalView.setVisibility(View.VISIBLE);
        }
        // Added to the activity's content area, where removeView later looks it up by the
        // pushInAppParent id.
        activity.addContentView(pushView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iconImg = (ImageView) pushView.findViewById(R.id.pushInAppIcon);
        TextView nicknameTv = (TextView) pushView.findViewById(R.id.pushInAppName);
        TextView msgTv = (TextView) pushView.findViewById(R.id.pushInAppMsg);
        TextView msgRpy = (TextView) pushView.findViewById(R.id.pushInAppReply);
        msgTv.setTextColor(Color.parseColor("#999999"));
        if (isSystemMsg) {
            //系统消息
            IMConversation mConversation = new IMConversation();
            mConversation.setConversation(conversation);
            SystemConversationManager.parse(mConversation);
            iconImg.setImageResource(R.mipmap.icon_system_msg);
            msgRpy.setText("查看");

            // System content is delivered through a callback, so the message and the title are
            // filled in when it arrives, not at this point.
            SystemConversationManager.getContent(txtStr -> {
                msgTv.setText(txtStr);
                nicknameTv.setText(SystemConversationManager.getTitle());
            });
        } else {
            //用户消息
            msgTv.setText(msgTxt);
            GlideUtil.loadRound(activity, iconImg, conversation.getC2cFaceUrl());
            String nickname = conversation.getC2cNickname();
            msgRpy.setText("回复");
            String conversationRemark = conversation.getC2cRemark(); // 获取会话备注
            // A non-empty conversation remark takes precedence over the nickname.
            if (!TextUtils.isEmpty(conversationRemark)) {
                nicknameTv.setText(conversationRemark);
            } else {
                nicknameTv.setText(nickname);//昵称
            }
            //语音、礼物
            if (TextUtils.equals("[语音]", msgTxt)
                    || TextUtils.equals("[礼物消息]", msgTxt)) {
                msgTv.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }

        LogUtil.logLogic("展示内部推送");
        // Final step of the timeline: hides both views and detaches the banner; failures are only
        // printed.
        Runnable hideTask = () -> {
            try {
                pushInAppParent.setVisibility(View.GONE);
                pushView.setVisibility(View.GONE);
                removeView(activity);

            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        hideRunnable = hideTask;
        // Timeline: after 3000 ms the fade-out slide starts, and hideTask runs 300 ms later, when
        // that animation ends, about 3300 ms after the banner appears.
        showTask = () -> {
            pushInAppParent.startAnimation(animationSetOut);
            ZyBaseAgent.HANDLER.postDelayed(hideTask, 300);

        };
        ZyBaseAgent.HANDLER.postDelayed(showTask, 3000);
        // The first touch removes this listener, cancels both pending callbacks and removes the
        // banner at once. It then opens the system notice page or the chat, depending on the
        // isSystemMsg value that the latest startShow left. Returning true consumes the event.
        pushView.setOnTouchListener((v, event) -> {
            pushView.setClickable(false);
            pushView.setOnTouchListener(null);
            ZyBaseAgent.HANDLER.removeCallbacks(showTask);
            pushInAppParent.startAnimation(animationSetOut);
            ZyBaseAgent.HANDLER.removeCallbacks(hideTask);
            pushView.setVisibility(View.GONE);
            removeView(activity);

            if (isSystemMsg) {
                MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
            } else {
                IMNAgent.startChatActivity(activity,
                        conversation.getC2cUserID(),
                        conversation.getC2cNickname(),
                        conversation.getC2cFaceUrl());
            }
            return true;
        });
    }

    /**
     * Looks up the banner by id under android.R.id.content and removes it if present. Any
     * exception is printed and swallowed, so callers can use it on every show and hide.
     */
    public void removeView(Activity acty) {
        try {
            Window window = acty.getWindow();
            ViewGroup parent = window.getDecorView().findViewById(android.R.id.content);
            View childView = parent.findViewById(R.id.pushInAppParent);
            if (null != childView) {
                LogUtil.logLogic("移除之前加载的视图");
                parent.removeView(childView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sets run a 300 ms fade together with a vertical slide between -height and 0: in from
     * above, out upward. They are shared static objects reused by every banner.
     */
    private static void initAnimation() {
        if (animationSetIn == null) {
            animationSetIn = new AnimationSet(true);
            AlphaAnimation containerAlapha = new AlphaAnimation(0, 1);
            containerAlapha.setDuration(300);
            animationSetIn.addAnimation(containerAlapha);
            TranslateAnimation translate = new TranslateAnimation(0, 0, -height, 0);
            translate.setDuration(300);
            animationSetIn.addAnimation(translate);
        }
        if (animationSetOut == null) {
            animationSetOut = new AnimationSet(true);
            AlphaAnimation containerAlapha = new AlphaAnimation(1, 0);
            containerAlapha.setDuration(300);
            animationSetOut.addAnimation(containerAlapha);
            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -height);
            translate.setDuration(300);
            animationSetOut.addAnimation(translate);
        }
    }

}
