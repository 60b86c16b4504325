/*
 * Contract for the tab bar of the relation pager: wiring the four tab clicks, highlighting the
 * selected tab and moving a ViewPager2 to a page.
 */
package zyxd.fish.live.page;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public interface CloseFraParentImpl {

    void loadTabView(View parent, ViewPager2 viewPager2);//加载tab视图

    void clickClose(View parent, ViewPager2 viewPager2);//点击亲密好友

    void clickFriend(View parent, ViewPager2 viewPager2);//点击普通好友

    void clickMyLike(View parent, ViewPager2 viewPager2);//点击我喜欢的

    void clickLikeMe(View parent, ViewPager2 viewPager2);//点击喜欢我的

    /**
     * value is a tab index from 0 to 3, in the order close, friend, my like, like me. Only that
     * tab gets the highlight background.
     */
    void updateCloseTabBg(View parent, int value);//点击后更新tab选中高亮状态

    void scrollTabView(ViewPager2 viewPager2, int currentItem);//跳转到其他页面，currentItem 为页面位置 0-3

    void scrollViewPager(ViewPager2 viewPager2);//滑动
}
