package zyxd.fish.imnewlib.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of the chat list. The list is changed by background tasks and redrawn by
 * notifyDataSetChanged; a layout pass that meets a list that changed under it would throw
 * IndexOutOfBoundsException ("Inconsistency detected"). That pass is dropped and logged, and the
 * next notify lays the rows out again.
 */
public class IMNLinearLayoutManager extends LinearLayoutManager {

    public IMNLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            IMNLog.e("聊天列表布局异常：" + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
