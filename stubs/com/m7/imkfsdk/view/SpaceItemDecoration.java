// Replacement of the 7moor customer-service SDK's com.m7.imkfsdk.view.SpaceItemDecoration: gaps
// between the items of a RecyclerView, written on androidx.recyclerview's ItemDecoration.
package com.m7.imkfsdk.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts {@code horizontalSpace} px between neighbouring items in a row and {@code verticalSpace} px
 * between rows; none on the outer edges. In a grid the row gap is shared out so that every column
 * keeps the same width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, spanCount);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            int across = grid.getOrientation() == RecyclerView.VERTICAL ? horizontalSpace : verticalSpace;
            int along = grid.getOrientation() == RecyclerView.VERTICAL ? verticalSpace : horizontalSpace;
            int start = column * across / spanCount;
            int end = across - (column + 1) * across / spanCount;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                outRect.set(start, row > 0 ? along : 0, end, 0);
            } else {
                outRect.set(row > 0 ? along : 0, start, 0, end);
            }
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            outRect.set(position > 0 ? horizontalSpace : 0, 0, 0, 0);
        } else {
            outRect.set(0, position > 0 ? verticalSpace : 0, 0, 0);
        }
    }
}
