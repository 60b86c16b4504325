/*
 * Singleton helper for the empty-state panel of a close-friends page: it wires the panel's button,
 * sets its description text, and shows or hides the panel for a Relation list. CloseFraLikeMe
 * calls updateEmpty after each data delivery.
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

public class CloseFraFriendManager implements CloseFraFriendImpl {

    private static CloseFraFriendManager ourInstance = null;

    private final String TAG = "CloseFraFriendManager_";

    private CloseFraFriendManager() {
    }

    /**
     * Creates the instance on a call that finds none stored, and returns the stored one after
     * that.
     */
    public static CloseFraFriendManager getInstance() {
        if (null == ourInstance) {
            synchronized (CloseFraFriendManager.class) {
                ourInstance = new CloseFraFriendManager();
            }
        }
        return ourInstance;
    }

    public void clickChat(View rootView) {
        TextView closeEmptyButton = rootView.findViewById(R.id.closeEmptyButton);
        // The activity is looked up when the button is clicked, not when the listener is set. A
        // click does nothing once that activity is null, finishing or destroyed.
        closeEmptyButton.setOnClickListener(v -> {
            Activity mActivity = ZyBaseAgent.getActivity();
            if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }
            if (mActivity instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) mActivity;
                Constants.updateByCloseChat = true;
                activity.updateByHome();
                activity.updateByHome();
            }
        });
    }

    /**
     * A null rootView leaves everything unchanged. A null or empty list shows the panel, and a
     * list of 3 hides it.
     */
    public void updateEmpty(View rootView, List<Relation> list) {

        if (rootView == null) {
            return;
        }

        LinearLayout linearLayout = rootView.findViewById(R.id.closeFraEmptyParent);
        if (list != null && list.size() > 0) {
            linearLayout.setVisibility(View.GONE); // 存在的时候，不显示空白
        } else {
            linearLayout.setVisibility(View.VISIBLE); // 开始没有数据的时候展示空白
        }
    }

    public void addScrollListener(View rootView){

    }

    /**
     * rootView must not be null here, because findViewById is called on it without a check.
     */
    public void loadEmptyDesc(View rootView){
        TextView closeEmptyDesc = rootView.findViewById(R.id.closeEmptyDesc);
        closeEmptyDesc.setText("互相喜欢才会成为好友哦~");
    }

}
