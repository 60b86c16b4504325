/*
 * Singleton behind the intimate-friend page's empty-state views and friend removal. CloseFraHoney
 * calls clickChat and loadEmptyDesc once its view exists, and updateEmpty after each delivery.
 * setLongClickItemView makes a long press on a row open a confirm dialog. Confirming calls
 * deleteIntimacyFriend, which shows a loading view and sends the friend's id to the intimacy
 * blacklist request. On success it asks NewHoneyFriendManager for data again, so the page's
 * callback receives a fresh list.
 */
package zyxd.fish.live.page;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callenia.baselibrary.bean.DialogBean;
import com.callenia.baselibrary.bean.Relation;
import com.callenia.baselibrary.loading.MyLoadViewManager;
import com.callenia.baselibrary.page.DialogBase;
import com.callenia.baselibrary.utils.AppUtils;
import com.callenia.baselibrary.utils.Constants;
import com.callenia.baselibrary.utils.ToastUtil;
import com.callenia.baselibrary.utils.ZyBaseAgent;
import com.tencent.imsdk.conversation.HoneyBean;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;

import java.util.Collections;
import java.util.List;

import zyxd.fish.live.R;
import zyxd.fish.live.adapter.CloseFriendsAdapter;
import zyxd.fish.live.request.RequestBack;
import zyxd.fish.live.request.RequestManager;
import zyxd.fish.live.ui.activity.HomeActivity;

/**
 * 亲密好友列表
 */
public class CloseFraHoneyManager implements CloseFraHoneyImpl {

    private static CloseFraHoneyManager ourInstance = null;

    private final String TAG = "CloseFraHoneyManager_";

    private CloseFraHoneyManager() {
    }

    /**
     * Creates the instance on a call that finds none stored, and returns the stored one after
     * that.
     */
    public static CloseFraHoneyManager getInstance() {
        if (null == ourInstance) {
            synchronized (CloseFraHoneyManager.class) {
                ourInstance = new CloseFraHoneyManager();
            }
        }
        return ourInstance;
    }

    public void clickChat(View rootView) {
        TextView closeEmptyButton = rootView.findViewById(R.id.closeEmptyButton);
        // The current activity is read at click time. A click is ignored when that activity is
        // null, finishing or destroyed.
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

    public void addScrollListener(View rootView) {

    }

    /**
     * A null rootView returns at once. A null or empty list shows the panel, and a list of 2 beans
     * hides it.
     */
    @Override
    public void updateEmpty(View rootView, List<HoneyBean> list) {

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

    /**
     * rootView must not be null, because findViewById is called on it unchecked.
     */
    public void loadEmptyDesc(View rootView) {
        TextView closeEmptyDesc = rootView.findViewById(R.id.closeEmptyDesc);
        closeEmptyDesc.setText("多聊天才会有亲密的人哦~");
    }


    /**
     * The handler returns true, so the long press is consumed and no click follows it. The
     * dialog's title is the friend's name, and its confirm text includes the friend gender name
     * from AppUtils. The dialog callback ignores position and removes the model captured here.
     */
    @Override
    public void setLongClickItemView(CloseFriendsAdapter.VH holder, Relation model) {
        holder.containerView.setOnLongClickListener(v -> {
            DialogBean dialogBean = new DialogBean();
            dialogBean.setLayoutId(R.layout.dialog_style_6_layout);
            dialogBean.setTitleId(R.id.closeDeleteName);
            dialogBean.setTitleDesc(model.getName());
            dialogBean.setConfirmId(R.id.closeDeleteDesc);
            dialogBean.setConfirmDesc("把" + AppUtils.getFriendGenderName() + "移除列表");
            dialogBean.setThemeDark(true);
            DialogBase.getInstance().show(ZyBaseAgent.getActivity(), dialogBean, position -> deleteIntimacyFriend(model));
            return true;
        });
    }

    /**
     * The loading view is closed in both outcomes. On failure only a toast appears and the list is
     * not requested again.
     */
    public void deleteIntimacyFriend(Relation model) {

        MyLoadViewManager.getInstance()
                .show(ZyBaseAgent.getActivity());

        // A single id is sent as a one-element string list, so an id of 42 becomes ["42"].
        List<String> idList = Collections.singletonList(String.valueOf(model.getId()));
        RequestManager.uploadIntimacyBlacklist(idList, null, new RequestBack() {

            @Override
            public void onFail(String s, int i, final int userId) {
                super.onFail(s, i, userId);

                MyLoadViewManager.getInstance().close();
                ToastUtil.showToast("移出失败");
            }

            @Override
            public void onSuccess(final Object response, String s, int i, final int userId) {
                super.onSuccess(response, s, i, userId);
                MyLoadViewManager.getInstance().close();
                ToastUtil.showToast("移出成功");
                NewHoneyFriendManager.requestData();

            }
        });
    }


}
