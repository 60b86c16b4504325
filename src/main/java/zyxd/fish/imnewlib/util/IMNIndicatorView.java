/*
 * Draws one dot per pager page, with a highlighted dot that slides along with the drag offset. The
 * pager sets the page count through initIndicatorCount and the position through onPageScrolled and
 * onPageSelected, and each of these redraws. Only onPageSelected passes the position on to the
 * callback.
 */
package zyxd.fish.imnewlib.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callenia.baselibrary.callback.CallbackInt;

/**
 * Page indicator of a pager: one dot per page, drawn in code, the current page in the selector
 * colour. The pager tells it about page changes through onPageSelected and onPageScrolled; each
 * selected page is also handed to the callback given at construction.
 */
public class IMNIndicatorView extends android.view.View {

    /**
     * May be null; when set, it gets every position passed to onPageSelected.
     */
    private final CallbackInt pageCallback;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = Color.parseColor("#cccccc");
    private int indicatorSelectorColor = Color.parseColor("#666666");
    /**
     * In pixels. The constructor sets 3dp, so at density 2 the radius is 6px and each dot is 12px
     * wide.
     */
    private float radiusPx;
    private float spacingPx;

    private int pageCount;
    private int currentPosition;
    /**
     * The share of the drag toward the next page, added to currentPosition when the selected dot
     * is placed. It is reset to 0 once a page is selected.
     */
    private float positionOffset;

    private RelativeLayout.LayoutParams params;

    public IMNIndicatorView(Context context, CallbackInt pageCallback) {
        super(context);
        this.pageCallback = pageCallback;
        float density = context.getResources().getDisplayMetrics().density;
        radiusPx = 3f * density;
        spacingPx = 6f * density;
    }

    public IMNIndicatorView setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
        return this;
    }

    public IMNIndicatorView setIndicatorSelectorColor(int color) {
        this.indicatorSelectorColor = color;
        invalidate();
        return this;
    }

    /**
     * Space between two dots, in dp.
     */
    public IMNIndicatorView setIndicatorSpacing(float spacingDp) {
        this.spacingPx = spacingDp * getResources().getDisplayMetrics().density;
        // The measured width depends on the spacing, so the view is laid out again.
        requestLayout();
        invalidate();
        return this;
    }

    public IMNIndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    /**
     * The layout params the pager places this view with; wrap-content at the bottom centre when
     * none were set.
     */
    public RelativeLayout.LayoutParams getParams() {
        if (params == null) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        return params;
    }

    public void initIndicatorCount(int count) {
        // A negative count draws no dots. A position beyond the new count is reset to 0; for
        // example, shrinking from 5 pages to 3 while on page 4 moves the highlight to page 0.
        this.pageCount = Math.max(count, 0);
        if (currentPosition >= pageCount) {
            currentPosition = 0;
        }
        // The width depends on pageCount, so the view is measured again.
        requestLayout();
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void onPageScrolled(int position, float offset) {
        this.currentPosition = position;
        this.positionOffset = offset;
        invalidate();
    }

    public void onPageSelected(int position) {
        this.currentPosition = position;
        this.positionOffset = 0f;
        invalidate();
        if (pageCallback != null) {
            pageCallback.onBack(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 3 pages at density 2 this gives 3 × 12 + 2 × 12 = 60px, plus padding. The height is
        // one dot, 12px, plus padding.
        int width = (int) (pageCount * radiusPx * 2 + Math.max(pageCount - 1, 0) * spacingPx) + getPaddingLeft() + getPaddingRight();
        int height = (int) (radiusPx * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With one page or none, nothing is drawn, although the view still takes its measured
        // space.
        if (pageCount <= 1) {
            return;
        }
        float cy = getHeight() / 2f;
        float step = radiusPx * 2 + spacingPx;
        float totalWidth = pageCount * radiusPx * 2 + (pageCount - 1) * spacingPx;
        // Centres the row in the real width and gives the centre of the first dot. For example,
        // with width 100 and totalWidth 60, startX is 20 + 6 = 26.
        float startX = (getWidth() - totalWidth) / 2f + radiusPx;
        paint.setColor(indicatorColor);
        for (int i = 0; i < pageCount; i++) {
            canvas.drawCircle(startX + i * step, cy, radiusPx, paint);
        }
        // The selected dot slides between two pages while the pager is dragged.
        float selectedX = startX + (currentPosition + positionOffset) * step;
        // The selected dot is drawn last, so it covers the base dot beneath it.
        paint.setColor(indicatorSelectorColor);
        canvas.drawCircle(selectedX, cy, radiusPx, paint);
    }
}
