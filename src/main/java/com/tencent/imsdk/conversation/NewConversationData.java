package com.tencent.imsdk.conversation;

import com.callenia.baselibrary.utils.LogUtil;
import com.tencent.imsdk.v2.MYIMConversationListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * Static holder that feeds conversation events and paged list results into NewConversationTask.
 */
public class NewConversationData {

    private static String TAG = "会话列表信息：_初始刷数据";
    private static MYIMConversationListener conversationListener;
    private static V2TIMValueCallback<ConversationResult> conversationResultCallback;
    private static long nexSep;
    private static boolean hasMore;

    public static ConversationDataManager getInstance() {
        return NewConversationData.ConversationDataManagerImplHolder.v2TIMConversationManagerImpl;
    }

    private static class ConversationDataManagerImplHolder {
        private static final ConversationDataManager v2TIMConversationManagerImpl = new ConversationDataManager();
    }

    public static void init() {
        // The work runs on a new thread, so init returns before anything is registered or
        // requested. The listener and callback are built first because the calls below pass them
        // in and would otherwise pass null.
        new Thread(() -> {
            LogUtil.logLogic(TAG + "init conversation");
            //初始化请求监听
            initConversationListener();
            //请求接口回调监听
            initConversationResultCallback();
            //监听回话消息
            MyIMManager.getConversationManager().setConversationListener(conversationListener);
            // Called after the listener is attached, so events forwarded once the native listener
            // is registered already have a receiver.
            IMConversationManagerTwo.getInstance().init();
            //默认获取首页50条数据
            MyIMManager.getConversationManager().getConversationList(0L, 50, conversationResultCallback);
        }).start();
    }

    public static void checkInit() {
        if (conversationListener != null && conversationResultCallback != null) { //空代表未做任务初始化操作
            return;
        }
        LogUtil.logLogic(TAG + "checkInit conversation");
        // Both fields are cleared so that the init helpers, which skip non-null fields, rebuild
        // them together even when only one was missing.
        conversationListener = null;
        conversationResultCallback = null;
        init();
    }

    //初始化请求监听
    private static void initConversationListener() {
        if (conversationListener != null) {
            return;
        }
        conversationListener = new MYIMConversationListener() {
            @Override
            public void onSyncServerStart() {
                super.onSyncServerStart();
                LogUtil.logLogic(TAG + "onSyncServerStart");
            }

            @Override
            public void onSyncServerFinish() {
                super.onSyncServerFinish();
                LogUtil.logLogic(TAG + "onSyncServerFinish");
            }

            @Override
            public void onSyncServerFailed() {
                super.onSyncServerFailed();
                LogUtil.logLogic(TAG + "onSyncServerFailed");
            }

            @Override
            public void onNewConversation(List<Conversation> result) {
                LogUtil.logLogic(TAG + "onNewConversation");
                NewConversationTask.getInstance().addTask(result, 1);
            }

            @Override
            public void onConversationChanged(List<Conversation> result) {
                LogUtil.logLogic(TAG + "onConversationChanged");
                // result is iterated directly, so a null list here throws.
                for (Conversation conversation : result) {
                    LogUtil.logLogic(TAG + "onConversationChanged,更新会话消息:" + conversation.getC2cNickname() + "_" + conversation.getUnreadMessageCount());
                }
                NewConversationTask.getInstance().addTask(result, 3);
            }

            @Override
            public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {
                LogUtil.logLogic(TAG + "未读的消息数 data：" + totalUnreadCount);
            }
        };
    }

    //主动获取列表信息监听
    private static void initConversationResultCallback() {
        if(conversationResultCallback != null) {
            return;
        }

        conversationResultCallback = new V2TIMValueCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult conversationResult) {
                LogUtil.logLogic(TAG + "onSuccess");
                // A null result leaves hasMore and nexSep as the previous page set them.
                if (conversationResult == null) {
                    return;
                }

                hasMore = conversationResult.isFinish();
                // The cursor is stored before the empty check, so an empty page still moves
                // nexSep.
                nexSep = conversationResult.getNextSeq();

                List<Conversation> list = conversationResult.getConversationList();
                if (list == null || list.size() <= 0) {
                    return;
                }
                LogUtil.logLogic(TAG + "onSuccess，size[" + list.size() + "]");

                NewConversationTask.getInstance().addTask(list, 3);

            }

            @Override
            public void onError(int i, String s) {
                // Only logged. hasMore and nexSep keep their values, so the next getMore asks for
                // the same page again.
                LogUtil.logLogic(TAG + "onError");
            }
        };
    }


    public static void getMore() {
        LogUtil.logLogic(TAG + "准备加载更多信息，hasMore:" + hasMore + "_nextSeq:" + nexSep);
        // hasMore starts false, so getMore does nothing until a successful page has set it. Later
        // pages request 10 items each, starting from nexSep.
        if (!hasMore) {
            return;
        }
        new Thread(() -> {
            LogUtil.logLogic(TAG + "开始加载更多信息，hasMore:" +hasMore+ "_nextSeq:" +nexSep);
            MyIMManager.getConversationManager().getConversationList(nexSep, 10, conversationResultCallback);
        }).start();
    }


    //回收内存数据
    public static void recycleData() {
        // With both fields null, the next checkInit runs a full init again.
        conversationListener = null;
        conversationResultCallback = null;
        NewConversationTask.getInstance().recycle();
        MyIMManager.getConversationManager().setConversationListener(null);
    }

}
