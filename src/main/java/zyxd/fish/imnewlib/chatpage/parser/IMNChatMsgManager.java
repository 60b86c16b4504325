/*
 * Decides the display type of one message on the chat page; a null message gives 0. get tries, in
 * order, a revoke status or a type stored in local custom data, then content parsing through
 * IMNChatMsgCustomParser, then the SDK element type.
 */
package zyxd.fish.imnewlib.chatpage.parser;

import android.text.TextUtils;

import com.callenia.baselibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import zyxd.fish.imnewlib.bean.IMNMsgLocalBean;
import zyxd.fish.imnewlib.util.IMNLog;

/**
 * 确定消息在chat页面的显示类型：
 * 1.优先查看本地记录
 * 2.根据消息内容解析
 * 3.使用消息的基本类型
 */
public class IMNChatMsgManager {

    // 基本的消息类型列表
    private static List<Integer> baseTypeList = new ArrayList<>();

    static {
        baseTypeList.add(1);
        baseTypeList.add(4);
        baseTypeList.add(3);
    }


    // 获取消息类型
    public static int get(V2TIMMessage data) {
        if (data == null) {
            return 0;
        }
        // 1.如果本地包含自定义类型，则直接返回
        int localMsg = parserLocalMsg(data);
        IMNLog.e("消息加载，根据本地内容适配解析结果：" + localMsg);
        // Local types 0, 1 and 2 count as undecided and go on to content parsing, with that value
        // as the default. Any other stored type, or 12 for status 6, is returned at once.
        if (localMsg == 0 || localMsg == 2 || localMsg == 1) {
            // 2.依次是否是content合格的消息类型
            int parserContent = IMNChatMsgCustomParser.parseContent(data, localMsg);
            IMNLog.e("消息加载，根据消息内容适配解析结果：" + parserContent);
            // parseContent returns the default on no match, so a stored 1 or 2 comes back here
            // unchanged. Only a default of 0 reaches the element-type step.
            if (parserContent != 0) {
                IMNLog.e("消息加载，根据消息内容适配：" + parserContent);
                return parserContent;
            }
            // 3.是否是我显示的基本消息
            int elemType = data.getElemType();
            // The element type is returned whether or not it is in baseTypeList; the list only
            // changes the log message.
            if (baseTypeList.contains(elemType)) {
                IMNLog.e("消息加载，根据基本信息类型适配：" + elemType);
                return elemType;
            }
            // 默认返回类型
            IMNLog.e("消息加载，默认适配：" + elemType);
            return elemType;
        }
        IMNLog.e("消息加载，根据本地内容适配：" + localMsg);
        return localMsg;
    }

    // 如果本地包含自定义类型，则直接返回；状态为6时返回撤回类型12
    private static int parserLocalMsg(V2TIMMessage data) {
        int type = 0;
        try {
            // Status 6 is checked before local data, so it overrides any stored type with 12.
            if (data.getStatus() == 6) {
                return 12;
            }
            String local = data.getLocalCustomData();
            LogUtil.logLogic("消息加载 localCustomData：" + local);
            if (TextUtils.isEmpty(local)) {
                return 0;
            }
            Gson gson = new Gson();
            // Malformed JSON, or any other exception here, is caught and yields 0, sending the
            // message on to content parsing.
            IMNMsgLocalBean localMsg = gson.fromJson(local, IMNMsgLocalBean.class);
            if (localMsg.getMsgType() != 0) {
                return localMsg.getMsgType();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


}
