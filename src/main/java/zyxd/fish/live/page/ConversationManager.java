/*
 * Backs the conversation management screen: loadData fetches the IM conversation list on a worker
 * thread, keeps only one-to-one conversations with a non-zero user ID, clears their delete marks
 * and hands them to a callback. The page then wires the select-all icon (allCheck, updateAllCheck)
 * and the delete button (delete) to that same list. Each of these scans the list's checkDelete
 * marks on a worker thread and posts view changes through ZyBaseAgent.HANDLER. State lives in one
 * lazily created instance, so its flags are shared by every page session. recycle() raises
 * isRecycle to stop a running load and resets the select-all flags.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.callback.CallbackInt;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.page.DialogStyle1;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.NewConversationTask;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.init.IMNAgent;
import zyxd.fish.live.R;
import zyxd.fish.live.adapter.ConversationManagerAdapter;
import zyxd.fish.live.callback.CallbackConversation;
import zyxd.fish.live.manager.HomePageManager;
import zyxd.fish.live.ui.activity.HomeActivity;

public class ConversationManager implements ConversationManagerImpl {
    private final String TAG = "ConversationManager_";
    private static ConversationManager ourInstance;
    /**
     * Set by recycle() to tell a running loadData thread to stop. The thread clears it again when
     * it stops, and loadData clears it on each start.
     */
    private boolean isRecycle = false;
    // 是否设置全选
    private boolean isAllCheck = false;
    // 是否自动全选
    private boolean isAutoAllCheck = false;

    private ConversationManager() {
    }

    /**
     * Creates the shared instance on the first call and returns that same instance on later calls.
     */
    public static ConversationManager getInstance() {
        if (ourInstance == null) {
            synchronized (ConversationManager.class) {
                ourInstance = new ConversationManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void loadData(CallbackConversation callbackConversation) {
        // Cleared before the thread starts so a recycle() from an earlier page session does not
        // abort this load.
        isRecycle = false;
        new Thread(() -> {
            List<IMConversation> list = new ArrayList<>();
            // The result is copied into a new list first, so the loop below walks its own snapshot
            // rather than the task's list.
            List<IMConversation> conversationList = NewConversationTask.getInstance().getConversationList();
            List<IMConversation> conversationUserList = new ArrayList<>();
            if (conversationList.size() > 0) {
                list.addAll(conversationList);
            }

            if (list.size() > 0) {
                for (IMConversation conversation : list) {
                    // Checked on each item so a page closed mid-load stops early. Resetting the
                    // flag before returning lets the next loadData run normally.
                    if (isRecycle) {
                        isRecycle = false;
                        return;
                    }
                    // Only conversations whose C2C user ID gives a non-zero value from
                    // AppUtils.toLong are kept. An entry that yields 0 is dropped.
                    if (AppUtils.toLong(conversation.getC2cUserID()) != 0) {
                        LogUtil.logLogic(TAG + "添加的用户信息：" + conversation.getC2cNickname());
                        // Every kept conversation starts unmarked, so the page opens with nothing
                        // selected for deletion.
                        conversation.setCheckDelete(false);
                        conversationUserList.add(conversation);
                    }
                }
            }

            // A last check after the loop so a recycled page never receives the result.
            if (isRecycle) {
                isRecycle = false;
                return;
            }

            // The callback runs on this worker thread, not the main thread, so receivers must post
            // any view work themselves.
            if (callbackConversation != null) {
                callbackConversation.onCallback(conversationUserList);
            }
        }).start();
    }

    @Override
    public void loadEmptyDesc(Activity activity) {
        // Returns quietly when the activity is missing, finishing or destroyed, since its views
        // would not be usable.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        TextView textView = activity.findViewById(R.id.closeEmptyDesc);
        textView.setText("暂无消息~");
    }

    @Override
    public void updateEmpty(Activity activity, List<IMConversation> conversationList) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (activity.isDestroyed()) return;

        LinearLayout conversationManagerEmptyParent = activity.findViewById(R.id.conversationManagerEmptyParent);
        // A null or empty list fills the empty-state text and shows its panel. One or more items
        // hide the panel.
        if (conversationList != null && conversationList.size() > 0) {
            conversationManagerEmptyParent.setVisibility(View.GONE);
        } else {
            loadEmptyDesc(activity);
            conversationManagerEmptyParent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recycle() {
        // Only raises the flag. A loadData thread notices it at its next check and returns without
        // calling back.
        isRecycle = true;
        isAllCheck = false;
        isAutoAllCheck = false;
    }

    @Override
    public void allCheck(ConversationManagerPage page, List<IMConversation> conversationList) {
        if (page == null || page.isFinishing() || page.isDestroyed()) {
            LogUtil.logLogic(TAG + "设置全选: null finish destroy");
            return;
        }

        ImageView imageView = page.findViewById(R.id.conversationManagerAllCheck);
        // The icon starts unchecked until the worker thread below posts the real state.
        imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_un_check);

        // 1.遍历消息列表, 查看是否有未选中的, 有则不需要勾选
        new Thread(() -> {
            // Stops at the first unmarked conversation. An empty list has no unmarked item, so
            // here it ends up shown as all checked.
            for (IMConversation conversation : conversationList) {
                if (!conversation.isCheckDelete()) {
                    ZyBaseAgent.HANDLER.post(() -> {
                        LogUtil.logLogic(TAG + "未全选");
                        isAllCheck = false;
                        imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_un_check);
                    });
                    return;
                }
            }

            ZyBaseAgent.HANDLER.post(() -> {
                LogUtil.logLogic(TAG + "全选");
                isAllCheck = true;
                imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_check);
            });
        }).start();

        // 2.设置全选(手动勾选或自动勾选)
        LogUtil.logLogic(TAG + "设置全选 初始");
        // The listener is set again on every allCheck call, replacing the previous one, so it
        // always works on the list from the latest call.
        imageView.setOnClickListener(view -> {
            // 1.如果设置全选
            if (isAllCheck) {
                isAllCheck = false;
                imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_un_check);
            } else {
                isAllCheck = true;
                imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_check);
            }

            // 2.判断数据是否为空
            LogUtil.logLogic(TAG + "设置全选 点击");
            // The icon still toggles on an empty list; only the marking and the refresh are
            // skipped.
            if (conversationList == null || conversationList.size() == 0) {
                LogUtil.logLogic(TAG + "设置全选 数据为 null");
                return;
            }

            // 3.设置全选
            new Thread(() -> {
                // 1.设置选中状态
                for (IMConversation conversation : conversationList) {
                    // Every item takes the new flag. For example, tapping while isAllCheck was
                    // false marks all items for deletion.
                    conversation.setCheckDelete(isAllCheck);
                }
                // 2.更新选中状态
                ZyBaseAgent.HANDLER.post(() -> {
                    LogUtil.logLogic(TAG + "设置全选 更新");
                    // update() calls allCheck and delete again, which re-reads the marks, redraws
                    // the icon and enables or disables the delete button.
                    page.update();
                });
            }).start();
        });
    }

    @Override
    public void updateAllCheck(ConversationManagerPage page, List<IMConversation> conversationList) {
        new Thread(() -> {
            // 1.遍历数据查看是否有未选中, 如果有则部分未选中
            isAutoAllCheck = false;
            // Unlike allCheck, a null or empty list counts as not all checked here.
            if (conversationList != null && conversationList.size() > 0) {
                isAutoAllCheck = true;
                for (IMConversation conversation : conversationList) {
                    if (!conversation.isCheckDelete()) {
                        // 只要有一个没有被选中, 则部分未选中
                        isAutoAllCheck = false;
                        break;
                    }
                }
            }

            ZyBaseAgent.HANDLER.post(() -> {
                ImageView imageView = page.findViewById(R.id.conversationManagerAllCheck);
                // isAllCheck is synced to the computed state so the next tap on the icon toggles
                // from the state shown.
                isAllCheck = isAutoAllCheck;
                if (isAutoAllCheck) {
                    imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_check);
                } else {
                    imageView.setBackgroundResource(R.mipmap.conversation_manager_icon_un_check);
                }
            });
        }).start();
    }

    @Override
    public void delete(ConversationManagerPage page, List<IMConversation> conversationList) {
        TextView textView = page.findViewById(R.id.conversationManagerDelete);
        // With nothing in the list, the button is greyed out and made unclickable, and no new
        // listener is set.
        if (conversationList == null || conversationList.size() == 0) {
            textView.setClickable(false);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setBackgroundResource(R.drawable.conversation_delete_un_check_bg);
            return;
        }

        // The worker collects the marked conversations into a snapshot. The dialog's delete loop
        // uses this snapshot, not the marks at tap time; update() rebuilds it after each change.
        new Thread(() -> {
            List<IMConversation> list = new ArrayList<>();
            for (IMConversation conversation : conversationList) {
                if (conversation.isCheckDelete()) {
                    list.add(conversation);
                }
            }

            ZyBaseAgent.HANDLER.post(() -> {
                // No marked conversation leaves the button disabled in the same grey style.
                if (list.size() == 0) {
                    textView.setClickable(false);
                    textView.setTextColor(Color.parseColor("#999999"));
                    textView.setBackgroundResource(R.drawable.conversation_delete_un_check_bg);
                } else {
                    textView.setClickable(true);
                    textView.setTextColor(Color.parseColor("#ffffffff"));
                    textView.setBackgroundResource(R.drawable.conversation_delete_bg);
                    // Tapping asks for confirmation first, and only a callback type of 1 deletes.
                    textView.setOnClickListener(view -> {
                        DialogStyle1.getInstance().show(page, "确认删除会话吗？", "取消", "确认", new CallbackInt() {
                            @Override
                            public void onBack(int type) {
                                if (type == 1) {
                                    MyLoadViewManager.getInstance().show(page);
                                    // 点击删除
                                    for (IMConversation conversation : list) {
                                        // Each marked conversation is deleted through IMAgent and
                                        // removed from the page's shared list on the main thread,
                                        // so the following update() redraws without it.
                                        IMAgent.deleteConversation(conversation);
                                        conversationList.remove(conversation);
                                    }
                                    MyLoadViewManager.getInstance().close();
                                    ToastUtil.showToast("列表删除成功");
                                    // update() rebuilds the select-all and delete wiring against
                                    // the shortened list.
                                    page.update();
                                }
                            }
                        });
                    });
                }
            });
        }).start();
    }

    @Override
    public void clickChat(ConversationManagerPage page) {
        LogUtil.logLogic(TAG + "点击去聊天 1");
        // Wires the empty-state button. A tap refreshes the home activity through updateByHome,
        // then recycles and closes this page.
        TextView textView = page.findViewById(R.id.closeEmptyButton);
        textView.setOnClickListener(view -> {
            LogUtil.logLogic(TAG + "点击去聊天 2");
            Activity ac = HomePageManager.getHomeActivity();
            // Nothing happens when the home activity is missing, finishing or destroyed, or is not
            // a HomeActivity.
            if (ac == null) {
                return;
            }

            if (ac.isFinishing()) {
                return;
            }
            if (ac.isDestroyed()) {
                return;
            }

            LogUtil.logLogic(TAG + "点击去聊天 3");
            if (ac instanceof HomeActivity) {
                LogUtil.logLogic(TAG + "点击去聊天 4");
                HomeActivity homeActivity = (HomeActivity) ac;
                homeActivity.updateByHome();
                homeActivity.updateByHome();
                // recycle() runs before finish() so the page's list and the manager's flags are
                // reset before it closes.
                page.recycle();
                page.finish();
            }
        });
    }

    @Override
    public void clickItemView(Activity activity, ConversationManagerAdapter.VH vh, IMConversation conversation) {
        if (activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        // The listener goes on the row's right container. A null conversation leaves taps doing
        // nothing, and a missing or finishing activity gets no listener at all.
        vh.containerViewRight.setOnClickListener(view -> {
            if (conversation != null) {
                IMNAgent.startChatActivity(activity, conversation.getC2cUserID(), conversation.getC2cNickname(), conversation.getC2cFaceUrl());
            }
        });
    }
}
