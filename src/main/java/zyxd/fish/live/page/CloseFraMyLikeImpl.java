/*
 * Contract for the empty-state handling of a relation list page, in which each method is given the
 * root view it works on.
 */
package zyxd.fish.live.page;

import android.view.View;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

public interface CloseFraMyLikeImpl {

    void clickChat(View parent);//点聊天

    void loadEmptyDesc(View parent);//加载固定文字

    void addScrollListener(View parent);

    void updateEmpty(View parent,List<Relation> dataList);//刷新空白占位
}
