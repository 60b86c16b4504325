/*
 * Creates the RecyclerView view holder for a chat message layout type. initLayout finds the layout
 * resource by checking the centre, right and left tables in that order. initHolder inflates that
 * layout and hands the view to IMNChatHolderParser. If the type is 0, no table gives a nonzero id,
 * or inflation or parsing throws or returns null, get falls back to the right-side text layout
 * with an IMNChatMsgHolderText.
 */
package zyxd.fish.imnewlib.chatpage.manager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import zyxd.fish.imnewlib.R;
import zyxd.fish.imnewlib.chatpage.holder.IMNChatMsgHolderText;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatHolderParser;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatLayoutType;
import zyxd.fish.imnewlib.util.IMNLog;

public class IMNChatLayoutManager {

    public static RecyclerView.ViewHolder get(LayoutInflater inflater, ViewGroup parent, int type) {
        int layoutId = 0;
        View rootView = null;
        // initHolder catches its own exceptions and returns null instead, so every failure ends in
        // the fallback below and get never returns null.
        RecyclerView.ViewHolder holder = initHolder(inflater, parent, type);
        if (holder == null) {
            layoutId = R.layout.chat_page_text_right;//默认文本右侧布局
            rootView = inflater.inflate(layoutId, parent, false);
            holder = new IMNChatMsgHolderText(rootView);
        }
        return holder;
    }

    private static RecyclerView.ViewHolder initHolder(LayoutInflater inflater, ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        try {
            if (type == 0) {
                IMNLog.e("消息加载，layoutType=0[return]");
                return null;
            }
            // A result of 0 means no table matched this type.
            int layoutId = initLayout(type);
            if (layoutId == 0) {
                IMNLog.e("消息加载，layoutId=0[return]");
                return null;
            }
            View rootView = inflater.inflate(layoutId, parent, false);
            // A null holder from the parser also triggers the fallback in get.
            holder = IMNChatHolderParser.createHolder(rootView, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    private static int initLayout(int type) {
        int layoutId = 0;
        // The first table with a non-null, nonzero entry wins. For example, a type present in both
        // the right and left tables gets the right layout id.
        if (IMNChatLayoutType.centreLayoutList.containsKey(type)) {
            Object centreLayoutId = IMNChatLayoutType.centreLayoutList.get(type);
            if (centreLayoutId != null) {
                IMNLog.e("消息加载，layoutId=centre");
                // The cast unboxes an Integer; any other value type throws ClassCastException,
                // which initHolder catches.
                layoutId = (int) centreLayoutId;
            }
        }
        // The layoutId == 0 guard skips later tables once an id is found. A stored 0 counts as no
        // match, so the search goes on to the next table.
        if (layoutId == 0 && IMNChatLayoutType.rightLayoutList.containsKey(type)) {
            Object rightLayoutId = IMNChatLayoutType.rightLayoutList.get(type);
            if (rightLayoutId != null) {
                IMNLog.e("消息加载，layoutId=right");
                layoutId = (int) rightLayoutId;
            }
        }
        if (layoutId == 0 && IMNChatLayoutType.leftLayoutList.containsKey(type)) {
            Object leftLayoutId = IMNChatLayoutType.leftLayoutList.get(type);
            if (leftLayoutId != null) {
                IMNLog.e("消息加载，layoutId=left");
                layoutId = (int) leftLayoutId;
            }
        }
        return layoutId;
    }

}
