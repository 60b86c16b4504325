/*
 * Queues friend-online and friend-message alerts taken from unread conversations and shows them
 * one at a time in a banner view that only a HomeActivity supplies. receive skips message ids it
 * has already handled and parses the JSON in the first element of the last message; parseMsg and
 * createTask queue a RemindFriendsInfo and call show, which moves to the main thread if needed.
 * startShow picks the first pending item and moves it to the head of infoList. executeTask
 * animates it in and fades it out after 4 seconds, and the task posted for 5 seconds then drops
 * the head and shows the next. The static stop flag, set by a click, by onStop or by the messages
 * tab, halts this chain; onResume clears it and starts again.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.GlideUtil;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.bean.RemindFriendsInfo;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.imlib.base.ChatInfo;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.utils.AppUtil;

/**
 * Shared instance; show accepts callers off the main thread and posts view work to
 * ZyBaseAgent.HANDLER, and both lists are copy-on-write so they can be read while items are added.
 */
public class RemindFriends {

    private static RemindFriends ourInstance;
    /**
     * Pending alerts. Index 0 is the alert on screen or the last one shown, and remove() always
     * drops index 0.
     */
    private final CopyOnWriteArrayList<RemindFriendsInfo> infoList = new CopyOnWriteArrayList<>();
    /**
     * Ids of messages already handled, so a conversation update that repeats the same last message
     * queues nothing. onStop and recycleRes clear it, after which the same id is accepted again.
     */
    private final CopyOnWriteArrayList<String> msgIdList = new CopyOnWriteArrayList<>();
    /**
     * When true, the next run of task hides the banner instead of advancing, and outAniTask skips
     * its fade-out.
     */
    private static boolean stop;
    /**
     * Self-reposting step built by initTask for the current view; null when no rotation is
     * scheduled.
     */
    private Runnable task;
    /**
     * True from executeTask until finishTask. While it is set, show and startShow return early, so
     * a new alert only joins the queue.
     */
    private boolean isRunning;
    /**
     * Slide distance in pixels for both animations: 22dp, computed once from the first activity
     * that shows a banner.
     */
    private static int height;
    /**
     * Built on the first executeTask and then reposted for each alert.
     */
    private Runnable outAniTask;
    private AnimationSet animationSetIn, animationSetOut;

    private RemindFriends() {
    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static RemindFriends getInstance() {
        if (ourInstance == null) {
            synchronized (RemindFriends.class) {
                ourInstance = new RemindFriends();
            }
        }
        return ourInstance;
    }

    /**
     * Only conversations with unread messages count, and only their last message is read. The id
     * is recorded before parsing, so a payload that fails to parse is never retried. The
     * conversation is marked read before the alert is queued.
     */
    public void receive(IMConversation conversation) {
        if (conversation.getUnreadMessageCount() <= 0) {
            return;
        }
        LogUtil.logLogic("notify tips");
        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        String msgId = lastMessage.getMsgID();
        if (msgIdList.contains(msgId)) {
            return;
        }
        msgIdList.add(msgId);
        LogUtil.logLogic("上线通知消息：" + msgId);
        IMAgent.setRead(conversation.getC2cUserID(), 2);
        List<MessageBaseElement> list = lastMessage.getMessageBaseElements();
        if (list != null && list.size() > 0) {
            // The first element must be a CustomElement, or the cast throws. Its bytes are decoded
            // with the platform default charset into the JSON payload.
            CustomElement customElement = (CustomElement) list.get(0);
            byte[] data = customElement.getData();
            if (data != null && data.length > 0) {
                String s = new String(data);
                LogUtil.logLogic("上线通知消息：" + s);
                if (!TextUtils.isEmpty(s)) {
                    parseMsg(s);
                }
            }
        }
    }

    public void clearMsgIdList() {
        msgIdList.clear();
    }

    //{"username":"","head":"","type":"1","userId":"1"}    好友上线
    //{"username":"","head":"","type":"2","userId":"1"}    好友消息
    private void parseMsg(String dataStr) {
        // optInt and optString do not throw on missing keys, so only malformed JSON reaches the
        // catch. A missing type gives 0, which matches neither case in executeTask.
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            int type = jsonObject.optInt("type");
            String name = jsonObject.optString("username");
            String head = jsonObject.optString("head");
            String userId = jsonObject.optString("userId");
            // Message alerts (type 2) are dropped while bottomMenuIndex is 3, the messages tab
            // according to startShow's comment; online alerts still pass.
            if (Constants.bottomMenuIndex == 3 && type == 2) {
                return;
            }
            createTask(userId, head, name, type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the item at the tail and tries to show it at once in the current foreground activity.
     * If a banner is already running, the item waits until task reaches it.
     */
    private void createTask(String userId, String head, String name, int type) {
        RemindFriendsInfo info = new RemindFriendsInfo();
        info.setType(type);
        info.setUserId(userId);
        info.setUserName(name);
        info.setUserIcon(head);
        infoList.add(info);
        show(ZyBaseAgent.getActivity());
    }

    /**
     * The class lock keeps the isRunning check and the dispatch from interleaving with remove(). A
     * null or finishing activity only resets state through finishTask(null) and keeps the queue,
     * so onResume can show it later.
     */
    public void show(final Activity activity) {
        synchronized (RemindFriends.class) {
            if (isRunning) {
                return;
            }
            if (activity == null || activity.isFinishing()) {
                finishTask(null);
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                startShow(activity);
            } else {
                ZyBaseAgent.HANDLER.post(() -> startShow(activity));
            }
        }
    }

    private void startShow(Activity activity) {
        // Checked again because a posted startShow can run after another one has already started.
        if (isRunning) {
            return;
        }
        View contentView = getContentView(activity);
        // Other activities give no view, so the items stay queued until onResume on a
        // HomeActivity.
        if (contentView == null) {
            return;
        }
        if (infoList.size() <= 0) {
            finishTask(contentView);
            return;
        }
        RemindFriendsInfo info = null;
        // Skips alerts already shown and, on the messages tab, message alerts. The skipped ones
        // stay in the list.
        for (RemindFriendsInfo item : infoList) {
            if (item == null || item.isHasShow()) {
                continue;
            }
            if (Constants.bottomMenuIndex == 3 && item.getType() == 2) {
                // 当前是消息
                continue;
            }
            info = item;
            break;
        }
        if (info == null) {
            finishTask(contentView);
            return;
        }
        // The item shown goes to the head, which the task and a click act on.
        infoList.remove(info);
        infoList.add(0, info);
        // Set before initAnimation, because the animations read height only when they are first
        // built.
        if (height == 0) {
            height = AppUtil.dip2px(activity, 22f);
        }
        initAnimation();
        FrameLayout flBackground = contentView.findViewById(R.id.remindFriendsBg);
        ImageView iv = contentView.findViewById(R.id.remindFriendsIcon);
        TextView userName = contentView.findViewById(R.id.remindFriendsName);
        TextView dec = contentView.findViewById(R.id.remindFriendsMsg);
        // Hides the view and cancels any earlier rotation before the new one is wired. It also
        // clears isRunning, which executeTask sets again.
        finishTask(contentView);

        setOnClickListener(activity, contentView);
        initTask(activity, contentView, flBackground, iv, userName, dec);
        // The first alert is shown here without setHasShow. Five seconds later task removes it
        // from the head, just as the fade-out posted at 4 seconds ends.
        executeTask(activity, info, contentView, flBackground, iv, userName, dec);
        ZyBaseAgent.HANDLER.postDelayed(task, 5000);
    }

    private void setOnClickListener(Activity activity, View contentView) {
        contentView.setOnClickListener(v -> updateMsgState(activity, true));
    }

    /**
     * Acts on the head of infoList, the alert on screen. It sets stop so nothing else rotates in,
     * plays the out animation and drops the head. It then marks every other queued alert from the
     * same user as shown, so task skips them. stop stays set until onResume. With isJump it also
     * tracks the click and opens the chat with that user.
     */
    public void updateMsgState(Activity activity, boolean isJump) {
        if (infoList.size() <= 0) {
            return;
        }
        RemindFriendsInfo info = infoList.get(0);
        if (info == null) {
            return;
        }
        String userId = info.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        stop = true;
        if (isJump) {
            track(activity, info);
        }
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(info.getUserId());
        chatInfo.setChatName(info.getUserName());
        chatInfo.setType(1);
        View contentView = getContentView(activity);
        if (contentView != null) {
            if (animationSetOut != null) {
                contentView.startAnimation(animationSetOut);
            }
            finishTask(contentView);
        }
        remove();
        for (RemindFriendsInfo item : infoList) {
            if (item == null) {
                continue;
            }
            if (userId.equals(item.getUserId())) {
                item.setHasShow(true);
            }
        }
        // Cancels the pending fade-out so it does not replay on a banner that is already leaving.
        if (outAniTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(outAniTask);
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (isJump) {
            IMNAgent.startChatActivity(activity, info.getUserId(), info.getUserName(), info.getUserIcon());
        }
    }

    /**
     * Picks one of four event names by alert type and by whether the cached sex is 0; any other
     * type sends nothing.
     */
    private void track(Activity activity, RemindFriendsInfo info) {
        int type = info.getType();
        int sex = CacheData.INSTANCE.getMSex();
        switch (type) {
            // 好友上线
            case 1:
                if (sex == 0) {
                    // 女性用户
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Female");
                } else {
                    // 男用户
                    AppUtil.trackEvent(activity, "click_NewMsgReminder_Male");
                }
                break;
            // 好友消息
            case 2:
                if (sex == 0) {
                    // 女性用户
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Female");
                } else {
                    // 男用户
                    AppUtil.trackEvent(activity, "click_OnlineReminder_Male");
                }
                break;
        }
    }

    /**
     * Builds the rotation step for this view's widgets. Each run drops the head, then shows the
     * new head for 5 seconds and marks it shown. A head already shown is hidden and the step
     * reposts at once, so the next run drops it. Example with queue [A, B]: at 5 s A is removed
     * and B is marked and shown; at 10 s B is removed, the list is empty and finishTask hides the
     * view.
     */
    private void initTask(final Activity activity, final View contentView, final FrameLayout flBackground, final ImageView iv, final TextView userName,
                          final TextView dec) {
        task = () -> {
            LogUtil.logLogic("当前消息数：" + infoList.size());
            if (stop) {
                finishTask(contentView);
                return;
            }
            remove();
            if (infoList.size() <= 0) {
                finishTask(contentView);
                return;
            }
            RemindFriendsInfo info = infoList.get(0);
            if (info != null) {
                if (info.isHasShow()) {
                    contentView.setVisibility(View.GONE);
                    ZyBaseAgent.HANDLER.post(task);
                } else {
                    if (info.getType() == 2) {
                        // A message alert reached on the messages tab halts the chain: stop is
                        // set, and the immediate repost lets the next run call finishTask without
                        // removing it.
                        if (Constants.bottomMenuIndex == 3) {
                            // 当前是消息
                            stop = true;
                            ZyBaseAgent.HANDLER.post(task);
                            return;
                        }
                    }
                    info.setHasShow(true);
                    contentView.setVisibility(View.VISIBLE);
                    executeTask(activity, info, contentView, flBackground, iv, userName, dec);
                    ZyBaseAgent.HANDLER.postDelayed(task, 5000);
                }
            } else {
                finishTask(contentView);
            }
        };
    }

    /**
     * Sets isRunning before touching views. Types other than 1 and 2 keep the previous text and
     * background. The in animation lasts 1000 ms, and the out animation is posted at 4000 ms so it
     * ends at 5000 ms, when task runs.
     */
    private void executeTask(Activity activity, RemindFriendsInfo info, final View contentView, final FrameLayout flBackground, final ImageView iv, final TextView userName,
                             final TextView dec) {
        isRunning = true;
        int type = info.getType();
        LogUtil.logLogic("chatFragment 哈哈 展示用户id:" + info.getUserId());
        switch (type) {
            // 好友上线
            case 1:
                dec.setText("亲密好友上线了!");
                flBackground.setBackgroundResource(R.mipmap.friend_remind_online_bg);
                break;
            // 好友消息
            case 2:
                dec.setText("亲密好友发来消息!");
                flBackground.setBackgroundResource(R.mipmap.friend_remind_msg_bg);
                break;
        }
        userName.setText(info.getUserName());
        if (activity != null && !activity.isFinishing()) {
            GlideUtil.loadRoundIv(activity, iv, info.getUserIcon());
        }
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(animationSetIn);
        // Created only once, so it keeps the contentView it captured on that first call.
        if (outAniTask == null) {
            outAniTask = () -> {
                if (!stop) {
                    contentView.startAnimation(animationSetOut);
                }
            };
        }
        ZyBaseAgent.HANDLER.postDelayed(outAniTask, 4_000);
    }

    /**
     * Builds each set once, so height must be set before the first call; recycleRes nulls both
     * sets so they are rebuilt. In: fade from 0 to 1 while sliding up from height pixels below.
     * Out: fade to 0 while sliding up by height. Each part lasts 1000 ms.
     */
    private void initAnimation() {
        if (animationSetIn == null) {
            animationSetIn = new AnimationSet(true);
            AlphaAnimation fadeInScaleAni = new AlphaAnimation(0f, 1f);
            fadeInScaleAni.setDuration(1000);
            animationSetIn.addAnimation(fadeInScaleAni);

            TranslateAnimation transAnim2 = new TranslateAnimation(0, 0, height, 0);
            transAnim2.setDuration(1000);
            animationSetIn.addAnimation(transAnim2);
        }

        if (animationSetOut == null) {
            animationSetOut = new AnimationSet(true);
            AlphaAnimation animationOut = new AlphaAnimation(1f, 0f);
            animationOut.setDuration(1000);
            animationSetOut.addAnimation(animationOut);

            TranslateAnimation transAnimOut = new TranslateAnimation(0, 0, 0f, -height);
            transAnimOut.setDuration(1000);
            animationSetOut.addAnimation(transAnimOut);
        }
    }

    /**
     * Only HomeActivity supplies the banner view; any other activity, or a finishing one, gives
     * null.
     */
    private View getContentView(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        if (activity instanceof HomeActivity) {
            HomeActivity mActivity = ((HomeActivity) activity);
            return mActivity.getRemindFriendsView();
        }
        return null;
    }

    /**
     * Hides the view if one is given, clears isRunning, and cancels and forgets the pending task.
     * outAniTask stays scheduled.
     */
    private void finishTask(View contentView) {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        isRunning = false;
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
    }

    /**
     * Clears stop only for a HomeActivity, then shows whatever is still queued.
     */
    public void onResume(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof HomeActivity) {
            stop = false;
            LogUtil.logLogic("  ：" + infoList.size());
            show(activity);
        }
    }

    /**
     * Halts the chain and drops the head alert, which is the one on screen or the last one shown.
     * Clearing msgIdList lets the same message ids be queued again later.
     */
    public void onStop(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity instanceof HomeActivity) {
            stop = true;
            remove();
            clearMsgIdList();
            View contentView = getContentView(activity);
            finishTask(contentView);
        }
    }

    /**
     * Drops index 0 under the class lock that show also takes; an empty list is left as it is.
     */
    private synchronized void remove() {
        try {
            synchronized (RemindFriends.class) {
                if (infoList.size() > 0) {
                    infoList.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels both runnables, empties the queue and the id list, and drops the animations so
     * initAnimation rebuilds them. The static stop and height keep their values.
     */
    public void recycleRes() {
        if (task != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(task);
            task = null;
        }
        if (outAniTask != null) {
            ZyBaseAgent.HANDLER.removeCallbacks(outAniTask);
            outAniTask = null;
        }
        infoList.clear();
        msgIdList.clear();
        animationSetIn = null;
        animationSetOut = null;
    }
}
