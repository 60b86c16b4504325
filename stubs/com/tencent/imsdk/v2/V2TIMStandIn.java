// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.manager.RelationshipStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageCenter;

/**
 * The stand-in's one door for messages from other users, for the start and the tests:
 *
 * <pre>
 * V2TIMMessage msg = V2TIMManager.getMessageManager().createTextMessage("hello");
 *     // or createCustomMessage(bytes), createImageMessage(path), createSoundMessage(path, seconds)
 * V2TIMStandIn.deliverIncomingMessage("10086", "Lily", "https://example.org/lily.png", msg);
 * </pre>
 *
 * The message arrives as sent by the given user to the logged-in user: it is stored (unread) in
 * the conversation with the sender and reaches, on the main thread, the advanced message
 * listeners (onRecvNewMessage), the simple message listeners (onRecvC2CTextMessage for a text,
 * onRecvC2CCustomMessage for a custom message) and the conversation listener
 * (onNewConversation or onConversationChanged, then onTotalUnreadMessageCountChanged). The
 * sender's nickname and avatar are kept as their profile (null keeps what is known).
 */
public final class V2TIMStandIn {

    private V2TIMStandIn() {
    }

    /**
     * Delivers message from senderUserID to the logged-in user. Gives the delivered message (id,
     * time and sender set), or null when nobody is logged in, the sender is missing or is the
     * logged-in user, or the message is empty.
     */
    public static V2TIMMessage deliverIncomingMessage(String senderUserID, String senderNickName,
                                                      String senderFaceUrl, V2TIMMessage message) {
        BaseManager base = BaseManager.getInstance();
        String owner = base.getLoginUser();
        if (!base.isLogined() || senderUserID == null || senderUserID.isEmpty() || senderUserID.equals(owner)
                || message == null || message.getMessage().getMessageBaseElements().isEmpty()) {
            BaseManager.logWarn("incoming message not delivered: login=" + owner + " sender=" + senderUserID);
            return null;
        }
        RelationshipStore users = RelationshipStore.getInstance();
        users.setProfile(senderUserID, senderNickName, senderFaceUrl);
        IMFriendsInfoManager2.invalidate(owner, senderUserID);

        Message m = message.getMessage();
        if (m.getMsgID().isEmpty()) {
            m.setMsgID(MessageCenter.getInstance().newMsgID());
        }
        m.setSenderUserID(senderUserID);
        m.setUserID(senderUserID);
        m.setNickName(users.getNickName(senderUserID));
        m.setFaceUrl(users.getFaceUrl(senderUserID));
        m.setMessageSender(false);
        m.setSelfRead(false);
        m.setPeerRead(false);
        m.setTimestamp(V2TIMMessageManager.nowSeconds());
        m.setStatus(Message.STATUS_SEND_SUCC);
        MessageCenter.getInstance().add(owner, senderUserID, m);

        Message senderCopy = V2TIMMessageManager.copyOf(m);
        senderCopy.setUserID(owner);
        senderCopy.setMessageSender(true);
        senderCopy.setSelfRead(true);
        MessageCenter.getInstance().add(senderUserID, owner, senderCopy);
        ConversationManager.getInstance().onMessagesChanged(senderUserID, owner, true);
        BaseManager.log("received " + m);

        final V2TIMUserInfo sender = new V2TIMUserInfo(senderUserID, m.getNickName(), m.getFaceUrl());
        final V2TIMMessage received = message;
        BaseManager.runOnMainThread(() -> {
            for (V2TIMAdvancedMsgListener listener : V2TIMManager.getMessageManager().getAdvancedMsgListeners()) {
                listener.onRecvNewMessage(received);
            }
            V2TIMTextElem text = received.getTextElem();
            V2TIMCustomElem custom = received.getCustomElem();
            for (V2TIMSimpleMsgListener listener : V2TIMManager.getInstance().getSimpleMsgListeners()) {
                if (text != null) {
                    listener.onRecvC2CTextMessage(received.getMsgID(), sender, text.getText());
                } else if (custom != null) {
                    listener.onRecvC2CCustomMessage(received.getMsgID(), sender, custom.getData());
                }
            }
        });
        ConversationManager.getInstance().onMessagesChanged(owner, senderUserID, true);
        return message;
    }
}
