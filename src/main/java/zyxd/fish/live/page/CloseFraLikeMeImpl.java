/*
 * Operations for a page's empty-state views: button wiring, description text, a scroll-listener
 * hook, and showing the panel for a Relation list.
 */
package zyxd.fish.live.page;

import android.view.View;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

public interface CloseFraLikeMeImpl {

    void clickChat(View rootView);

    void addScrollListener(View rootView);

    void loadEmptyDesc(View rootView);

    void updateEmpty(View rootView, List<Relation> list);
}
