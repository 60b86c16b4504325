package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.bean.RelationList;
import com.callenia.baselibrary.callback.CallbackLong;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import zyxd.fish.live.callback.CallbackRelations;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;

public class NewHoneyFriendManager {

    private static final String TAG = "亲密好友信息_";

    private static boolean isRunning = false;

    private static CallbackLong closeTotalUnReadBack;
    private static CallbackRelations callbackRelations;
    private static final List<HoneyBean> mHoneyList = new ArrayList<>();
    private static final List<HoneyTask> honeyTaskList = new ArrayList<>();
    private static final List<HoneyTask> tempHoneyTaskList = new ArrayList<>();

    private static List<Relation> mRelationList = new ArrayList<>();

    public static void setCloseTotalUnReadBack(CallbackLong call) {
        synchronized (NewHoneyFriendManager.class) {
            synchronized (NewHoneyFriendManager.class) {
                closeTotalUnReadBack = call;
            }
        }
    }

    public static void setCallbackRelations(CallbackRelations relations) {
        synchronized (NewHoneyFriendManager.class) {
            synchronized (NewHoneyFriendManager.class) {
                callbackRelations = relations;
            }
        }
    }

    public static List<HoneyTask> getHoneyTaskList() {
        synchronized (NewHoneyFriendManager.class) {
            synchronized (NewHoneyFriendManager.class) {
                return honeyTaskList;
            }
        }
    }

    public static void requestData() {
        //启动线程
        new Thread(() -> {
            LogUtil.logLogic(TAG + "准备请求数据");
            startRequest();
        }).start();
    }

    //请求好友亲密信息
    private static void startRequest() {
        RequestManager.requestRelationFriends(null, new RequestBack() {
            @Override
            public void onSuccess(Object data, String msg, int code, int dy) {
                super.onSuccess(data, msg, code, dy);
                LogUtil.logLogic(TAG + "请求数据成功");
                if (data == null) {
                    return;
                }
                RelationList relations = (RelationList) data;
                List<Relation> relationList = relations.getA();
                if (relationList.size() == 0) {
                    mHoneyList.clear();
                    //发送消息刷新ui
                    ZyBaseAgent.HANDLER.post(() -> {
                        if (callbackRelations != null) {
                            callbackRelations.onBack(mHoneyList);
                        }
                    });
                    return;
                }

                LogUtil.logLogic(TAG + "请求数据成功，size:" + relationList.size());
                //启动线程执行以下操作
                new Thread(() -> {
                    LogUtil.logLogic(TAG + "准备解析数据");
                    mRelationList = relationList;
                    update(NewConversationTask.getInstance().getConversationList(), relationList);
                }).start();
            }

            @Override
            public void onFail(String msg, int code, int dy) {
                super.onFail(msg, code, dy);
                LogUtil.logLogic(TAG + "请求数据失败：" + msg);
            }
        });
    }


    public static void update(List<IMConversation> conversationList, List<Relation> relation) {
        synchronized (NewHoneyFriendManager.class) {
            synchronized (NewHoneyFriendManager.class) {
                if (relation == null) {
                    relation = mRelationList;
                }

                //无需更新信息
                if (relation == null || relation.size() == 0) {
                    LogUtil.logLogic(TAG + "relation size=0");
                    return;
                }

                LogUtil.logLogic(TAG + "添加新的任务：" + conversationList.size() + "_" + relation.size()
                        + "_" + mHoneyList.size());
                HoneyTask task = new HoneyTask();
                task.setRelationList(relation);
                task.setConversationList(conversationList);
                getHoneyTaskList().add(task);

                if (!isRunning) {
                    isRunning = true;
                    tempHoneyTaskList.clear();
                    tempHoneyTaskList.addAll(getHoneyTaskList());
                    honeyTaskList.clear();
                    doTask(0);
                }
            }
        }
    }

    //执行任务
    private static synchronized void doTask(int taskSize) {
        isRunning = true;
        if (taskSize >= tempHoneyTaskList.size()) {
            isRunning = false;
            tempHoneyTaskList.clear();
            if (getHoneyTaskList().size() > 0) {
                tempHoneyTaskList.addAll(getHoneyTaskList());
                getHoneyTaskList().clear();
                doTask(0);
                LogUtil.logLogic(TAG + "继续执行下一任务");
            } else {
                LogUtil.logLogic(TAG + "亲密好友,任务已经完成:" + mHoneyList.size());
                if (callbackRelations != null) {
                    callbackRelations.onBack(mHoneyList);
                }
            }
            return;
        }
        //1、得到需要更新任务
        final HoneyTask task = tempHoneyTaskList.get(taskSize);
        //亲密好友信息
        final List<Relation> relation = task.getRelationList();
        //会话内好友信息
        List<IMConversation> conversationList =
                task.getConversationList() != null && task.getConversationList().size() > 0
                        ? new ArrayList<>(task.getConversationList()) : null;
        final List<HoneyBean> list = new ArrayList<>();
        try {
            if (relation != null && relation.size() > 0) {
                for (Relation rel : relation) {
                    HoneyBean bean = new HoneyBean();
                    bean.setRelation(rel);
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long closeTotalUnTotal = 0;
        //2、结合本地会话计算相同内容
        try {
            //存在本地会话
            if (conversationList != null && conversationList.size() > 0) {
                //匹配并更新消息条数
                for (int i1 = 0, list1Size = list.size(); i1 < list1Size; i1++) {
                    HoneyBean bean = list.get(i1);
                    Relation rel = bean.getRelation();
                    //亲密好友id
                    String relUserId = String.valueOf(rel.getA());
                    for (IMConversation conversation : conversationList) {
                        if (conversation != null) {
                            String id = conversation.getC2cUserID();
                            if (TextUtils.equals(relUserId, id)) {
                                closeTotalUnTotal = closeTotalUnTotal + conversation.getUnreadCount();
                                //更新消息条数
                                rel.setCount(conversation.getUnreadCount());
                                //更新最后一条消息内容
                                rel.setMsg(ConversationUtil.getConversationLastContent(conversation));
                                //更新会话IM.conversation
                                bean.setConversation(conversation.getConversation());
                                //更新备注名
                                String c2cN = conversation.getC2cNickname();
                                String c2cR = conversation.getC2cRemark();
                                if (!TextUtils.isEmpty(c2cR)) {
                                    rel.setB(c2cR);
                                } else if (!TextUtils.isEmpty(c2cN)) {
                                    rel.setB(c2cN);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            LogUtil.logLogic(TAG + "数据更新异常");
        }

        //3、缓存数据
        if (list.size() > 0) {
            mHoneyList.clear();
            mHoneyList.addAll(list);
        }

        //4、回调刷新消息总数
        try {
            if (closeTotalUnReadBack != null) {
                LogUtil.logLogic(TAG + "回调刷新消息未读数：" + closeTotalUnTotal);
                closeTotalUnReadBack.onBack(closeTotalUnTotal);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //5、发送消息刷新ui
        ZyBaseAgent.HANDLER.post(() -> {
            try {
                if (callbackRelations != null) {
                    LogUtil.logLogic(TAG + "回调刷新ui");
                    callbackRelations.onBack(mHoneyList);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            nextTask(taskSize + 1);
        });
    }

    //执行下一个任务
    private static synchronized void nextTask(int taskSize) {
        new Thread(() -> {
            LogUtil.logLogic(TAG + "执行下一个任务");
            doTask(taskSize);
        }).start();
    }

    public static void recycle() {
        isRunning = false;
        tempHoneyTaskList.clear();
        honeyTaskList.clear();
        mHoneyList.clear();
        callbackRelations = null;
        closeTotalUnReadBack = null;
        mRelationList.clear();
    }
}
