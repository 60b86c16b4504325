/*
 * Shows a list of V2TIMMessage objects in a RecyclerView, three steps per item. getItemViewType
 * maps each message through IMNChatMsgManager to a message type, then to a layout type using the
 * centre, right and left tables. onCreateViewHolder builds the holder for that layout type through
 * IMNChatLayoutManager. onBindViewHolder passes the message, the message before it and the
 * position to IMNChatLoader.
 */
package zyxd.fish.imnewlib.chatpage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.chatpage.manager.IMNChatLayoutManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatLoader;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatMsgManager;
import zyxd.fish.imnewlib.chatpage.parser.IMNChatMsgType;
import zyxd.fish.imnewlib.util.IMNLog;
import zyxd.fish.imnewlib.util.IMNMsgParser;

public class IMNChatMsgAdapter extends RecyclerView.Adapter {

    private Activity context;
    private LayoutInflater inflater;
    private List<V2TIMMessage> dataList;
    //调试展示
    private List<Integer> positionList = new ArrayList<>();

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * here once the adapter is notified.
     */
    public IMNChatMsgAdapter(Activity con, List<V2TIMMessage> list) {
        context = con;
        dataList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return IMNChatLayoutManager.get(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null) {
            return;
        }
        // A position outside the list binds nothing.
        if (dataList != null && position < dataList.size()) {
            V2TIMMessage beforeMessage = null;
            int beforePosition = position - 1;
            // Position 0 has no earlier message, so beforeMessage stays null for the first item.
            if (beforePosition >= 0 && beforePosition < dataList.size()) {
                beforeMessage = dataList.get(beforePosition);
            }
            V2TIMMessage nowMessage = dataList.get(position);
            // A null entry is skipped and the holder is left unbound.
            if (nowMessage == null) {
                return;
            }
            IMNChatLoader.load(context, holder, nowMessage, beforeMessage, position);
        }
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    /*
    加载item
     */
    @Override
    public int getItemViewType(int position) {
        List<V2TIMMessage> currentData = dataList;
        if (currentData != null) {
            int size = currentData.size();
            if (size > 0 && position < size) {
                V2TIMMessage message = currentData.get(position);
                IMNLog.e("消息加载，开始加载解析啦，123开始:" + message.isSelf());
                int msgType = IMNChatMsgManager.get(message);
                IMNLog.e("消息加载，msgType：" + msgType);

                //查看消息内容
                String content = IMNMsgParser.getContent(message);
                if (!TextUtils.isEmpty(content) && !positionList.contains(position)) {
                    positionList.add(position);
                    IMNLog.e("消息加载，content：isSelf:" + message.isSelf() + "_position:" + position + "_" + content);
                }
                //居中
                if (IMNChatMsgType.centreTypeList.containsKey(msgType)) {
                    Object layoutType = IMNChatMsgType.centreTypeList.get(msgType);
                    if (layoutType != null) {
                        IMNLog.e("消息加载，layoutTypeCentre：" + layoutType);
                        return (Integer) layoutType;
                    }
                }
                //自己
                if (message.isSelf() && IMNChatMsgType.rightTypeList.containsKey(msgType)) {
                    Object layoutType = IMNChatMsgType.rightTypeList.get(msgType);
                    if (layoutType != null) {
                        IMNLog.e("消息加载，layoutTypeRight：" + layoutType);
                        return (Integer) layoutType;
                    }
                }
                //别人
                if (IMNChatMsgType.leftTypeList.containsKey(msgType)) {
                    Object layoutType = IMNChatMsgType.leftTypeList.get(msgType);
                    if (layoutType != null) {
                        IMNLog.e("消息加载，layoutTypeLeft：" + layoutType);
                        return (Integer) layoutType;
                    }
                }
                //自己-默认里面有文字
                if (message.isSelf()) {
                    Object layoutType = IMNChatMsgType.rightTypeList.get(1);
                    if (layoutType != null) {
                        IMNLog.e("消息加载，layoutTypeRight,default：" + layoutType);
                        return (Integer) layoutType;
                    }
                }
                //别人-默认里面有文字
                if (!message.isSelf()) {
                    Object layoutType = IMNChatMsgType.leftTypeList.get(1);
                    if (layoutType != null) {
                        IMNLog.e("消息加载，layoutTypeLeft,default：" + layoutType);
                        return (Integer) layoutType;
                    }
                }
            }
        }
        IMNLog.e("消息加载，layoutType null");

        // Reached when the list is empty, the position is out of range, or no table has an entry;
        // the RecyclerView default view type is returned.
        return super.getItemViewType(position);
    }

}
