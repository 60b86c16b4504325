/*
 * Declares the data side of system messages. It parses an IM conversation into SystemSecretaryRes
 * items, checks a message for duplicates, extracts its content and caches parsed results. It also
 * tracks read state and exposes the list, the latest title and the last conversation. init and
 * recycle open and clear the store.
 */
package zyxd.fish.live.page;

import com.callenia.baselibrary.bean.SystemSecretaryRes;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.message.Message;

import java.util.List;

public interface SecretaryPageDataImpl {

    /**
     * 解析会话内容
     */
    void parse(IMConversation conversation);

    /**
     * 查看对应的消息是否已存在
     */
    boolean isExist(Message operatorMessage);

    /**
     * 获取会话消息的字段内容
     */
    String getMessageContent(Message operatorMessage);

    /**
     * 解析消息信息
     */
    SystemSecretaryRes getSecretaryInfo(String content, Message operatorMessage);

    /**
     * 缓存数据
     */
    void cacheSecretaryInfo(SystemSecretaryRes systemSecretaryRes);

    /**
     * 设置消息为已读
     * */
    void setAllRead();
    /**
     * 获取未读消息的数量
     * */
    int getUnReadCount();

    /**
     * 获取消息内容
     */
    List<SystemSecretaryRes> getSecretaryResList();


    /**
     * 获取最新消息的MsgTitle
     */
    String getMsgTitle();

    /**
     * 初始化操作，此时判断是否存在缓存
     */
    void init();

    /**
     * 清理数据
     */
    void recycle();

    /**
     * 获取最新一条消息的会话对象
     * */
    IMConversation getLastMessage();
}
