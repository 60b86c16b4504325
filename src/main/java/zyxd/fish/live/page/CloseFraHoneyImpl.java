/*
 * Operations offered by a manager for the intimate-friend page: wiring the empty-state views,
 * removing a friend, and attaching a long-press handler to a list row. CloseFraHoneyManager
 * implements it.
 */
package zyxd.fish.live.page;

import android.view.View;

import com.callenia.baselibrary.bean.Relation;
import com.tencent.imsdk.conversation.HoneyBean;

import java.util.List;

import zyxd.fish.live.adapter.CloseFriendsAdapter;

public interface CloseFraHoneyImpl {

    void clickChat(View rootView);

    void addScrollListener(View rootView);

    void loadEmptyDesc(View rootView);

    void deleteIntimacyFriend(Relation model);

    void updateEmpty(View rootView, List<HoneyBean> list);

    void setLongClickItemView(CloseFriendsAdapter.VH holder, Relation model);
}
