// Replacement of com.gcssloop.widget.PagerGridSnapHelper (pager-layoutmanager): makes a RecyclerView
// laid out by com.gcssloop.widget.PagerGridLayoutManager stop on whole pages. Written on
// androidx.recyclerview's SnapHelper.
package com.gcssloop.widget;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * After a drag the list settles on the nearest page; a fling moves one page in its direction.
 * Attach with {@code attachToRecyclerView}.
 */
public class PagerGridSnapHelper extends SnapHelper {

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int distance = manager.offsetOfPosition(manager.getPosition(targetView)) - manager.offset();
            if (manager.canScrollHorizontally()) {
                out[0] = distance;
            } else {
                out[1] = distance;
            }
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        return manager.findViewByPosition(manager.nearestPage() * manager.onePageSize());
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int pages = manager.pageCountFor(manager.getItemCount());
        if (pages == 0) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        float at = manager.offsetInPages();
        int page;
        if (velocity > 0) {
            page = (int) Math.floor(at) + 1;
        } else if (velocity < 0) {
            page = (int) Math.ceil(at) - 1;
        } else {
            page = Math.round(at);
        }
        page = Math.max(0, Math.min(page, pages - 1));
        return page * manager.onePageSize();
    }
}
