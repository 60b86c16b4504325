/*
 * Shows a full-screen filter overlay for home tabs 1 and 3 and lays out the filter options from
 * the cached home-tab response four to a row. The user picks one option, or several when checkbox
 * mode is on. Choices are kept as positions into siftInfoList. show copies the tab's saved
 * positions into the working list clickItemIndexList, clicks edit that list, and on confirm
 * removeView copies it back and marks whether it changed. callBackResult then turns the positions
 * into option ids and reports them together with a check state. Position 0 acts as an "all" entry
 * that excludes the other options. All state is static and lasts across shows until clear().
 */
package zyxd.fish.live.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.callenia.baselibrary.bean.HomeTabObjectList;
import com.callenia.baselibrary.bean.SiftInfo;
import com.callenia.baselibrary.callback.CallbackThreeParams;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zyxd.fish.live.R;
import zyxd.fish.live.request.RequestHomeIndexTab;
import zyxd.fish.live.utils.AppUtil;

/**
 * 筛选弹窗
 */
public class SiftDialogManager {

    /**
     * Only tabs 1 and 3 have saved selections; for any other value, confirming saves nothing and
     * reports nothing.
     */
    private static int mTabIndex = 1;//当前tab位置
    /**
     * Moves only on confirm: 0 becomes 1 when the selection changed, and 1 becomes 2 on the next
     * confirm whether or not anything changed. It then stays at 2 until clear().
     */
    private static int hasCheckTab1 = 0;//tab1筛选标识：0 没有选中  1 选中  2 再次确认
    private static int hasCheckTab3 = 0;//tab3筛选标识：0 没有选中  1 选中  2 再次确认
    /**
     * Set on each confirm by hasChange and reset to false once it is read through isIsChangeTab1.
     */
    private static boolean isChangeTab1 = false;//筛选条件发生变化了
    private static boolean isChangeTab3 = false;//筛选条件发生变化了

    /**
     * Loaded once from the cached tab list and kept until clear(); the saved positions index into
     * this list.
     */
    private static List<SiftInfo> siftInfoList;//筛选数据源
    /**
     * Comes from the tab list; it enables multi-select and shows the siftCheckState label.
     */
    private static boolean isCheckbox = false;//是否多选 带有全部
    /**
     * Working copy edited while the overlay is open; it is discarded on close and saved into the
     * tab's list on confirm.
     */
    private static final CopyOnWriteArrayList<Integer> clickItemIndexList = new CopyOnWriteArrayList<>();//临时集合,弹窗打开时当前tab已选中的位置
    private static final CopyOnWriteArrayList<Integer> clickItemIndexList1 = new CopyOnWriteArrayList<>();//存放tab1页面最终的所要展示数据，存放siftInfoList的集合的位置
    private static final CopyOnWriteArrayList<Integer> clickItemIndexList3 = new CopyOnWriteArrayList<>();//存放tab3页面最终的所要展示数据，存放siftInfoList的集合的位置
    /**
     * Measured on the first show and reused afterwards, so later shows skip the layout listener.
     */
    private static int halfHeight = 0; //屏幕一半高度
    private static int height = 0; //view的高度

    //通过tab位置获取数据对应的id集合
    public static List<Integer> getResultIdList(int tabIndex) {
        // Tabs other than 1 and 3 get a list holding just 0. Tabs 1 and 3 get null when nothing is
        // saved or there are no options.
        switch (tabIndex) {
            case 1:
                return getResultIdList(clickItemIndexList1);
            case 3:
                return getResultIdList(clickItemIndexList3);
            default:
                List<Integer> emptyList = new ArrayList<>();
                emptyList.add(0);
                return emptyList;
        }
    }

    /**
     * 当前页面是否有筛选数据源,如果有显示,无隐藏
     */
    public static boolean showSiftIcon() {
        HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
        if (tabList == null) {
            return false;
        }

        List<SiftInfo> siftInfos = tabList.getSiftInfos();
        // The icon shows when the cached tab list has at least one filter option.
        if (siftInfos != null && siftInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 显示弹窗
     */
    public static void show(Activity activity, int tabIndex, CallbackThreeParams callback) {
        // Both setup steps run before the activity check, so mTabIndex and the working list change
        // even when nothing is shown.
        initData();
        initTabCheckData(tabIndex);//需要在loadContent之前调用

        if (activity == null || activity.isFinishing()) {
            return;
        }

        // With no options the overlay is not shown; a null list from initData ends here.
        if (siftInfoList == null || siftInfoList.size() <= 0) {
            return;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_sift_view, null);
        //点击整个页面要把事件屏蔽,不给下面的控件点击了
        view.findViewById(R.id.siftParent).setOnTouchListener((v, event) -> {
            // Returning true consumes every touch, so views under the overlay receive none.
            return true;
        });

        TextView checkTv = view.findViewById(R.id.siftCheckState);
        if (isCheckbox) {
            checkTv.setVisibility(View.VISIBLE);
        } else {
            checkTv.setVisibility(View.GONE);
        }

        LinearLayout llContent = view.findViewById(R.id.siftContentParent);
        loadContent(activity, llContent);

        view.findViewById(R.id.siftClose).setOnClickListener(v -> {
            // Closing passes 0, so the working list is not saved and the tab keeps its previous
            // selection.
            removeView(activity, view, 0);
        });

        TextView confirm = view.findViewById(R.id.siftConfirm);
        confirm.setOnClickListener(v -> {
            // The confirm handler saves first, because callBackResult reads the tab's saved list,
            // which removeView has just filled.
            removeView(activity, view, 1);

            callBackResult(callback);
            AppUtil.trackEvent(activity, "click_SureBT_Male_InExpectBox");
        });

        // The overlay goes into the activity's content frame, which is where removeView looks for
        // it.
        activity.addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //需要在能够获取高度的情况下,设置滑动布局高度,不要超过一半
        FrameLayout siftContentBg = view.findViewById(R.id.siftContentBg);
        ScrollView scrollView = view.findViewById(R.id.siftScroll);
        // On later shows the cached height caps the scroll area at half the screen; for example,
        // with a 2000 px screen and content 1300 px high, the scroll view is set to 1000 px.
        if (halfHeight > 0 && height > halfHeight) {
            setSiftScrollHeight(scrollView, halfHeight);
        }
        // On the first show the content has not been measured yet, so measuring and the animation
        // wait for layout.
        if (height == 0) {
            initHeight(activity, siftContentBg, scrollView);
        } else {
            showAnimation(siftContentBg);
        }
    }

    /**
     * Advances the tab's check state before reporting, so a first confirm that changed the
     * selection reports 1 and every later confirm reports 2.
     */
    private static void callBackResult(CallbackThreeParams callback) {
        switch (mTabIndex) {
            case 1:
                if (hasCheckTab1 == 1) {
                    hasCheckTab1 = 2;
                } else if (hasCheckTab1 == 0 && isChangeTab1) {
                    hasCheckTab1 = 1;
                }
                List<Integer> resultIdList1 = getResultIdList(clickItemIndexList1);
                // The callback receives the option ids, the check state and the tab index, in that
                // order.
                callback.onBack(resultIdList1, hasCheckTab1, mTabIndex);
                break;
            case 3:
                if (hasCheckTab3 == 1) {
                    hasCheckTab3 = 2;
                } else if (hasCheckTab3 == 0 && isChangeTab3) {
                    hasCheckTab3 = 1;
                }
                List<Integer> resultIdList3 = getResultIdList(clickItemIndexList3);
                callback.onBack(resultIdList3, hasCheckTab3, mTabIndex);
                break;
        }
    }

    private static List<Integer> getResultIdList(CopyOnWriteArrayList<Integer> inList) {

        // Returns null rather than an empty list when nothing is selected or no options are
        // loaded.
        if (inList.size() <= 0 || siftInfoList == null || siftInfoList.size() == 0) {
            return null;
        }

        int infoListSize = siftInfoList.size();
        List<Integer> idList = new ArrayList<>();
        for (Integer i : inList) {
            int s = i;
            // Positions beyond the current option list are dropped; for example, a saved position
            // 7 with only 5 options adds no id.
            if (s < infoListSize) {
                idList.add(siftInfoList.get(s).getId());
            }
        }
        return idList;
    }

    /**
     * 初始化本页面数据源
     */
    private static void initData() {
        // Loads only once, so changes to the cached tab list are picked up only after clear().
        if (siftInfoList != null) {
            return;
        }

        siftInfoList = new ArrayList<>();
        HomeTabObjectList tabList = RequestHomeIndexTab.getInstance().getTabList();
        if (tabList != null) {
            isCheckbox = tabList.getCheckbox();
            List<SiftInfo> siftInfos = tabList.getSiftInfos();
            // If the tab list has no options the field becomes null and show returns; if there is
            // no tab list at all, it stays an empty list.
            siftInfoList = siftInfos == null ? null : new ArrayList<>(siftInfos);
        }
    }

    //初始化当前tab对应筛选的集合
    private static void initTabCheckData(int tabIndex) {
        // The tab index saved here is the one that setTabData and callBackResult act on later.
        mTabIndex = tabIndex;
        clickItemIndexList.clear();

        switch (tabIndex) {
            case 1:
                // A tab with no saved selection starts with position 0, so "all" is the default.
                if (clickItemIndexList1.size() <= 0) {
                    clickItemIndexList1.add(0);
                }
                clickItemIndexList.addAll(clickItemIndexList1);
                break;
            case 3:
                if (clickItemIndexList3.size() <= 0) {
                    clickItemIndexList3.add(0);
                }
                clickItemIndexList.addAll(clickItemIndexList3);
                break;
        }
    }

    /**
     * 加载数据, 一行4个
     *
     * @param llContent 存放每一行布局的容器
     */
    private static void loadContent(Activity activity, LinearLayout llContent) {
        final int siftSize = siftInfoList.size();
        // Removes the old rows first, because this method is called again after clicks to redraw
        // every item.
        llContent.removeAllViews();

        List<SiftInfo> data = new ArrayList<>(siftInfoList);
        // Each row handles four positions by advancing i inside the body. With 6 options, rows
        // hold 0 to 3 and 4 to 5; the loop's own increment then takes i from 3 to 4, so every row
        // starts at a multiple of 4.
        for (int i = 0; i < siftSize; i++) {

            //每行4条数据
            if (i % 4 == 0) {
                View itemView = View.inflate(activity, R.layout.tag_view_two, null);
                LinearLayout siftItemParent1 = itemView.findViewById(R.id.siftItemParent1);
                loadItemView(activity, llContent, siftItemParent1, i, data);

                //第二条
                i++;
                // Slots in the last row that have no option are never filled or made visible here.
                if (i < siftSize) {
                    LinearLayout siftItemParent2 = itemView.findViewById(R.id.siftItemParent2);
                    loadItemView(activity, llContent, siftItemParent2, i, data);
                }

                //第三条
                i++;
                if (i < siftSize) {
                    LinearLayout siftItemParent3 = itemView.findViewById(R.id.siftItemParent3);
                    loadItemView(activity, llContent, siftItemParent3, i, data);
                }

                //第四条
                i++;
                if (i < siftSize) {
                    LinearLayout siftItemParent4 = itemView.findViewById(R.id.siftItemParent4);
                    loadItemView(activity, llContent, siftItemParent4, i, data);
                }

                llContent.addView(itemView);
            }

        }
    }

    /**
     * 加载每一行布局的item
     */
    private static void loadItemView(Activity activity, LinearLayout llContent, LinearLayout siftItemParent, int position, List<SiftInfo> data) {
        siftItemParent.setVisibility(View.VISIBLE);

        View contentBg = siftItemParent.findViewById(R.id.siftContentBg);
        View contentUnCheckBg = siftItemParent.findViewById(R.id.siftContentUnCheckBg);
        TextView siftContent = siftItemParent.findViewById(R.id.siftContent);
        siftContent.setText(data.get(position).getSortName());

        // Checked state comes only from the working list, so a redraw always reflects the current
        // edits.
        if (clickItemIndexList.contains(position)) {
            loadCheck(activity, llContent, contentBg, contentUnCheckBg, siftContent, position);
        } else {
            loadUnCheck(activity, llContent, contentBg, contentUnCheckBg, siftContent, position);
        }
    }

    //加载选中状态
    private static void loadCheck(Activity activity, LinearLayout llContent, View contentBg, View contentUnCheckBg, TextView siftContent, int position) {

        siftContent.setTextColor(Color.parseColor("#ffb857f4"));

        contentBg.setVisibility(View.VISIBLE);//选中图标显示
        contentUnCheckBg.setVisibility(View.GONE);//未选中图标隐藏

        contentBg.setOnClickListener(v -> {

            // When this is the only selected item, tapping a non-zero option switches back to
            // "all", and tapping "all" does nothing, so the selection never becomes empty.
            if (clickItemIndexList.size() == 1) {

                //只有一个筛选数据集合且不是全部项,置位全部
                if (position != 0) {
                    clickItemIndexList.clear();
                    clickItemIndexList.add(0);

                    //刷新当前数据
                    loadContent(activity, llContent);
                }

            } else {
                //没有选中0位置的全部,多选的情况
                remove(position);
                // With several items selected, only this one item is redrawn, because removing it
                // does not affect the others.
                loadUnCheck(activity, llContent, contentBg, contentUnCheckBg, siftContent, position);
            }
        });
    }

    //加载未选中状态
    private static void loadUnCheck(Activity activity, LinearLayout llContent, View contentBg, View contentUnCheckBg, TextView siftContent, int position) {

        contentBg.setVisibility(View.GONE);//选中图标隐藏
        contentUnCheckBg.setVisibility(View.VISIBLE);//未选中图标显示
        siftContent.setTextColor(Color.parseColor("#ff333333"));

        // The click handler is attached to the unchecked background, which is the view visible in
        // this state.
        contentUnCheckBg.setOnClickListener(v -> {
            startLoadCheck(activity, llContent, contentBg, contentUnCheckBg, siftContent, position);
        });
    }

    private static void startLoadCheck(Activity activity, LinearLayout llContent, View contentBg, View contentUnCheckBg, TextView siftContent, int position) {
        // Tapping "all", or any option in single-select mode, replaces the whole selection and
        // redraws everything so the previous choice turns unchecked.
        if (position == 0 || !isCheckbox) {
            clickItemIndexList.clear();
            clickItemIndexList.add(position);

            //刷新当前数据
            loadContent(activity, llContent);

        } else {
            //没有选中0位置的全部,多选的情况
            if (clickItemIndexList.contains(0)) {
                //如果有0,移除
                remove(0);
                // Adding an option while "all" is selected removes "all" and redraws the whole
                // list so its mark disappears.
                clickItemIndexList.add(position);

                //刷新当前数据
                loadContent(activity, llContent);

            } else {
                // Otherwise the option is added and only its own item is redrawn.
                clickItemIndexList.add(position);
                loadCheck(activity, llContent, contentBg, contentUnCheckBg, siftContent, position);
            }
        }
    }

    //初始化内容高度
    private static void initHeight(Activity activity, FrameLayout siftContentBg, ScrollView scrollView) {

        ViewTreeObserver observerOne = siftContentBg.getViewTreeObserver();
        observerOne.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so measuring and the animation run once per
                // first show.
                siftContentBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                height = siftContentBg.getMeasuredHeight();
                // The cached values are what allow later shows to size the scroll area and animate
                // without waiting for layout.
                halfHeight = AppUtils.getHeightPx(activity) / 2;
                if (height > halfHeight) {
                    setSiftScrollHeight(scrollView, halfHeight);
                }

                showAnimation(siftContentBg);
            }
        });
    }

    /**
     * 移除某一个标签item
     */
    private static void remove(int position) {
        if (!clickItemIndexList.contains(position)) {
            return;
        }

        for (int i = 0; i < clickItemIndexList.size(); i++) {
            // The list holds Integers; get(i) is unboxed for the comparison and remove(i) takes an
            // int, so the match is removed by index and not by value.
            if (clickItemIndexList.get(i) == position) {
                clickItemIndexList.remove(i);
            }
        }
    }

    //动画
    private static void showAnimation(FrameLayout siftContentBg) {
        // Slides the content down from its own height above into place over 500 ms, using the
        // cached height.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -height, 0);
        animation.setDuration(500);
        siftContentBg.startAnimation(animation);
    }

    //设置内容高度
    private static void setSiftScrollHeight(ScrollView scrollView, int dHeight) {
        ViewGroup.LayoutParams scrollLayoutParams = scrollView.getLayoutParams();
        scrollLayoutParams.height = dHeight;
        scrollView.setLayoutParams(scrollLayoutParams);
    }

    /**
     * 隐藏布局,保存当前数据
     *
     * @param isConfirm 非0 确认 0 关闭
     */
    private static void removeView(Activity activity, View view, int isConfirm) {
        ViewGroup view1 = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view1 != null) {
            view1.removeView(view);
        }

        // 0 means close: the view is removed but the selection is not saved.
        if (isConfirm == 0) {
            return;
        }

        setTabData();
    }

    //给当前tab存入界面数据
    private static void setTabData() {
        switch (mTabIndex) {
            case 1:
                // hasChange compares against the tab's old list, so it must run before that list
                // is cleared.
                isChangeTab1 = hasChange(clickItemIndexList1);
                clickItemIndexList1.clear();
                if (clickItemIndexList.size() > 0) {
                    clickItemIndexList1.addAll(clickItemIndexList);
                }
                break;
            case 3:
                isChangeTab3 = hasChange(clickItemIndexList3);
                clickItemIndexList3.clear();
                if (clickItemIndexList.size() > 0) {
                    clickItemIndexList3.addAll(clickItemIndexList);
                }
                break;
        }
        // The working list is emptied after it has been copied, and the next show refills it.
        clickItemIndexList.clear();
    }

    //筛选条件是否发生了变化
    private static boolean hasChange(CopyOnWriteArrayList<Integer> oldDataList) {
        boolean change = false;

        // While the tab has never been checked, a selection of just "all" counts as no change,
        // since it equals the default.
        if (mTabIndex == 1 && hasCheckTab1 == 0) {
            if (clickItemIndexList.size() == 1 && clickItemIndexList.get(0).intValue() == 0) {
                return false;
            }
        }

        if (mTabIndex == 3 && hasCheckTab3 == 0) {
            if (clickItemIndexList.size() == 1 && clickItemIndexList.get(0).intValue() == 0) {
                return false;
            }
        }

        // A different size is a change; otherwise membership is compared without regard to order.
        // For example, old [2,3] and new [3,2] give false, while old [2] and new [3] give true.
        if (oldDataList.size() != clickItemIndexList.size()) {
            LogUtil.logLogic("当前筛选有变化");
            return true;
        }

        if (clickItemIndexList.size() > 0) {
            for (Integer item : clickItemIndexList) {

                if (!oldDataList.contains(item.intValue())) {
                    change = true;
                    LogUtil.logLogic("当前筛选有变化");
                    break;

                }
            }
        }
        return change;
    }

    /**
     * Resets the tab, the check states, the options and all selection lists; the change flags,
     * isCheckbox and the cached heights keep their values.
     */
    public static void clear() {
        mTabIndex = 1;
        hasCheckTab1 = 0;
        hasCheckTab3 = 0;

        if (siftInfoList != null) {
            siftInfoList.clear();
            siftInfoList = null;
        }

        clickItemIndexList.clear();
        clickItemIndexList1.clear();
        clickItemIndexList3.clear();
    }

    /**
     * Read-once: returns true a single time after a confirm that changed tab 1, then false until
     * the next change.
     */
    public static boolean isIsChangeTab1() {
        if (isChangeTab1) {
            isChangeTab1 = false;
            return true;
        }
        return false;
    }

    /**
     * Same read-once behaviour as isIsChangeTab1, for tab 3.
     */
    public static boolean isIsChangeTab3() {
        if (isChangeTab3) {
            isChangeTab3 = false;
            return true;
        }
        return false;
    }

}
