package zyxd.fish.live.page;

import android.view.View;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

/**
 * Operations the friends page (mutual likes) of the close-friend pager delegates.
 */
public interface CloseFraFriendImpl {

    void clickChat(View rootView);

    void updateEmpty(View rootView, List<Relation> list);

    void addScrollListener(View rootView);

    void loadEmptyDesc(View rootView);
}
