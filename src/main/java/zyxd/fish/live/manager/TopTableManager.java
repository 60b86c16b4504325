/*
 * Drives the home screen's top tab bar through one shared instance. request() takes the tab list
 * from RequestHomeIndexTab's cache or, if there is none, fetches it, and loadView() then binds up
 * to three tabs to fixed checked and unchecked views held through weak references. currentPosition
 * holds the selected slot: updateTabView() draws it, and onClick() moves it when an unchecked
 * title is tapped, reporting the new index through the MsgCallback. Tab ids in the static tabList
 * decide whether the filter entry shows, and a filter choice saved for tab id 1 or 3 restores its
 * label. recycleRes() must run before a reload, as request() does, so the default tab is selected
 * again.
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.HomeTabObject;
import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.callback.CallbackThreeParams;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Cache;
import com.callenia.baselibrary.utils.LogUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.callback.MsgCallback;
import zyxd.fish.live.callback.RequestCallback;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.utils.AppUtil;
import zyxd.fish.live.utils.MFGT;

public class TopTableManager implements View.OnClickListener {

    /**
     * Count of tabs in the last list; recycleRes() resets it to 1, and loadView() sets it before
     * its empty check, so after an empty list it reads 0.
     */
    private int tabSize = 1;//默认1个
    /**
     * Filled from the cached or requested tab list in request(). initSift() uses it to decide the
     * filter's first visibility, and recycleRes() does not reset it.
     */
    private int checkDefaultTabId = 1;//默认选中的id

    private static TopTableManager ourInstance;
    /**
     * Tab ids in display order, where the index is the tab position. The list is static, so every
     * use of the class shares it, and recycleRes() does not empty it.
     */
    private static List<Integer> tabList = new ArrayList<>();
    /**
     * Each of the three slots has a checked label, an unchecked label and a checked container.
     * They are held weakly because this single instance lives longer than the screen, so every
     * read must allow for a null or cleared reference.
     */
    private WeakReference<TextView> checkThreeRef, unCheckThreeRef;
    private WeakReference<TextView> checkTwoRef, unCheckTwoRef;
    private WeakReference<TextView> checkOneRef, unCheckOneRef;
    private WeakReference<RelativeLayout> checkParentThreeRef, checkParentTwoRef, checkParentOneRef;
    private WeakReference<FrameLayout> containerRef;//名字叫container
    private WeakReference<LinearLayout> siftParentRef;//筛选父布局
    /**
     * Selected slot, or -1 for none. loadView() takes the default-select tab only while this is
     * -1, so a reload keeps an earlier choice unless recycleRes() has reset it.
     */
    private int currentPosition = -1;
    private MsgCallback callback;
    private CallbackThreeParams mCallbackThreeParams;

    private TopTableManager() {
    }

    public static TopTableManager getInstance() {
        if (ourInstance == null) {
            synchronized (TopTableManager.class) {
                ourInstance = new TopTableManager();
            }
        }
        return ourInstance;
    }

    public int getTabSize() {
        return tabSize;
    }

    /**
     * Returns -1 for an empty list or a position out of range, including currentPosition -1; with
     * ids [1,2,3], position 3 gives -1 and position 1 gives 2.
     */
    public int getTabId(int position) {
        if (tabList != null && tabList.size() > 0) {
            if (position >= 0 && position < tabList.size()) {
                return tabList.get(position);
            }
        }
        return -1;
    }

    /**
     * Starts a fresh empty list, so filling it again never leaves duplicate ids.
     */
    private void resetTableList() {
        if (tabList != null) {
            tabList.clear();
            tabList = null;
        }
        tabList = new ArrayList<>();
    }

    private String TAG = "TopTableManager_";

    /**
     * Releasing the old binding first also resets currentPosition to -1, so the default tab is
     * picked again. With a cached list the ids are recorded and the views built at once; otherwise
     * the list is requested for uid and gender is passed on to loadView().
     */
    public void request(View container, long uid, int gender, CallbackThreeParams pParams, MsgCallback pCallback) {
        recycleRes();
        mCallbackThreeParams = pParams;
        HomeTabObjectList tabObjectList = RequestHomeIndexTab.getInstance().getTabList();
        LogUtil.d(TAG, "tabObjectList内容= " + tabObjectList);
        if (tabObjectList != null) {
            LogUtil.d(TAG + "加载缓存的标签信息");
            // tabList is filled here and again inside loadView(); both fills reset it first, so
            // each tab ends up with one entry.
            resetTableList();
            for (HomeTabObject object : tabObjectList.getTabs()) {
                tabList.add(object.getTabId());//记录tabId是什么
                if (object.getDefaultSelect() == 1) {
                    checkDefaultTabId = object.getTabId();
                }
            }
            //不为空 说明之前有请求到
            loadView(container, tabObjectList, gender, pCallback);
        } else {
            // On failure tabObjectList is still null, so loadView() clears the old views and
            // returns without calling pCallback.
            RequestHomeIndexTab.getInstance().request(uid, new RequestCallback() {
                @Override
                public void onFail(String e, int code, int requestCode) {
                    LogUtil.d(TAG + "加载请求成功的标签失败");
                    loadView(container, tabObjectList, gender, pCallback);
                }

                @Override
                public void onSuccess(Object result, String msg, int code, int requestCode) {
                    LogUtil.d(TAG + "加载请求成功的标签信息");
                    // Only the default id is read here; the ids go into tabList inside loadView().
                    // A null result also reaches loadView() and ends the same way as a failure.
                    if (result != null) {
                        for (HomeTabObject object : ((HomeTabObjectList) result).getTabs()) {
                            if (object.getDefaultSelect() == 1) {
                                checkDefaultTabId = object.getTabId();
                            }
                        }
                    }
                    loadView(container, (HomeTabObjectList) result, gender, pCallback);
                }
            });
        }
    }

    private void loadView(View container, HomeTabObjectList list, int tab, MsgCallback pCallback) {
        clear();
        if (list == null) {
            return;
        }
        List<HomeTabObject> tabs = list.getTabs();
        // An empty list counts as bad data and is reported as -11 before any view is touched.
        tabSize = tabs.size();
        if (tabSize <= 0) {
            //认为异常数据
            if (pCallback != null) {
                pCallback.onUpdate(-11);
            }
            LogUtil.d(TAG, "内容为空了--tabSize <= 0");
            return;
        }
        resetTableList();
        for (HomeTabObject object : tabs) {
            tabList.add(object.getTabId());//记录tabId是什么
        }
        this.callback = pCallback;
        this.containerRef = new WeakReference<>(container.findViewById(R.id.homeTopTable));
        // Position k goes to slot k for k from 0 to 2. Tabs at position 3 and later get no views
        // but keep their id in tabList.
        for (int k = 0; k < tabs.size(); k++) {
            HomeTabObject object = tabs.get(k);
            String title = object.getTitle();
            // Only the first tab flagged defaultSelect is taken; flags [0,1,1] give position 1.
            if (object.getDefaultSelect() == 1 && currentPosition == -1) {
                this.currentPosition = k;//设置默认选中之前传过来的标签 第一次加载
                LogUtil.d(TAG + "选中的标题：" + title);
            }

            TextView videoCheck = null, videoUnCheck = null;
            switch (k) {
                case 0:
                    videoCheck = container.findViewById(R.id.homeTableOneCheck);
                    videoUnCheck = container.findViewById(R.id.homeTableOneUncheck);
                    this.checkOneRef = new WeakReference<>(videoCheck);//选中
                    this.unCheckOneRef = new WeakReference<>(videoUnCheck);//未选中
                    this.checkParentOneRef = new WeakReference<>(container.findViewById(R.id.homeTableOneCheckParent));
                    break;
                case 1:
                    videoCheck = container.findViewById(R.id.homeTableTwoCheck);
                    videoUnCheck = container.findViewById(R.id.homeTableTwoUnCheck);
                    this.checkTwoRef = new WeakReference<>(videoCheck);
                    this.unCheckTwoRef = new WeakReference<>(videoUnCheck);
                    this.checkParentTwoRef = new WeakReference<>(container.findViewById(R.id.homeTableTwoCheckParent));
                    break;
                case 2:
                    videoCheck = container.findViewById(R.id.homeThreeThreeCheck);
                    videoUnCheck = container.findViewById(R.id.homeTableThreeUnCheck);
                    this.checkThreeRef = new WeakReference<>(videoCheck);
                    this.unCheckThreeRef = new WeakReference<>(videoUnCheck);
                    this.checkParentThreeRef = new WeakReference<>(container.findViewById(R.id.homeTableThreeCheckParent));
                    break;
                default:
                    break;
            }

            // A view missing from the layout, or k of 3 or more, skips the tab.
            if (videoCheck == null || videoUnCheck == null) {
                continue;
            }
            videoCheck.setText(title);
            videoUnCheck.setText(title);
            // The tag holds the position that onClick() reads back. Only unchecked views get the
            // listener, so tapping the tab that is already selected does nothing.
            videoUnCheck.setTag(k);
            videoUnCheck.setOnClickListener(this);
        }
        //显示选中状态
        updateTabView();
        //头部搜索
        initSearch(ZyBaseAgent.getActivity(), container);
        //筛选
        initSift(ZyBaseAgent.getActivity(), container);
        // pCallback gets the selected position, which is -1 when no tab is flagged as default.
        if (pCallback != null) {
            //默认tab
            pCallback.onUpdate(currentPosition);
        }
    }

    /**
     * Last filter type chosen while tab id 1 or tab id 3 was current, 0 until a choice is made.
     * onClick() redraws the filter label from these when the user returns to those tabs.
     */
    private int siftCheckTab1;
    private int siftCheckTab3;

    /**
     * The checked slot shows its checked label and container, and every other slot shows its
     * unchecked label. When currentPosition is -1, all three show unchecked.
     */
    private void updateTabView() {
        updateCheck();
        updateUnCheck();
    }

    private void updateCheck() {
        switch (currentPosition) {
            case 0:
                startUpdateCheck(checkOneRef, unCheckOneRef, checkParentOneRef);
                break;
            case 1:
                startUpdateCheck(checkTwoRef, unCheckTwoRef, checkParentTwoRef);
                break;
            case 2:
                startUpdateCheck(checkThreeRef, unCheckThreeRef, checkParentThreeRef);
                break;
            default:
                break;
        }
    }

    private void updateUnCheck() {
        if (currentPosition != 0) {
            startUpdateUnCheck(checkOneRef, unCheckOneRef, checkParentOneRef);
        }
        if (currentPosition != 1) {
            startUpdateUnCheck(checkTwoRef, unCheckTwoRef, checkParentTwoRef);
        }
        if (currentPosition != 2) {
            startUpdateUnCheck(checkThreeRef, unCheckThreeRef, checkParentThreeRef);
        }
    }

    /**
     * 显示选中（一个选中，一个未选中）
     */
    private void startUpdateCheck(WeakReference<TextView> checkRef, WeakReference<TextView> uncheckRef, WeakReference<RelativeLayout> pCheckRef) {
        // A slot that was never bound has null references and is skipped, as is a reference whose
        // view has been collected.
        if (checkRef != null) {
            TextView col = checkRef.get();
            if (col != null) {
                col.setVisibility(View.VISIBLE);
            }
        }
        if (uncheckRef != null) {
            TextView uncol = uncheckRef.get();
            if (uncol != null) {
                uncol.setVisibility(View.GONE);
            }
        }
        if (pCheckRef != null) {
            RelativeLayout pChecked = pCheckRef.get();
            if (pChecked != null) {
                pChecked.setVisibility(View.VISIBLE);
            }
        }
    }

    private void startUpdateUnCheck(WeakReference<TextView> checkRef, WeakReference<TextView> uncheckRef, WeakReference<RelativeLayout> pCheckRef) {
        if (checkRef != null) {
            TextView col = checkRef.get();
            if (col != null) {
                col.setVisibility(View.GONE);
            }
        }
        if (uncheckRef != null) {
            TextView uncol = uncheckRef.get();
            if (uncol != null) {
                uncol.setVisibility(View.VISIBLE);
            }
        }
        if (pCheckRef != null) {
            RelativeLayout pChecked = pCheckRef.get();
            if (pChecked != null) {
                pChecked.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化充值按钮
     * @param activity
     * @param container
     * @param visible
     */
    private void initRechargeIcon(Activity activity, View container, int visible) {
        // visible 0 hides the icon and sets no listener. Any other value shows it unless
        // InitConfig.OPEN_SEARCH is on, and in both of those cases a click logs the event and
        // calls MFGT.gotoEtcActivity when an activity is given.
        ImageView imageView = container.findViewById(R.id.topRightIcon);
        if (visible == 0) {
            imageView.setVisibility(View.GONE);
            return;
        }
        if (InitConfig.OPEN_SEARCH) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        imageView.setOnClickListener(v -> {
            if (activity != null) {
                AppUtil.trackEvent(activity, "click_RechargeBT_inHomepage");
                MFGT.INSTANCE.gotoEtcActivity(activity);
            }
        });
    }

    /**
     * 筛选
     * @param activity
     * @param container
     */
    private void initSift(Activity activity, View container) {
        // If SiftDialogManager.showSiftIcon() is false, the entry is hidden and the method returns
        // before siftParentRef is replaced.
        LinearLayout parent = container.findViewById(R.id.siftTitleParent);
        if (!SiftDialogManager.showSiftIcon()) {
            parent.setVisibility(View.GONE);
            return;//不显示就真的不显示
        }
        parent.setVisibility(View.VISIBLE);
        if (this.siftParentRef != null) {
            siftParentRef.clear();
            siftParentRef = null;
        }
        this.siftParentRef = new WeakReference<>(parent);
        // Starting visibility follows the default tab id: ids 2 and 4 get no filter entry, and
        // onClick() applies the same rule when the tab changes.
        if (checkDefaultTabId == 2 || checkDefaultTabId == 4) {
            parent.setVisibility(View.GONE);
        } else {
            parent.setVisibility(View.VISIBLE);
        }

        TextView siftTitle = container.findViewById(R.id.siftTitle);
        ImageView siftIcon = container.findViewById(R.id.siftIcon);
        parent.setOnClickListener(v -> {
            // Opens the dialog for the current tab's id. Its result is saved for tab id 1 or 3,
            // drawn into the label and passed on to mCallbackThreeParams.
            SiftDialogManager.show(activity, getTabId(currentPosition), (list, type, tabId) -> {
                LogUtil.d("刷选：" + type + " tabIndex:" + tabId);
                if (tabId == 1) {
                    siftCheckTab1 = type;
                } else if (tabId == 3) {
                    siftCheckTab3 = type;
                }
                updateSiftView(siftTitle, siftIcon, type);
                if (mCallbackThreeParams != null) {
                    mCallbackThreeParams.onBack(list, type, tabId);
                }
            });
            AppUtil.trackEvent(activity, "click_Filter_Male_InHomepage");
        });
    }

    /**
     * Type 0 shows the unfiltered text, icon and grey; 1 or 2 shows the filtered text, checked
     * icon and accent colour; any other value leaves the views as they are.
     */
    private void updateSiftView(TextView siftTitle, ImageView siftIcon, int type) {
        if (type == 0) {
            siftTitle.setText("缘分筛选");
            siftIcon.setBackgroundResource(R.mipmap.sift_icon);
            siftTitle.setTextColor(Color.parseColor("#666666"));
        }
        if (type == 1 || type == 2) {
            siftTitle.setText("已筛选");
            siftIcon.setBackgroundResource(R.mipmap.sift_icon_check);
            siftTitle.setTextColor(Color.parseColor("#B857F4"));
        }
    }

    /**
     * 初始化头部搜索按钮
     * @param activity
     * @param container
     */
    private void initSearch(Activity activity, View container) {
        // Visibility follows InitConfig.OPEN_SEARCH, but the click listener is set in both cases.
        ImageView homeSearch = container.findViewById(R.id.homeSearch);
        if (InitConfig.OPEN_SEARCH) {
            homeSearch.setVisibility(View.VISIBLE);
        } else {
            homeSearch.setVisibility(View.GONE);
        }
        homeSearch.setOnClickListener(v -> {
            MFGT.INSTANCE.gotoSearchActivity(activity);
        });
    }

    /**
     * Handles only the Integer tags set in loadView(). The position is stored first. The filter
     * entry is then hidden for tab ids 2 and 4, or shown with the label saved for id 1 or 3; any
     * other id shows it with its current label. Last, the slots are redrawn and the callback gets
     * the position.
     */
    @Override
    public void onClick(View v) {
        //未选中的点击监听
        Object tagObj = v.getTag();
        if (tagObj == null) {
            return;
        }
        if (tagObj instanceof Integer) {
            int index = (Integer) tagObj;
            this.currentPosition = index;
            int tab = getTabId(index);
            if (siftParentRef != null) {
                LinearLayout layout = siftParentRef.get();//渲染的时候设置筛选显示
                if (layout != null) {
                    if (tab == 2 || tab == 4) {
                        layout.setVisibility(View.GONE);
                    } else {
                        TextView siftTitle = layout.findViewById(R.id.siftTitle);
                        ImageView siftIcon = layout.findViewById(R.id.siftIcon);
                        layout.setVisibility(View.VISIBLE);
                        if (tab == 1) {
                            updateSiftView(siftTitle, siftIcon, siftCheckTab1);
                        } else if (tab == 3) {
                            updateSiftView(siftTitle, siftIcon, siftCheckTab3);
                        }
                    }
                }
            }
            LogUtil.d("导航栏 tab 当前点击的标签:" + currentPosition);
            updateTabView();
            if (callback != null) {
                callback.onUpdate(index);
            }
        }
    }

    /**
     * Tab id 1 logs the recommend-tab event; every other id, including -1, logs the nearby-tab
     * event.
     */
    private void track(int tab) {
        if (tab == 1) {
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_RecommendTab");
        } else {
            AppUtil.trackEvent(ZyBaseAgent.getApplication(), "click_RealNearbyTab");
        }
    }

    /**
     * Drops the slot-one, slot-two and container references before loadView() binds them again;
     * recycleRes() releases every slot.
     */
    private void clear() {
        if (checkOneRef != null) {
            checkOneRef.clear();
            checkOneRef = null;
        }
        if (checkTwoRef != null) {
            checkTwoRef.clear();
            checkTwoRef = null;
        }

        if (unCheckTwoRef != null) {
            unCheckTwoRef.clear();
            unCheckTwoRef = null;
        }
        if (unCheckOneRef != null) {
            unCheckOneRef.clear();
            unCheckOneRef = null;
        }

        if (checkParentTwoRef != null) {
            checkParentTwoRef.clear();
            checkParentTwoRef = null;
        }
        if (checkParentOneRef != null) {
            checkParentOneRef.clear();
            checkParentOneRef = null;
        }

        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }
    }

    public void show() {
    }

    public void hidden() {
    }

    /**
     * 是我的时候显示
     * @param context
     * @param mineIcon
     * @param remindIcon
     * @param freshBetaNewUserType
     */
    public void showRemindUploadPage(Context context, ImageView mineIcon, ImageView remindIcon, int freshBetaNewUserType) {

        //首先判断是新的用户类型
        if (freshBetaNewUserType == 1) {
            // User type 1 never sees the hint.
            return;
        }

        // The hint is one-off: the showRemindTab flag is saved before it is shown, so later calls
        // return here.
        boolean hadRead = Cache.getInstance(context).get("showRemindTab", false);
        if (hadRead) {
            return;
        }

        Cache.getInstance(context).save("showRemindTab", true);//一次性的东西
        remindIcon.setVisibility(View.VISIBLE);

        // Screen positions are only valid after layout, so the listener waits for mineIcon's next
        // layout pass and removes itself so it runs once.
        ViewTreeObserver vto2 = mineIcon.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LogUtil.d("设置高度差2");
                mineIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取图标位置和宽度
                int[] location = new int[2];
                mineIcon.getLocationOnScreen(location);
                int xMine = location[0];

                int viewWidth = mineIcon.getMeasuredWidth();
                // 新的提示图标的 mineCenterX
                int newMarginLeft = xMine + AppUtils.dip2px(3) + (viewWidth / 2);
                calculateRemindPosition(remindIcon, newMarginLeft);
            }
        });

    }

    /**
     * After its own layout, places remindIcon so that three quarters of its width lie left of the
     * target x. Width 40 and target 139 give a left margin of 139 - 30 = 109. The division rounds
     * down first, so width 42 also subtracts 30. The icon's layout params must be
     * FrameLayout.LayoutParams, or the cast fails.
     */
    private void calculateRemindPosition(ImageView remindIcon, int newMarginLeft) {
        ViewTreeObserver vto = remindIcon.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                remindIcon.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int[] location = new int[2];
                remindIcon.getLocationOnScreen(location);
                int width = remindIcon.getMeasuredWidth();
                int stopLeft = (int) (newMarginLeft - (width / 4) * 3);
                LogUtil.d("设置高度差");
                ViewGroup.LayoutParams layoutParams = remindIcon.getLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.leftMargin = stopLeft;
                remindIcon.setLayoutParams(params);
            }
        });
    }

    public void updateTwo(int index) {
    }

    /**
     * 播放svga动画
     * @param animationView
     * @param index
     */
    public void playAnimation(SVGAImageView animationView, int index) {
        // When the single loop ends, index 1 to 4 sets that tab's static icon as the background;
        // any other index leaves the background cleared.
        animationView.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                switch (index) {
                    case 1:
                        animationView.setBackgroundResource(R.mipmap.home_check_icon);
                        break;
                    case 2:
                        animationView.setBackgroundResource(R.mipmap.home_dynamic_ic_2);
                        break;
                    case 3:
                        animationView.setBackgroundResource(R.mipmap.chat_check_icon);
                        break;
                    case 4:
                        animationView.setBackgroundResource(R.mipmap.mine_chek_icon);
                        break;
                }
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
        // The background is cleared first so the static icon does not show under the animation,
        // and clearing after stop lets the background set in onFinished show.
        animationView.setBackgroundResource(0);
        animationView.setLoops(1);
        animationView.setClearsAfterStop(true);
        //开始播放
        animationView.startAnimation();
    }

    /**
     * 回收资源 置空引用
     */
    public void recycleRes() {
        // Resets size and selection and drops every view reference and both callbacks. tabList,
        // checkDefaultTabId and the saved filter types are kept.
        tabSize = 1;
        if (this.callback != null) {
            this.callback = null;
        }

        // -1 lets the next loadView() select the default tab again.
        this.currentPosition = -1;

        if (containerRef != null) {
            containerRef.clear();
            containerRef = null;
        }

        if (checkParentOneRef != null) {
            checkParentOneRef.clear();
            checkParentOneRef = null;
        }
        if (checkParentTwoRef != null) {
            checkParentTwoRef.clear();
            checkParentTwoRef = null;
        }
        if (checkParentThreeRef != null) {
            checkParentThreeRef.clear();
            checkParentThreeRef = null;
        }

        if (checkThreeRef != null) {
            checkThreeRef.clear();
            checkThreeRef = null;
        }
        if (checkTwoRef != null) {
            checkTwoRef.clear();
            checkTwoRef = null;
        }
        if (checkOneRef != null) {
            checkOneRef.clear();
            checkOneRef = null;
        }

        if (unCheckThreeRef != null) {
            unCheckThreeRef.clear();
            unCheckThreeRef = null;
        }
        if (unCheckTwoRef != null) {
            unCheckTwoRef.clear();
            unCheckTwoRef = null;
        }
        if (unCheckOneRef != null) {
            unCheckOneRef.clear();
            unCheckOneRef = null;
        }

        if (mCallbackThreeParams != null) {
            mCallbackThreeParams = null;
        }
    }
}
