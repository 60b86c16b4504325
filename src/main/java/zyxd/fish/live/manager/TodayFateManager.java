/*
 * Runs a daily greeting dialog for users whose cached sex value is 1: it fetches suggested users
 * from the server, shows them in a three-column grid, lets the user toggle selections and sends
 * the selected user ids in a greeting request. Control runs getChatUpListMan, then
 * requestChatUpList's guards, startRequestList, showDialog and loadDialogView; after a successful
 * send the list is fetched again and the open dialog is refreshed instead of reopened. Calls share
 * state through the singleton's fields: the isShowing, isSending and isDoing flags, the user list,
 * the selected ids and the current DialogBean. When showTag is 2, a per-user, per-day completion
 * flag is kept as JSON in CacheData3, so the dialog is skipped once the server reports nothing
 * left for today.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.ChatUpUser2;
import com.callenia.baselibrary.bean.ChatUpUserList2;
import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.bean.sendChatUpUser2;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.page.DialogBase;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.CacheData3;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.chat_up_adapter;
import zyxd.fish.live.data.CacheData;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.HomeActivity;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.ToastUtil;

public class TodayFateManager {
    private static TodayFateManager ourInstance;
    private String TAG = "今日缘分弹框-manager-";
    /**
     * isShowing blocks a second dialog while one is open or scheduled. isSending blocks
     * overlapping greeting requests and makes requestChatUpList show a toast.
     */
    private boolean isShowing, isSending;
    private int showTag; // 为2时按日缓存展示状态
    /**
     * Set true only through setDoing. It is cleared on a failed list request, on a response whose
     * total is 0, and when the close button is pressed.
     */
    private boolean isDoing; //是否正在执行中

    public boolean isDoing() {
        LogUtil.logLogic("今日缘分弹框信息 是否正在执行：" + isDoing);
        return isDoing;
    }

    public void setDoing(boolean doing) {
        isDoing = doing;
    }

    /**
     * Both flags receive the same value, so a single call can unblock the showing guard and the
     * sending guard.
     */
    public void setShowing(boolean sending) {
        this.isSending = sending;
        this.isShowing = sending;
    }

    /**
     * Creates the instance on the first call, then returns that same object to every caller, so
     * all state below is process-wide.
     */
    public static TodayFateManager getInstance() {
        if (ourInstance == null) {
            synchronized (TodayFateManager.class) {
                ourInstance = new TodayFateManager();
            }
        }
        return ourInstance;
    }

    //拉取数据
    public void getChatUpListMan(Activity activity, int showTag) {
        //判断性别
        if (activity == null) return;
        // Only sex value 1 proceeds. For any other value, showTag keeps its previous value and no
        // request is made.
        if (CacheData.INSTANCE.getMSex() == 1) {
            LogUtil.logLogic(TAG + "今日缘分 请求数据2");
            this.showTag = showTag;
            requestChatUpList(activity);
        }
    }

    /**
     * Reads cached JSON shaped as {userId: {"yyyy-MM-dd": Boolean}}. It returns true only when the
     * current user's entry for today's date is true. An empty cache, a missing user or date, a
     * null or false value, or a parse exception all give false. Example: the cache holds user 42
     * with today's key set to true, so the result is true; if it holds only an earlier day's key
     * for 42, the result is false.
     */
    private boolean isCompleteTask() {
        boolean isCompletedTask = false;
        String data = CacheData3.INSTANCE.getDailyBoyHello();
        LogUtil.logLogic(TAG + "今日缘分 获取缓存：" + data);
        if (TextUtils.isEmpty(data)) return false;
        long id = AppUtils.getUserId();
        String curDate = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        try {
            Gson gson = new Gson();
            // The outer JSON object keys come back as Long, so containsKey(id) matches the boxed
            // long user id.
            HashMap<Long, HashMap<String, Boolean>> listBeanLinkedTreeMap = gson.fromJson(data, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType());
            if (listBeanLinkedTreeMap.containsKey(id)) {
                HashMap<String, Boolean> dateInfo = listBeanLinkedTreeMap.get(id);
                if (dateInfo != null) {
                    if (dateInfo.containsKey(curDate)) {
                        Boolean isComplete = dateInfo.get(curDate);
                        if (isComplete != null && isComplete) {
                            LogUtil.logLogic(TAG + "今日缘分 今日已经展示完成");
                            isCompletedTask = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCompletedTask;
    }

    /**
     * Holds the ids sent in a greeting request. It is cleared before each send and after a
     * successful one, because sendChatUpListBack appends to it.
     */
    private ArrayList<Long> xuantypelist = new ArrayList<>();
    private chat_up_adapter chatUpAdapter;
    /**
     * The adapter is built on this same list object, so responses clear and refill it in place; a
     * notify then shows the new data without building a new adapter. Item status 0 means selected
     * and 1 means unselected.
     */
    private ArrayList<ChatUpUser2> chatuplist = new ArrayList<>();
    private DialogBean dialogBean;
    private String dialogBottomTips = ""; // 弹框底部提示文案

    /**
     * The guards run in this order: the activity is still alive, today's completion flag (only
     * with showTag 2), no dialog showing, no send in progress. Only a HomeActivity then starts the
     * request.
     */
    public void requestChatUpList(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            LogUtil.logLogic(TAG + "今日缘分 activity已经销毁");
            return;
        }
        if (showTag == 2) {
            boolean isCompletedTask = isCompleteTask();
            if (isCompletedTask) return;
        }
        if (isShowing) {
            LogUtil.logLogic(TAG + "今日缘分 正在展示");
            return;
        }
        if (isSending) {
            LogUtil.logLogic(TAG + "今日缘分 正在发送中");
            ToastUtil.showToast("正在发送中...");
            return;
        }
        if (activity instanceof HomeActivity) {
            LogUtil.logLogic(TAG + "今日缘分 开始请求数据");
            startRequestList(activity, true);
        } else {
            LogUtil.logLogic(TAG + "今日缘分 当前页面非HomeActivity");
        }
    }

    /**
     * isShow is true for the first load and false for the refresh after a send. The server tag is
     * 1 only when showing with showTag 2. Example: showTag 2 with isShow true sends 1, and the
     * refresh after a send under showTag 2 sends 0.
     */
    private void startRequestList(Activity activity, boolean isShow) {
        MyLoadViewManager.getInstance().show(activity);
        int tag = 0;
        if (isShow && showTag == 2) {
            tag = 1;
        }
        RequestManager.requestQuickAccostUserManV2(tag, null, new RequestBack() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                LogUtil.logLogic(TAG + "今日缘分 失败：" + code + "_" + msg);
                isDoing = false;
                ToastUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int type) {
                // A null result returns without touching the lists or any flag.
                if (object == null) {
                    return;
                }
                LogUtil.d(TAG, "今日缘分获取今日缘分用户列表信息成功:" + object.toString() + "_类型_" + type);
                LogUtil.logLogic("今日缘分弹框信息：" + object.toString());

                ChatUpUserList2 beans = (ChatUpUserList2) object;
                LogUtil.logLogic("今日缘分弹框信息：剩余：" + beans.getTotal());
                if (beans.getTotal() == 0) {
                    isDoing = false;
                }
                // A DialogBean is held when a dialog is already open, as in the refresh after a
                // send. The remaining-count text is updated before the list is replaced.
                if (dialogBean != null) {
                    LogUtil.logLogic("今日缘分弹框信息：重置剩余文案：" + beans.getPage());
                    setFateTime(beans, dialogBean.getDialog());
                }
                // Both lists are emptied first, so entries from the previous response never mix
                // with the new ones.
                clearXuanTypeList();
                cleaChatUpList();
                if (beans.getList() != null) {
                    chatuplist.addAll(beans.getList());
                }

                // Only the first load opens the dialog. showDialog may defer it by three seconds.
                if (isShow) {
                    showDialog(activity, beans);
                }
                // Does nothing until a grid has been built, because chatUpAdapter starts out null.
                chatUpAdapterNotifyData();
                // Reapplies the text and switches between the grid and the empty tip, based on the
                // list in this response.
                if (dialogBean != null) {
                    setFateTime(beans, dialogBean.getDialog());
                    setNullView(beans, dialogBean.getDialog());
                }
            }
        });
    }

    /**
     * With showTag 2, today's total is written to the cache before anything else. A total of 0 or
     * less marks the day done and shows nothing. Otherwise the dialog opens after 3 seconds on
     * ZyBaseAgent.HANDLER. isShowing is set inside the delayed task, not when the task is
     * scheduled.
     */
    private void showDialog(Activity activity, ChatUpUserList2 listBeans) {
        if (isShowing) {
            LogUtil.logLogic(TAG + "今日缘分 正在展示");
            return;
        }
        if (showTag == 2) {
            LogUtil.logLogic(TAG + "今日缘分 展示次数：" + listBeans.getTotal());
            // Storing the flag before the total check means a zero total saves true for today.
            // isCompleteTask then stops requestChatUpList for this user until the date changes.
            cacheShowInfo(listBeans.getTotal());
            if (listBeans.getTotal() <= 0) {
                LogUtil.logLogic(TAG + "今日缘分 展示次数今日已经完成");
                return;
            }
            LogUtil.logLogic(TAG + "今日缘分 展示--tag=2");
            ZyBaseAgent.HANDLER.postDelayed(() -> {
                LogUtil.logLogic(TAG + "今日缘分男 刷新");
                isShowing = true;
                loadDialogView(activity, listBeans);
            }, 3 * 1000);
        } else {
            LogUtil.logLogic(TAG + "今日缘分 展示--tag=1");
            isShowing = true;
            loadDialogView(activity, listBeans);
        }
    }

    /**
     * Changes today's flag in place only when both the user and today's date already exist in the
     * stored map. In every other case (empty cache, unknown user, null inner map, a different
     * date), startCache replaces the whole stored value with a single entry, dropping other users
     * and earlier dates. Example: the cache holds user 42 with an earlier day, and num is 3; it
     * then becomes user 42 with today set to false.
     */
    private void cacheShowInfo(int num) {
        String data = CacheData3.INSTANCE.getDailyBoyHello();
        long id = AppUtils.getUserId();
        String curDate = AppUtil.getDate(System.currentTimeMillis(), "yyyy-MM-dd");
        if (TextUtils.isEmpty(data)) {
            LogUtil.logLogic(TAG + "今日缘分 开始缓存1");
            startCache(id, curDate, num);
        } else {
            Gson gson = new Gson();
            HashMap<Long, HashMap<String, Boolean>> listBeanLinkedTreeMap = gson.fromJson(data, new TypeToken<HashMap<Long, HashMap<String, Boolean>>>() {
            }.getType());
            if (listBeanLinkedTreeMap.containsKey(id)) {
                HashMap<String, Boolean> dateInfo = listBeanLinkedTreeMap.get(id);
                if (dateInfo != null) {
                    if (dateInfo.containsKey(curDate)) {
                        // A count of 0 or less means nothing remains today, so the day is marked
                        // complete.
                        if (num <= 0) {
                            dateInfo.put(curDate, true);
                        } else {
                            dateInfo.put(curDate, false);
                        }
                        listBeanLinkedTreeMap.put(id, dateInfo);
                        LogUtil.logLogic(TAG + "今日缘分 开始缓4");
                        String dd2 = new Gson().toJson(listBeanLinkedTreeMap);
                        LogUtil.logLogic(TAG + "今日缘分 更新缓存：" + dd2);
                        CacheData3.INSTANCE.setDailyBoyHello(dd2);
                    } else {
                        LogUtil.logLogic(TAG + "今日缘分 开始缓存3");
                        CacheData3.INSTANCE.setDailyBoyHello("");
                        startCache(id, curDate, num);
                    }
                } else {
                    LogUtil.logLogic(TAG + "今日缘分 开始缓存3");
                    CacheData3.INSTANCE.setDailyBoyHello("");
                    startCache(id, curDate, num);
                }
            } else {
                LogUtil.logLogic(TAG + "今日缘分 开始缓存2");
                CacheData3.INSTANCE.setDailyBoyHello("");
                startCache(id, curDate, num);
            }
        }
    }

    /**
     * Writes a map holding only this user and date, replacing all stored data. The flag is false
     * for a positive num and true for num <= 0.
     */
    private void startCache(long id, String curDate, int num) {
        HashMap<String, Boolean> dateInfo = new HashMap<>();
        if (num > 0) {
            dateInfo.put(curDate, false);
        } else {
            dateInfo.put(curDate, true);

        }
        HashMap<Long, HashMap<String, Boolean>> listBeanLinkedTreeMap = new HashMap<>();
        listBeanLinkedTreeMap.put(id, dateInfo);
        String dd2 = new Gson().toJson(listBeanLinkedTreeMap);
        LogUtil.logLogic(TAG + "今日缘分 标记缓存：" + dd2);
        CacheData3.INSTANCE.setDailyBoyHello(dd2);
    }

    /**
     * Returns early if the activity is finishing or DialogBase already has a dialog showing.
     */
    private void loadDialogView(Activity activity, ChatUpUserList2 listBeans) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (DialogBase.getInstance().isShowing()) {
            LogUtil.logLogic("今日缘分弹框信息 正在展示中~");
            return;
        }
        if (dialogBean != null) {
            dialogBean = null;
        }
        // A fresh DialogBean per dialog, so the click callback and later refreshes refer to the
        // dialog currently shown.
        dialogBean = new DialogBean();
        dialogBean.setCloseId(R.id.chat_up_close);
        dialogBean.setConfirmId(R.id.chatup_btn);
        dialogBean.setThemeDark(true);
        // The dialog cannot be cancelled and a confirm click does not dismiss it. It stays open
        // while a send is made and the list is refreshed, and only the close button ends it.
        dialogBean.setCancelable(false);
        dialogBean.setClickConfirmDismiss(false);
        dialogBean.setLayoutId(R.layout.dialog_today_fate_view);
        LogUtil.logLogic("今日缘分弹框信息 展示啊");
        // Callback type 0 is the close button and type 2 the greeting button. Both clear isShowing
        // first; the close button also clears isSending.
        DialogBase.getInstance().show(activity, dialogBean, type -> {
            isShowing = false;
            if (type == 0) {
                isSending = false;
                isDoing = false;
                //关闭按钮
                dismiss(dialogBean.getDialog());
            } else if (type == 2) {
                //点击打招呼
                View chatuptime = DialogBase.getInstance().getView(dialogBean.getDialog(), R.id.chatup_btn);
                if (chatuptime != null) {
                    // The send is guarded by isSending as well, so a repeated tap during a request
                    // returns early.
                    AppUtils.setViewClickableTime(chatuptime, 2000);
                }
                chatUpHelloClick(activity);
            }
        });
        // The text, the button animation and the grid are set up after show(), because each one
        // looks up views inside the dialog that show() created.
        setFateTime(listBeans, dialogBean.getDialog());
        startAnimation(activity, dialogBean.getDialog());
        initItemAndClick(activity, dialogBean.getDialog());
    }


    /**
     * An empty list shows the tip and returns before any adapter is built. Otherwise the adapter
     * wraps chatuplist itself, so later responses refresh the grid through notify alone.
     */
    private void initItemAndClick(Activity activity, Dialog dialog) {
        if (dialog == null || activity == null || activity.isFinishing()) return;
        View chatuprcl = DialogBase.getInstance().getView(dialog, R.id.chat_up_rcl);
        View mChatUpNullTip = DialogBase.getInstance().getView(dialog, R.id.fate_list_null_tip);
        if (chatuprcl == null || mChatUpNullTip == null) return;
        if (chatuplist == null || chatuplist.size() == 0) {
            LogUtil.logLogic(TAG + "列表为空，空页面");
            mChatUpNullTip.setVisibility(View.VISIBLE);
            chatuprcl.setVisibility(View.GONE);
            return;
        }
        LogUtil.logLogic(TAG + "列表有数据，加载UI");
        mChatUpNullTip.setVisibility(View.GONE);
        chatuprcl.setVisibility(View.VISIBLE);

        chatUpAdapter = new chat_up_adapter(chatuplist);
        // Three columns, scrolling vertically.
        GridLayoutManager gr = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        RecyclerView chatuprcl2 = (RecyclerView) chatuprcl;
        chatuprcl2.setNestedScrollingEnabled(true);
        chatuprcl2.setAdapter(chatUpAdapter);
        chatuprcl2.setLayoutManager(gr);
        chatuprcl2.setHasFixedSize(true);
        // Each tap flips the item's status between 0 (selected) and 1 and updates the icon and
        // overlay on the tapped view directly. Example: tapping an item with status 1 shows the
        // chosen icon and the overlay and sets status 0, so getChoseList includes its user id.
        chatUpAdapter.setOnItemClickListener((adapter, view, position) -> {
            AppUtil.trackEvent(activity, "click_SelectBT_InSalutationBox_InHomepage");
            if (chatuplist.get(position).getStatus() == 0) {//当前选中，变未选中
                LogUtil.d(TAG + "今日缘分--变未选中");
                ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.fate_item_chose_normal_icon);
                view.findViewById(R.id.chatup_rebg).setVisibility(View.GONE);
                chatuplist.get(position).setStatus(1);
            } else {//变选中
                LogUtil.d(TAG + "今日缘分--变选中");
                ((ImageView) view.findViewById(R.id.chatup_xuan)).setImageResource(R.mipmap.fate_item_chose_icon);
                view.findViewById(R.id.chatup_rebg).setVisibility(View.VISIBLE);
                chatuplist.get(position).setStatus(0);
            }
        });
    }

    //启动动画
    private void startAnimation(Activity activity, Dialog dialog) {
        if (dialog == null) return;
        // Only sex value 1 gets the scale animation on the greeting button. dismiss clears it
        // under the same check.
        if (CacheData.INSTANCE.getMSex() == 1) {
            ScaleAnimation animationy = (ScaleAnimation) AnimationUtils.loadAnimation(activity, R.anim.today_button_scale);
            View chatuptime = DialogBase.getInstance().getView(dialog, R.id.chatup_btn);
            if (chatuptime != null) {
                chatuptime.startAnimation(animationy);
            }
        }
    }

    //打招呼按钮
    private void chatUpHelloClick(Activity activity) {
        // The id list is emptied first because the send appends the current selection to it.
        clearXuanTypeList();
        sendChatUpListBack(activity);
    }

    /**
     * Collects the user ids of items with status 0, in list order. An empty list gives an empty
     * result.
     */
    private ArrayList<Long> getChoseList() {
        ArrayList<Long> nlist = new ArrayList<>();
        if (chatuplist.size() == 0) //没有列表
            return nlist;
        for (int i = 0; i < chatuplist.size(); i++) {
            if (chatuplist.get(i).getStatus() == 0) {//选中
                nlist.add(chatuplist.get(i).getUserId());
                LogUtil.d(TAG, "遍历获取选中的招呼列表ID_" + chatuplist.get(i).getUserId());
            }
        }
        return nlist;
    }

    //点击打招呼传递服务端
    private void sendChatUpListBack(Activity activity) {
        if (isSending) {
            LogUtil.logLogic(TAG + "今日缘分 发送中");
            return;
        }
        xuantypelist.addAll(getChoseList());
        if (xuantypelist.size() == 0) {
            AppUtil.showToast(activity, "请选择打招呼对象");
            return;
        }
        isSending = true;
        LogUtil.logLogic(TAG + "今日缘分 开始发送");
        MyLoadViewManager.getInstance().show(activity);
        AppUtil.trackEvent(activity, "click_SayHelloBT");
        // The request carries the caller's own user id and the selected ids.
        RequestManager.requestQuickAccostToUserByMan(null, new sendChatUpUser2(CacheData.INSTANCE.getMUserId(), xuantypelist), new RequestBack() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                isSending = false;
                LogUtil.logLogic(TAG + "今日缘分 发送失败：" + msg + code + "_" + msg);
            }

            @Override
            public void onSuccess(Object object, String successMsg, int successCode, int successType) {
                isSending = false;
                LogUtil.logLogic(TAG + "今日缘分 发送完成" + successMsg + successCode + successType + "_object_" + object);
                clearXuanTypeList();
                startRequestList(activity, false);
            }
        });
    }

    private void chatUpAdapterNotifyData() {
        if (chatUpAdapter != null)
            chatUpAdapter.notifyDataSetChanged();
    }

    private void clearXuanTypeList() {
        if (xuantypelist != null)
            xuantypelist.clear();
    }

    private void cleaChatUpList() {
        if (chatuplist != null)
            chatuplist.clear();
    }

    /**
     * Clears isShowing and drops dialogBean, so later list responses no longer try to update this
     * dialog's views.
     */
    private void dismiss(Dialog dialog) {
        try {
            isShowing = false;
            if (dialog != null) {
                if (CacheData.INSTANCE.getMSex() == 1) {
                    View chatuptime = DialogBase.getInstance().getView(dialog, R.id.chatup_btn);
                    if (chatuptime != null) {
                        chatuptime.clearAnimation();
                    }
                }
            }
            dialogBean = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新剩余次数文案
    private void setFateTime(ChatUpUserList2 listBeans, Dialog dialog) {
        if (listBeans == null || dialog == null) {
            LogUtil.logLogic("今日缘分弹框信息：重置剩余文案：null");
            return;
        }
        LogUtil.logLogic(TAG + "剩余免费次数= " + listBeans.getPage());
        if (listBeans.getPage() > 0) {
            dialogBottomTips = "剩余" + listBeans.getPage() + "次免费搭讪";//剩余次数大于0，拼接剩余次数
        } else {
            dialogBottomTips = listBeans.getTips();//剩余为0，直接显示接口提示
        }
        View fatetxt = DialogBase.getInstance().getView(dialog, R.id.fate_over_times);
        if (fatetxt != null) {
            if (fatetxt instanceof TextView) {
                LogUtil.logLogic("今日缘分弹框信息：重置剩余文案：刷新");
                ((TextView) fatetxt).setText(dialogBottomTips);
            }
        }
    }

    //界面为空的时候的处理
    private void setNullView(ChatUpUserList2 listBeans, Dialog dialog) {
        if (listBeans == null || dialog == null) {
            return;
        }
        View chatuprcl = DialogBase.getInstance().getView(dialog, R.id.chat_up_rcl);
        View mChatUpNullTip = DialogBase.getInstance().getView(dialog, R.id.fate_list_null_tip);
        if (chatuprcl == null || mChatUpNullTip == null) {
            return;
        }
        if (listBeans.getList() == null || listBeans.getList().size() == 0) {
            LogUtil.logLogic(TAG + "拿到的用户列表数据为空，空页面");
            mChatUpNullTip.setVisibility(View.VISIBLE);
            chatuprcl.setVisibility(View.GONE);
        } else {
            LogUtil.logLogic(TAG + "拿到的用户列表数据，数据页面");
            mChatUpNullTip.setVisibility(View.GONE);
            chatuprcl.setVisibility(View.VISIBLE);
        }
    }
}
