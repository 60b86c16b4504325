// Replacement of com.gcssloop.widget.PagerGridLayoutManager (pager-layoutmanager): lays a
// RecyclerView's items out in pages of rows and columns and scrolls page by page with
// com.gcssloop.widget.PagerGridSnapHelper. Written on androidx.recyclerview's LayoutManager.
package com.gcssloop.widget;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Items fill page after page, each page row by row, {@code columns} to a row and {@code rows} rows
 * to a page; a page is as big as the RecyclerView. HORIZONTAL puts the pages side by side, VERTICAL
 * one under the other. A {@link PageListener} hears the page count and the current page.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /** Hears the page count and the current page (0-based). */
    public interface PageListener {
        void onPageSizeChanged(int pageSize);

        void onPageSelect(int pageIndex);
    }

    private final int rows;
    private final int columns;
    private final int onePageSize;
    private final int orientation;
    private int offsetX;
    private int offsetY;
    private int pageCount = -1;
    private int currentPage = -1;
    private boolean changeSelectInScrolling = true;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        if (rows < 1 || columns < 1) {
            throw new IllegalArgumentException("rows and columns must be at least 1");
        }
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
        if (pageListener != null && pageCount >= 0) {
            pageListener.onPageSizeChanged(pageCount);
            if (currentPage >= 0) {
                pageListener.onPageSelect(currentPage);
            }
        }
    }

    /** True: the current page changes while a scroll passes the middle; false: when it settles. */
    public void setChangeSelectInScrolling(boolean changeSelectInScrolling) {
        this.changeSelectInScrolling = changeSelectInScrolling;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageLength() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    int offset() {
        return orientation == HORIZONTAL ? offsetX : offsetY;
    }

    int pageCountFor(int itemCount) {
        return (itemCount + onePageSize - 1) / onePageSize;
    }

    int onePageSize() {
        return onePageSize;
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, (pageCountFor(itemCount) - 1) * pageLength());
    }

    /** The page-start offset of the page holding this item. */
    int offsetOfPosition(int position) {
        return (position / onePageSize) * pageLength();
    }

    /** The page whose start is nearest the current offset. */
    int nearestPage() {
        int length = pageLength();
        return length <= 0 ? 0 : Math.round(offset() / (float) length);
    }

    /** The offset as a number of pages (1.5 is half way between the second and the third). */
    float offsetInPages() {
        int length = pageLength();
        return length <= 0 ? 0 : offset() / (float) length;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = offsetY = 0;
            updatePageCount(0);
            return;
        }
        if (state.isPreLayout() || pageWidth() <= 0 || pageHeight() <= 0) {
            return;
        }
        int max = maxOffset(itemCount);
        if (orientation == HORIZONTAL) {
            offsetX = Math.min(offsetX, max);
        } else {
            offsetY = Math.min(offsetY, max);
        }
        fill(recycler, state);
        updatePageCount(pageCountFor(itemCount));
        updateCurrentPage(nearestPage());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation != HORIZONTAL || getChildCount() == 0 && state.getItemCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(offsetX + dx, maxOffset(state.getItemCount())));
        int consumed = target - offsetX;
        offsetX = target;
        fill(recycler, state);
        if (changeSelectInScrolling) {
            updateCurrentPage(nearestPage());
        }
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation != VERTICAL || getChildCount() == 0 && state.getItemCount() == 0) {
            return 0;
        }
        int target = Math.max(0, Math.min(offsetY + dy, maxOffset(state.getItemCount())));
        int consumed = target - offsetY;
        offsetY = target;
        fill(recycler, state);
        if (changeSelectInScrolling) {
            updateCurrentPage(nearestPage());
        }
        return consumed;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            updateCurrentPage(nearestPage());
        }
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        if (orientation == HORIZONTAL) {
            offsetX = offsetOfPosition(position);
        } else {
            offsetY = offsetOfPosition(position);
        }
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(view.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State s, Action action) {
                int distance = offsetOfPosition(getPosition(targetView)) - offset();
                if (distance != 0) {
                    int time = calculateTimeForDeceleration(Math.abs(distance));
                    action.update(orientation == HORIZONTAL ? distance : 0,
                            orientation == VERTICAL ? distance : 0, time, mDecelerateInterpolator);
                }
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0 && getItemCount() == 0) {
            return null;
        }
        int direction = Integer.signum(offsetOfPosition(targetPosition) - offset());
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    @Override
    public int computeHorizontalScrollOffset(@NonNull RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(@NonNull RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == HORIZONTAL ? pageCountFor(state.getItemCount()) * pageWidth() : pageWidth();
    }

    @Override
    public int computeVerticalScrollOffset(@NonNull RecyclerView.State state) {
        return offsetY;
    }

    @Override
    public int computeVerticalScrollExtent(@NonNull RecyclerView.State state) {
        return pageHeight();
    }

    @Override
    public int computeVerticalScrollRange(@NonNull RecyclerView.State state) {
        return orientation == VERTICAL ? pageCountFor(state.getItemCount()) * pageHeight() : pageHeight();
    }

    /** Lays out the items that fall in the visible area (the pages the offset touches). */
    private void fill(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        int width = pageWidth();
        int height = pageHeight();
        if (itemCount == 0 || width <= 0 || height <= 0) {
            return;
        }
        int itemWidth = width / columns;
        int itemHeight = height / rows;
        int length = pageLength();
        int firstPage = offset() / length;
        int lastPage = (offset() + length - 1) / length;
        Rect visible = new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
        Rect frame = new Rect();
        for (int page = firstPage; page <= lastPage; page++) {
            for (int i = 0; i < onePageSize; i++) {
                int position = page * onePageSize + i;
                if (position >= itemCount) {
                    break;
                }
                int row = i / columns;
                int column = i % columns;
                int left = column * itemWidth + (orientation == HORIZONTAL ? page * width : 0);
                int top = row * itemHeight + (orientation == VERTICAL ? page * height : 0);
                frame.set(left, top, left + itemWidth, top + itemHeight);
                if (!Rect.intersects(frame, visible)) {
                    continue;
                }
                View child = recycler.getViewForPosition(position);
                addView(child);
                measureChildWithExactSize(child, itemWidth, itemHeight);
                int x = getPaddingLeft() + frame.left - offsetX;
                int y = getPaddingTop() + frame.top - offsetY;
                layoutDecoratedWithMargins(child, x, y, x + itemWidth, y + itemHeight);
            }
        }
        for (RecyclerView.ViewHolder scrap : new java.util.ArrayList<>(recycler.getScrapList())) {
            removeAndRecycleView(scrap.itemView, recycler);
        }
    }

    private void measureChildWithExactSize(View child, int width, int height) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect insets = new Rect();
        calculateItemDecorationsForChild(child, insets);
        int w = Math.max(0, width - insets.left - insets.right - lp.leftMargin - lp.rightMargin);
        int h = Math.max(0, height - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin);
        child.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
    }

    private void updatePageCount(int count) {
        if (count == pageCount) {
            return;
        }
        pageCount = count;
        if (pageListener != null) {
            pageListener.onPageSizeChanged(count);
        }
        if (currentPage >= count) {
            updateCurrentPage(Math.max(0, count - 1));
        }
    }

    private void updateCurrentPage(int page) {
        if (pageCount <= 0 || page < 0 || page >= pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        if (pageListener != null) {
            pageListener.onPageSelect(page);
        }
    }
}
