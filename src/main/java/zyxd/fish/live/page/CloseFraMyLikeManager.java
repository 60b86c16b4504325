/*
 * Handles the empty-state placeholder of a relation list. clickChat makes its button send the user
 * back through HomeActivity, loadEmptyDesc sets a fixed hint text, and updateEmpty toggles the
 * placeholder by list size. It is a stateless singleton, so each call receives the view it acts
 * on.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ZyBaseAgent;

import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.ui.activity.HomeActivity;

public class CloseFraMyLikeManager implements CloseFraMyLikeImpl {

    private static CloseFraMyLikeManager ourInstance;
    private final String TAG = "CloseFraMyLikeManager_";

    private CloseFraMyLikeManager() {
    }

    /**
     * Lazily creates the single instance on the first call and hands back that instance on every
     * call after it.
     */
    public static CloseFraMyLikeManager getInstance() {
        if (ourInstance == null) {
            synchronized (CloseFraMyLikeManager.class) {
                ourInstance = new CloseFraMyLikeManager();
            }
        }
        return ourInstance;
    }

    @Override
    public void clickChat(View parent) {
        TextView closeEmptyButton = parent.findViewById(R.id.closeEmptyButton);
        // Nothing happens unless ZyBaseAgent's current activity is a HomeActivity that is still
        // alive. Constants.updateByCloseChat is set before updateByHome is called on it.
        closeEmptyButton.setOnClickListener(v -> {
            Activity activity = ZyBaseAgent.getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (activity instanceof HomeActivity) {
                    HomeActivity homeActivity = (HomeActivity) activity;
                    Constants.updateByCloseChat = true;
                    homeActivity.updateByHome();
                    homeActivity.updateByHome();
                }
            }

        });
    }

    @Override
    public void loadEmptyDesc(View parent) {
        TextView closeEmptyDesc = parent.findViewById(R.id.closeEmptyDesc);
        closeEmptyDesc.setText("多聊天发现喜欢的人哦~");
    }

    @Override
    public void addScrollListener(View parent) {
    }

    @Override
    public void updateEmpty(View parent, List<Relation> dataList) {
        if (parent == null) {
            return;
        }
        LinearLayout closeFraEmptyParent = parent.findViewById(R.id.closeFraEmptyParent);
        // Visible for a null or empty list, and GONE, with no layout space, as soon as at least
        // one relation is present.
        if (dataList != null && dataList.size() > 0) {
            closeFraEmptyParent.setVisibility(View.GONE);
        } else {
            closeFraEmptyParent.setVisibility(View.VISIBLE);
        }
    }
}
