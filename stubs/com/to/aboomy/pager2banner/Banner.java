// Replacement of pager2banner's com.to.aboomy.pager2banner.Banner: a banner on androidx's
// ViewPager2 that pages through its adapter's items, turns them by itself and shows which one is
// current on its com.to.aboomy.pager2banner.IndicatorView.
package com.to.aboomy.pager2banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages through a RecyclerView adapter's items with a ViewPager2 filling the banner. With autoplay
 * on (the default) and more than one item, it turns to the next page every autoTurningTime ms
 * (3000 unless set), from the last back to the first, while it is attached and shown, and pauses
 * while the user drags. The indicator sits at the bottom centre and follows the current page.
 */
public class Banner extends FrameLayout {
    private static final long DEFAULT_TURNING_TIME = 3000L;

    private final ViewPager2 viewPager;
    private final CompositePageTransformer transformers = new CompositePageTransformer();
    private IndicatorView indicator;
    private RecyclerView.Adapter<?> adapter;
    private boolean autoPlay = true;
    private long autoTurningTime = DEFAULT_TURNING_TIME;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            turning = false;
            int count = itemCount();
            if (!autoPlay || count <= 1 || !isAttachedToWindow()) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            if (next >= count) {
                viewPager.setCurrentItem(0, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            scheduleTurn();
        }
    };

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            countChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            countChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            countChanged();
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        viewPager.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setPageTransformer(transformers);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopTurning();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    scheduleTurn();
                }
            }
        });
        addView(viewPager);
    }

    /** Shows the pages of this adapter, from the first. */
    public Banner setAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        viewPager.setAdapter(adapter);
        countChanged();
        if (indicator != null) {
            indicator.onPageSelected(viewPager.getCurrentItem());
        }
        restartTurning();
        return this;
    }

    /** Shows this indicator at the bottom centre in place of any earlier one. */
    public Banner setIndicator(IndicatorView indicatorView) {
        if (indicator != null) {
            removeView(indicator);
        }
        indicator = indicatorView;
        if (indicatorView != null) {
            if (indicatorView.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicatorView.getParent()).removeView(indicatorView);
            }
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = dp(10);
            addView(indicatorView, params);
            indicatorView.initIndicatorCount(itemCount());
            indicatorView.onPageSelected(viewPager.getCurrentItem());
        }
        return this;
    }

    /** Whether the pages turn by themselves. */
    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        restartTurning();
        return this;
    }

    /** The time in ms each page is shown before the next one while autoplay is on. */
    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime > 0 ? autoTurningTime : DEFAULT_TURNING_TIME;
        restartTurning();
        return this;
    }

    /**
     * Shows part of the neighbouring pages: the page area is inset by {@code multiWidth + pageMargin}
     * dp on each side, and the neighbours show in the insets.
     */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        View inner = viewPager.getChildAt(0);
        if (inner instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) inner;
            int inset = dp(multiWidth + pageMargin);
            if (viewPager.getOrientation() == ViewPager2.ORIENTATION_HORIZONTAL) {
                recyclerView.setPadding(inset, recyclerView.getPaddingTop(), inset, recyclerView.getPaddingBottom());
            } else {
                recyclerView.setPadding(recyclerView.getPaddingLeft(), inset, recyclerView.getPaddingRight(), inset);
            }
            recyclerView.setClipToPadding(false);
        }
        viewPager.setOffscreenPageLimit(1);
        return this;
    }

    /** Adds a transformer that every page goes through as it scrolls. */
    public Banner addPageTransformer(ViewPager2.PageTransformer transformer) {
        transformers.addTransformer(transformer);
        viewPager.requestTransform();
        return this;
    }

    public Banner addItemDecoration(RecyclerView.ItemDecoration decoration) {
        viewPager.addItemDecoration(decoration);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            restartTurning();
        } else {
            stopTurning();
        }
    }

    private int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private void countChanged() {
        if (indicator != null) {
            indicator.initIndicatorCount(itemCount());
        }
        restartTurning();
    }

    private void restartTurning() {
        stopTurning();
        scheduleTurn();
    }

    private void scheduleTurn() {
        if (!turning && autoPlay && itemCount() > 1 && isAttachedToWindow() && getVisibility() == VISIBLE) {
            turning = true;
            postDelayed(turnTask, autoTurningTime);
        }
    }

    private void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
