/*
 * Keeps the pager and its two indicators in step: scroll and selection events from ViewPager2 go
 * to the page indicator and, mapped through IMGiftDataManager, to the gift indicator. The adapter
 * and the indicators can be set in any order, since whichever comes later sizes the indicators
 * from the current adapter and pager position. Auto play runs as one self-reposting task on the
 * view's message queue; it is cancelled on detach and restarted on attach only while autoPlay is
 * on.
 */
package zyxd.fish.imnewlib.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zyxd.fish.imnewlib.util.IMNIndicatorView;

/**
 * The gift panel's pager: a ViewPager2 of gift pages with two indicators on top of it. The page
 * indicator (IMNIndicatorView) follows every pager position and reports it to its callback; the
 * gift indicator (IMGiftBannerIndicator) shows only the pages of the current tab, as
 * IMGiftDataManager lays them out. With auto play on, the pager moves to the next page every
 * few seconds.
 */
public class IMGiftBanner extends RelativeLayout {

    /**
     * Milliseconds between two automatic page moves.
     */
    private static final long AUTO_PLAY_INTERVAL = 3000L;

    private final ViewPager2 viewPager2;
    private IMNIndicatorView indicator;
    private IMGiftBannerIndicator giftIndicator;
    private boolean autoPlay;

    /**
     * Reposts itself after each move, keeping a single chain; once autoPlay is off or the adapter
     * is missing or has at most one page it returns without reposting, so only setAutoPlay(true)
     * or a reattach restarts it.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            if (!autoPlay || adapter == null || adapter.getItemCount() <= 1) {
                return;
            }
            // Wraps after the last page: with 4 pages, from page 3 the next is (3 + 1) % 4 = 0.
            int next = (viewPager2.getCurrentItem() + 1) % adapter.getItemCount();
            // Scrolls smoothly to the next page, but jumps when wrapping to 0 so the pager does
            // not scroll back across every page.
            viewPager2.setCurrentItem(next, next != 0);
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public IMGiftBanner(Context context) {
        this(context, null);
    }

    public IMGiftBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMGiftBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        viewPager2.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Keeps one page on each side of the current one built ahead of time.
        viewPager2.setOffscreenPageLimit(1);
        addView(viewPager2);
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(position, positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The page indicator's callback may reset the gift indicator to the new tab's
                // page count first; the page within the tab is selected after it.
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
                if (giftIndicator != null) {
                    // getPagePosition turns the pager's overall position into the page within its
                    // tab.
                    giftIndicator.selectPage(IMGiftDataManager.getPagePosition(position));
                }
            }
        });
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public void setIndicator(IMNIndicatorView indicatorView) {
        // A replaced indicator is taken out of the layout so two never stack.
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = indicatorView;
        if (indicatorView != null) {
            addView(indicatorView, indicatorView.getParams());
            RecyclerView.Adapter<?> adapter = viewPager2.getAdapter();
            if (adapter != null) {
                // Without an adapter yet, setAdapter sets the count later.
                indicatorView.initIndicatorCount(adapter.getItemCount());
            }
        }
    }

    public void setGiftIndicator(IMGiftBannerIndicator indicatorView) {
        if (giftIndicator != null) {
            removeView(giftIndicator);
        }
        giftIndicator = indicatorView;
        if (indicatorView != null) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(ALIGN_PARENT_BOTTOM);
            params.addRule(CENTER_HORIZONTAL);
            // 4 dp rounded to pixels: at density 2.75, 4 * 2.75 + 0.5 = 11.5, cast down to 11.
            params.bottomMargin = (int) (4 * getResources().getDisplayMetrics().density + 0.5f);
            addView(indicatorView, params);
            resetIndicator(IMGiftDataManager.getTabPageCount(IMGiftDataManager.getCurrentTab(viewPager2.getCurrentItem())));
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Cancelling first means repeated calls never leave two chains running.
        removeCallbacks(autoPlayTask);
        if (autoPlay) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        viewPager2.setAdapter(adapter);
        // A null adapter gives a count of 0, which empties the page indicator.
        int count = adapter != null ? adapter.getItemCount() : 0;
        if (indicator != null) {
            indicator.initIndicatorCount(count);
        }
        if (giftIndicator != null) {
            resetIndicator(IMGiftDataManager.getTabPageCount(IMGiftDataManager.getCurrentTab(viewPager2.getCurrentItem())));
        }
    }

    /**
     * Shows count dots on the gift indicator and selects the current page within its tab.
     */
    public void resetIndicator(int count) {
        if (giftIndicator == null) {
            return;
        }
        giftIndicator.resetCount(count);
        // resetCount has already reported page 0, so when the page within the tab is not 0 the
        // callback fires a second time: for page 2 it gets 0, then 2.
        giftIndicator.selectPage(IMGiftDataManager.getPagePosition(viewPager2.getCurrentItem()));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so no move runs while the view is off screen.
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            // Cancels any pending task before posting so a reattach never starts a second chain.
            removeCallbacks(autoPlayTask);
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }
}
