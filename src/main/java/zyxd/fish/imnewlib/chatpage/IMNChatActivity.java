/*
 * Runs a one-on-one chat screen. onCreate marks the window secure and clears cached base info. It
 * then builds a pull-to-refresh message list and reads the peer's id, name and icon from the
 * intent to start the message and base-info data sources. Those sources report back through
 * refreshCallback, which posts list work to ZyBaseAgent.HANDLER, and through updateBaseCallback,
 * which stores the page base info. loadData either scrolls to the newest message or, after a pull
 * for history, keeps the reader at the inserted block. The activity also handles gift and call-tip
 * events from EventTask, and backOut releases the shared static managers and data sources.
 */
package zyxd.fish.imnewlib.chatpage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.impageinfo;
import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.callback.IMRequestBack;
import com.callenia.baselibrary.event.task.EventMsg;
import com.callenia.baselibrary.event.task.EventReceiver;
import com.callenia.baselibrary.event.task.EventTask;
import com.callenia.baselibrary.eventbus.EventCallTips;
import com.callenia.baselibrary.eventbus.EventReceiveGift;
import com.callenia.baselibrary.manager.GiftAnimation;
import com.callenia.baselibrary.manager.MyCallManager;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.VoicePlayerManger;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.imnewlib.IMBaseActivity;
import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.manager.IMNChatPlayVoiceManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderManager;
import zyxd.fish.imnewlib.chatpage.record.IMChatPageRecordViewManager;
import zyxd.fish.imnewlib.chatpage.send.IMNSendMsgAgent;
import zyxd.fish.imnewlib.dialog.DialogRaiseIntimacy;
import zyxd.fish.imnewlib.dialog.IMNIntimacyDialog;
import zyxd.fish.imnewlib.manager.IMChatPageKeyboardManager;
import zyxd.fish.imnewlib.manager.IMReceiverNewMsgManager;
import zyxd.fish.imnewlib.page.IMNChatPageManager;
import zyxd.fish.imnewlib.request.IMNRequestAgent;
import zyxd.fish.imnewlib.util.IMNLinearLayoutManager;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * @des 聊天页面
 */
public class IMNChatActivity extends IMBaseActivity implements EventReceiver {

    private final String TAG = "聊天页面_";

    private String chatUserId;
    private String chatUserIcon;
    private String chatUserName;

    // 用于设定更新类型的值
    private int msgType;
    private Runnable updateUiTask;

    private IMNChatMsgAdapter chatMsgAdapter;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int lastDataSize;

    // 页面生命周期状态
    private boolean isOnCreate;
    private boolean isOnPause;
    private boolean isOnFront;

    // 是否在下拉刷新
    private boolean isOnRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the chat content out of screenshots and the recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Clearing the static base info here makes the first updateBaseCallback response for this
        // page count as the first load, so the adapter gets redrawn.
        IMNChatBaseDataSource.recycle();
        // Lets the first onResume after creation run its setup block.
        isOnCreate = true;
        setContentView(R.layout.chat_page_layout);
        LogUtil.logLogic("触发点击了啊 onCreate");
        // Registered before any view or data is set up; backOut and onDestroy unregister.
        EventTask.getInstance().register(this, 0, this);
        // initView must run before initValue, because the data sources started there report to
        // loadData, which needs recyclerView. IMNChatEventAgent.init must come after initValue,
        // because chatUserId is only read there.
        initView();
        initValue();
        IMNChatEventAgent.init(this, chatUserId, chatUserName, chatUserIcon, keyboardCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While this page is showing, app push display is off; onPause turns it back on.
        Constants.showAppPush = false;
        // Setup runs only when the page was just created or comes back from a pause. Both flags
        // are cleared, so a second call without a pause in between does nothing.
        if (isOnPause || isOnCreate) {
            isOnCreate = false;
            isOnPause = false;
            LogUtil.logLogic("触发点击了啊 onResume");
            Constants.isOnChatActivity = true;
            isOnFront = true;
            IMNRequestAgent.onResume();
            IMChatPageRecordViewManager.reset();

            // 打开聊天详情页面
            IMNRequestAgent.chatPageOnResume(this);
            // 更新基本信息
            IMNChatBaseDataSource.update(updateBaseCallback);
            // 增加聊天详情页顶部的banner
            IMNRequestAgent.bannerScreen(findViewById(R.id.screenScroll), "1");
        }
    }

    /**
     * Public entry that repeats the onResume setup steps without calling super. It has an effect
     * only if a create or pause has happened since the last run.
     */
    public void updateResume() {
        Constants.showAppPush = false;
        if (isOnPause || isOnCreate) {
            isOnCreate = false;
            isOnPause = false;
            LogUtil.logLogic("触发点击了啊 onResume");
            Constants.isOnChatActivity = true;
            isOnFront = true;
            IMNRequestAgent.onResume();
            IMChatPageRecordViewManager.reset();

            // 打开聊天详情页面
            IMNRequestAgent.chatPageOnResume(this);
            // 更新基本信息
            IMNChatBaseDataSource.update(updateBaseCallback);
            // 增加聊天详情页顶部的banner
            IMNRequestAgent.bannerScreen(findViewById(R.id.screenScroll), "1");
        }
    }

    /**
     * Re-requests the page base info; the response goes to updateBaseCallback.
     */
    public void updateBaseInfo() {
        LogUtil.logLogic("聊天页面刷新 updateBaseInfo");
        IMNChatBaseDataSource.update(updateBaseCallback);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.logLogic("触发点击了啊 onPause");
        // isOnPause makes the next onResume rerun its setup. isOnFront false stops gift animations
        // in receiverGifts and lets onDestroy clear the base info.
        isOnPause = true;
        isOnFront = false;
        Constants.showAppPush = true;
        IMNRequestAgent.onPause();
        // Voice playback, its animation and any recording in progress are stopped when the page
        // leaves the foreground.
        IMNChatPlayVoiceManager.stopVoice();
        IMNChatPlayVoiceManager.recycleAnimation();
        IMChatPageRecordViewManager.cancel(this);
    }

    /**
     * 初始化数据
     */
    private void initValue() {
        Intent intent = getIntent();
        if (intent != null) {
            chatUserId = intent.getStringExtra("chatUserId");
            chatUserName = intent.getStringExtra("chatUserName");
            chatUserIcon = intent.getStringExtra("chatUserIcon");
            IMNLog.e(TAG + "chatUserId= " + chatUserId + "--chatUserName= " + chatUserName);
            // The data sources are started only when the id converts to a nonzero long.
            // refreshCallback and updateBaseCallback are passed in here, so later loads report to
            // this activity.
            if (AppUtils.toLong(chatUserId) != 0) {
                IMNLog.e(TAG + "初始化加载数据");
                // 初始化并加载此页面的数据
                IMNSendMsgAgent.init();
                IMNChatMsgDataSource.init(chatUserId, refreshCallback);
                IMNChatBaseDataSource.init(chatUserId, updateBaseCallback);
            }
        }
    }

    private void initView() {
        // Dropping the adapter makes the next loadData build a new one from the current list.
        chatMsgAdapter = null;
        IMNChatEventAgent.initEmotion(this);
        // Removing before adding keeps this activity from holding two keyboard listeners when
        // initView runs again through resetInitView.
        IMChatPageKeyboardManager.removeKeyboardListener(this);
        IMChatPageKeyboardManager.addKeyboardListener(this, keyboardCallback);
        recyclerView = findViewById(R.id.chatPageRecycle);
        refreshLayout = findViewById(R.id.chatPageRefresh);
        recyclerView.setAdapter(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // With no item animator, notify calls redraw the rows without item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new IMNLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // A zero-height footer leaves only the pull-down header for loading history.
        refreshLayout.setFooterHeight(0);
        // 下拉加载更早的消息记录
        refreshLayout.setOnRefreshListener(layout -> {
            // The flag tells the next loadData to keep position instead of jumping to the bottom.
            isOnRefresh = true;
            IMNLog.e(TAG + "下拉刷新历史消息");
            // The header closes after a 300 ms delay, whether or not the load has finished.
            layout.finishRefresh(300);
            IMNChatMsgDataSource.load(refreshCallback);
        });
    }

    // 刷新消息列表：非下拉刷新时滚动到底部，下拉刷新时保持在新插入消息的位置
    @SuppressLint("NotifyDataSetChanged")
    private void loadData(boolean isSendMsg) {
        // The list is fetched on each call; the adapter is built once, with the list returned at
        // the first call.
        List<V2TIMMessage> dataList = IMNChatMsgDataSource.getDataList();
        IMNLog.e(TAG + "更新消息，size:" + dataList.size());
        if (chatMsgAdapter == null) {
            // 第一次加载
            resetInitView();
            chatMsgAdapter = new IMNChatMsgAdapter(this, dataList);
            recyclerView.setAdapter(chatMsgAdapter);
        }
        // After a send, the list always goes to the bottom, even during a pull. A non-send load
        // scrolls down unless it came from a pull, which is handled once and the flag reset.
        if (isSendMsg) {
            // lastDataSize is the baseline updatePosition uses to count the rows a later history
            // load added.
            lastDataSize = dataList.size();
            updateToBottom(dataList);
        } else {
            if (!isOnRefresh) {
                lastDataSize = dataList.size();
                updateToBottom(dataList);
            } else {
                isOnRefresh = false;
                updatePosition(dataList);
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void update() {
        try {
            IMNLog.e(TAG + "刷新界面");
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateToBottom(List<V2TIMMessage> dataList) {
        try {
            IMNLog.e(TAG + "刷新消息到底部");
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
                // With an empty list there is no last position, so only the redraw happens.
                if (recyclerView != null && dataList.size() > 0) {
                    recyclerView.scrollToPosition(dataList.size() - 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePosition(List<V2TIMMessage> dataList) {
        try {
            IMNLog.e(TAG + "下拉刷新消息");
            // Older messages are treated as inserted at the head. For example, lastDataSize 20 and
            // a new size of 35 give 15 rows inserted at index 0, and the view scrolls to index 14,
            // the newest of the older block.
            int insertCount = dataList.size() - lastDataSize;
            int smoothCount = dataList.size() - lastDataSize - 1;
            lastDataSize = dataList.size();
            if (chatMsgAdapter != null && recyclerView != null) {
                chatMsgAdapter.notifyItemRangeInserted(0, insertCount);
                recyclerView.scrollToPosition(smoothCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视图已被回收时重新初始化界面
     */
    private void resetInitView() {
        // backOut nulls both views; if the page is reused afterwards, they are found and set up
        // again before a new adapter is attached.
        if (recyclerView == null || refreshLayout == null) {
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only a successful result for request code 188 with non-null data sends images, to the
        // current chatUserId.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            // 发送选取的图片
            IMNChatEventAgent.sendImageMessage(this, chatUserId, data);
        }
    }

    /**
     * Each call posts its own Runnable holding the type it was called with. 0 loads and normally
     * scrolls to the bottom, 1 loads after a send and always scrolls down, 2 only redraws, and
     * other values do nothing.
     */
    private CallbackInt refreshCallback = msgType -> {
        // The field keeps the last type received; the posted Runnable uses the lambda parameter.
        this.msgType = msgType;
        IMNLog.e(TAG + "更新消息:" + this.msgType);
        updateUiTask = new Runnable() {
            @Override
            public void run() {
                if (msgType == 0) {
                    loadData(false);
                }
                if (msgType == 1) {
                    loadData(true);
                }
                if (msgType == 2) {
                    update();
                }
            }
        };
        // Each call posts a separate task, so several quick callbacks each run their own update in
        // order.
        ZyBaseAgent.HANDLER.post(updateUiTask);
    };

    /**
     * Every keyboard change redraws the list and scrolls to the last message, directly rather than
     * through the handler.
     */
    private CallbackInt keyboardCallback = type -> {
        IMNLog.e(TAG + "软键盘变化，回滚消息到底部");
        updateToBottom(IMNChatMsgDataSource.getDataList());
        // Type -1 runs backOut, which releases the page's shared resources.
        if (type == -1) {
            backOut();
        }
    };

    /**
     * True when the latest base-info response arrived before any info was stored.
     */
    private boolean isUpdateFirst;

    IMRequestBack updateBaseCallback = (info, message, code, extra) -> {
        IMNLog.e(TAG + "加载我自己的头像框 更新基本信息:");
        // Only code 0 with a non-null info is handled; any other response is dropped without a
        // change.
        if (code == 0) {
            if (info != null) {
                // Must be checked before setChatPageBaseInfo below, which would make the stored
                // info non-null.
                if (IMNChatBaseDataSource.getChatPageBaseInfo() == null) {
                    isUpdateFirst = true;
                } else {
                    isUpdateFirst = false;
                }
                IMNChatBaseDataSource.setChatPageBaseInfo((impageinfo) info);
                // 更新数据
                IMNChatBaseDataSource.loadBase(this);
                if (isUpdateFirst) {
                    // The list is redrawn only on the first arrival of base info, and only if an
                    // adapter already exists; later updates leave the rows alone.
                    if (chatMsgAdapter != null) {
                        ZyBaseAgent.HANDLER.post(new Runnable() {
                            @SuppressLint("NotifyDataSetChanged")
                            @Override
                            public void run() {
                                IMNLog.e(TAG + "加载我自己的头像框 第一次加载完成刷新:");
                                if (chatMsgAdapter != null) {
                                    chatMsgAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateConversation(EventCallTips markInfo) {
        // Only logs the event.
        LogUtil.logLogic("EventTask_updateConversation");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverGift(EventReceiveGift eventReceiveGift) {
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then backOut releases resources at once instead of
        // waiting for onDestroy.
        super.onBackPressed();
        backOut();
    }

    // 退出聊天页面时回收资源
    private void backOut() {
        IMNLog.e(TAG + "退出聊天详情页");
        IMNChatPageManager.getInstance().recycleRes();
        IMNIntimacyDialog.getInstance().recycleRes();
        DialogRaiseIntimacy.getInstance().onRecycleRes();
        // Unregistering stops onReceiver from getting events after the page is left; onDestroy
        // unregisters again.
        EventTask.getInstance().unregister(this);
        Constants.isOnChatActivity = false;

        IMNChatPlayVoiceManager.onDestroy();
        // Must run before chatUserId is blanked below, since it marks this peer's messages as
        // read.
        IMNRequestAgent.setMessageAllRead(chatUserId);
        // 删除聊天详情页顶部的banner
        IMNRequestAgent.bannerScreen(null, "0");

        // Both static data sources are cleared, so the next chat page starts without this peer's
        // info or messages.
        IMNChatBaseDataSource.recycle();
        IMNChatEventAgent.resetInfo();

        IMNChatMsgDataSource.recycle();
        IMNChatHolderManager.recycle();

        IMChatPageKeyboardManager.removeKeyboardListener(this);

        // Clears the new-message listener held by IMReceiverNewMsgManager.
        IMReceiverNewMsgManager.getInstance().setUpdateChatListener(null);

        // The adapter is notified, then dropped, and the RecyclerView is detached; a later
        // loadData must go through resetInitView.
        if (chatMsgAdapter != null) {
            chatMsgAdapter.notifyDataSetChanged();
            chatMsgAdapter = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        if (refreshLayout != null) {
            refreshLayout = null;
        }

        chatUserId = "";
        chatUserIcon = "";
        chatUserName = "";

        isOnFront = false;
        isOnRefresh = false;
        // When the intent is judged to come from a notification, the home page is started on
        // leaving.
        if (AppUtils.isFromNotify(getIntent())) {
            IMNRequestAgent.startHome(this);
        }
    }

    @Override
    public void onReceiver(EventMsg eventMsg) {
        LogUtil.logLogic("EventTask_chatActivity onReceiver:" + isOnFront);
        // A null event is ignored.
        if (eventMsg == null) {
            return;
        }
        int msg = eventMsg.getMsgType();
        int action = eventMsg.getAction();
        Object customMsg = eventMsg.getCustomMsg();
        // Type 1 carries a gift. Handling is posted to ZyBaseAgent.HANDLER, and only
        // EventReceiveGift payloads are used: they trigger the animation and a base-info refresh.
        if (msg == 1) {
            ZyBaseAgent.HANDLER.post(() -> {
                if (customMsg != null) {
                    if (customMsg instanceof EventReceiveGift) {
                        LogUtil.logLogic("EventTask_chatActivity 接收礼物");
                        EventReceiveGift gift = (EventReceiveGift) customMsg;
                        receiverGifts(gift);
                        IMNChatBaseDataSource.update(updateBaseCallback);
                    }
                }
            });
        } else {
            LogUtil.logLogic("EventTask_chatActivity action:" + action);
            // Only type 0 with action 0 is handled: voice playback and ringing stop, and call-tip
            // info is requested. Other combinations are just logged.
            if (msg == 0 && action == 0) {
                LogUtil.logLogic("EventTask_chatActivity REFUSE_MANY_TIME_DIALOG");
                ZyBaseAgent.HANDLER.post(() -> {
                    VoicePlayerManger.getInstance().stopPlay();
                    MyCallManager.getInstance().stopRing();
                    IMNRequestAgent.callTipsRequestInfo(this);
                });
            }
        }
    }

    // 接收礼物
    private void receiverGifts(EventReceiveGift gift) {
        // Gifts from other conversations are ignored: the gift's user id must equal chatUserId,
        // which backOut blanks.
        if (isOnFront) {
            // 在当前页执行礼物的动画啊
            if (TextUtils.equals(gift.getUserId(), chatUserId)) {
                // 礼物路径不为空 可以显示礼物
                if (!TextUtils.isEmpty(gift.getGiftPath())) {
                    SVGAImageView imageView = findViewById(R.id.chatPageGiftAnimation);
                    GiftAnimation.showGiftAnimation(imageView, gift.getGiftPath());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logLogic("聊天页面_onDestroy");
        EventTask.getInstance().unregister(this);
        // isOnFront is false after onPause or backOut, so in those cases the static base info is
        // cleared when the activity is destroyed.
        if (!isOnFront) {
            LogUtil.logLogic("聊天页面_onDestroy 回收资源");
            IMNChatBaseDataSource.recycle();
        }
    }
}
