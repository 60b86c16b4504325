/*
 * Callback interface that delivers a list of friend relation records.
 */
package zyxd.fish.live.callback;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

/**
 * 好友关系
 */
public interface CallbackFriendRelations {
    void onBack(List<Relation> data);
}
