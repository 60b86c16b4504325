/*
 * Drives the four-tab bar above the relation pager. loadTabView gives each tab a click listener,
 * and each click highlights its own tab through updateCloseTabBg and moves the pager to the same
 * index through scrollTabView. scrollViewPager adds a page-change callback that only logs. The
 * singleton holds no view state, so the parent view and pager are passed in and captured by the
 * listeners.
 */
package zyxd.fish.live.page;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.callenia.baselibrary.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import zyxd.fish.live.R;

public class CloseFraParentManager implements CloseFraParentImpl {

    //type 0 close
    //type 1 friend
    //type 2 my like
    //type 3 like me
    private static CloseFraParentManager ourInstance;
    private final String TAG = "CloseFraParentManager_";

    private CloseFraParentManager() {
    }

    /**
     * Creates the instance on the first call and returns that same instance from then on.
     */
    public static CloseFraParentManager getInstance() {
        if (ourInstance == null) {
            synchronized (CloseFraParentManager.class) {
                ourInstance = new CloseFraParentManager();
            }
        }
        return ourInstance;
    }

    //加载tab视图
    @Override
    public void loadTabView(View parent, ViewPager2 viewPager2) {
        // Every listener captures the parent and viewPager2 passed here, so this must be called
        // again for a new view or a new pager.
        clickClose(parent, viewPager2);
        clickFriend(parent, viewPager2);
        clickMyLike(parent, viewPager2);
        clickLikeMe(parent, viewPager2);
    }

    //点击亲密好友
    @Override
    public void clickClose(View parent, ViewPager2 viewPager2) {
        TextView closeFraClose = parent.findViewById(R.id.closeFraClose);
        closeFraClose.setOnClickListener(v -> {
            //0
            LogUtil.logLogic(TAG + "点击亲密tab 0");
            // Each tab click highlights its own tab first and then moves the pager to the same
            // index. The other three listeners follow the same pattern with 1, 2 and 3.
            updateCloseTabBg(parent, 0);
            scrollTabView(viewPager2, 0);
        });
    }

    //点击普通好友
    @Override
    public void clickFriend(View parent, ViewPager2 viewPager2) {
        TextView closeFraFriend = parent.findViewById(R.id.closeFraFriend);
        closeFraFriend.setOnClickListener(v -> {
            //1
            LogUtil.logLogic(TAG + "点击亲密tab 1");
            updateCloseTabBg(parent, 1);
            scrollTabView(viewPager2, 1);
        });
    }

    //点击我喜欢的
    @Override
    public void clickMyLike(View parent, ViewPager2 viewPager2) {
        TextView closeFraMyLike = parent.findViewById(R.id.closeFraMyLike);
        closeFraMyLike.setOnClickListener(v -> {
            //2
            LogUtil.logLogic(TAG + "点击亲密tab 2");
            updateCloseTabBg(parent, 2);
            scrollTabView(viewPager2, 2);
        });
    }

    //点击喜欢我的
    @Override
    public void clickLikeMe(View parent, ViewPager2 viewPager2) {
        TextView closeFraLikeMe = parent.findViewById(R.id.closeFraLikeMe);
        closeFraLikeMe.setOnClickListener(v -> {
            //3
            LogUtil.logLogic(TAG + "点击亲密tab 3");
            updateCloseTabBg(parent, 3);
            scrollTabView(viewPager2, 3);
        });
    }

    //点击后更新
    @Override
    public void updateCloseTabBg(View parent, int value) {
        // The order of this list defines the indices: closeFraClose is 0, closeFraFriend is 1,
        // closeFraMyLike is 2 and closeFraLikeMe is 3.
        List<TextView> list = Arrays.asList(parent.findViewById(R.id.closeFraClose),
                parent.findViewById(R.id.closeFraFriend),
                parent.findViewById(R.id.closeFraMyLike),
                parent.findViewById(R.id.closeFraLikeMe));
        // Starts at -1 and is incremented before the comparison, so the first tab counts as 0. For
        // example, value 2 gives close_tab_bg to closeFraMyLike and clears the other three; a
        // value outside 0 to 3 clears all four.
        int index = -1;
        for (TextView textView : list) {
            index++;
            if (index == value) {
                textView.setBackgroundResource(R.drawable.close_tab_bg);
            } else {
                textView.setBackground(null);
            }
        }
    }

    //跳转对应的fragment
    @Override
    public void scrollTabView(ViewPager2 viewPager2, int value) {
        // A null pager is ignored, and an exception from setCurrentItem is printed rather than
        // thrown.
        if (viewPager2 != null) {
            try {
                viewPager2.setCurrentItem(value);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    //滑动
    @Override
    public void scrollViewPager(ViewPager2 viewPager2) {
        // viewPager2 must not be null here. Page changes from swiping are only logged and leave
        // the tab backgrounds as they are.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.logLogic(TAG + "onPageSelected,position:" + position);
            }
        });

    }
}
