// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import com.tencent.imsdk.conversation.ConversationManager;
import com.tencent.imsdk.manager.BaseManager;
import com.tencent.imsdk.manager.RelationshipStore;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageCenter;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Messages of the logged-in user, kept in memory by MessageCenter. A message sent is stored in
 * the sender's and the receiver's conversations (not when sent for online users only), gets its
 * id, time and sender, and shows in history and in the conversation list. Results arrive on the
 * main thread.
 */
public class V2TIMMessageManager {

    private final List<V2TIMAdvancedMsgListener> advancedMsgListeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        return create(new TextElement(text == null ? "" : text));
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return create(new CustomElement(data == null ? new byte[0] : data));
    }

    /**
     * An image message of the file at imagePath; its size is read from the file. A web address
     * is taken as it is, with unknown size.
     */
    public V2TIMMessage createImageMessage(String imagePath) {
        Message message = newMessage();
        int width = 0;
        int height = 0;
        long size = 0;
        if (imagePath != null && new File(imagePath).isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
            size = new File(imagePath).length();
        }
        message.addElement(new ImageElement(imagePath, width, height, size, message.getMsgID()));
        return new V2TIMMessage(message);
    }

    /** A voice message of the file at soundPath, duration seconds long. */
    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        Message message = newMessage();
        long size = soundPath != null && new File(soundPath).isFile() ? new File(soundPath).length() : 0;
        message.addElement(new SoundElement(soundPath, duration, size, message.getMsgID()));
        return new V2TIMMessage(message);
    }

    private V2TIMMessage create(MessageBaseElement element) {
        Message message = newMessage();
        message.addElement(element);
        return new V2TIMMessage(message);
    }

    private static Message newMessage() {
        Message message = new Message();
        message.setMsgID(MessageCenter.getInstance().newMsgID());
        message.setTimestamp(nowSeconds());
        message.setStatus(Message.STATUS_SENDING);
        return message;
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * Sends a message to the user receiver (one-to-one; groups are not held). On success the
     * message has the status sent (2) and the logged-in user's id, nickname and avatar as
     * sender; the callback gets it, after onProgress(100) for an image or a voice clip. A
     * message sent before is sent again as a copy with a new id. With onlineUserOnly nothing is
     * stored. Gives the message id.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        BaseManager base = BaseManager.getInstance();
        if (message == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message is null");
            return "";
        }
        if (!base.isLogined()) {
            message.getMessage().setStatus(Message.STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return message.getMsgID();
        }
        if (groupID != null && !groupID.isEmpty()) {
            message.getMessage().setStatus(Message.STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "group messages are not held by the stand-in");
            return message.getMsgID();
        }
        if (receiver == null || receiver.isEmpty() || message.getMessage().getMessageBaseElements().isEmpty()) {
            message.getMessage().setStatus(Message.STATUS_SEND_FAIL);
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver or empty message");
            return message.getMsgID();
        }
        String owner = base.getLoginUser();
        V2TIMMessage sent = message;
        int status = message.getStatus();
        if (status != Message.STATUS_SENDING && status != Message.STATUS_SEND_FAIL) {
            sent = new V2TIMMessage(copyOf(message.getMessage()));
            sent.getMessage().setMsgID(MessageCenter.getInstance().newMsgID());
            sent.getMessage().setRandom(ThreadLocalRandom.current().nextInt() & 0xFFFFFFFFL);
        }
        Message m = sent.getMessage();
        RelationshipStore users = RelationshipStore.getInstance();
        m.setSenderUserID(owner);
        m.setUserID(receiver);
        m.setNickName(users.getNickName(owner));
        m.setFaceUrl(users.getFaceUrl(owner));
        m.setMessageSender(true);
        m.setSelfRead(true);
        m.setPeerRead(false);
        m.setPriority(priority);
        m.setOfflinePushInfo(offlinePushInfo);
        m.setTimestamp(nowSeconds());
        m.setStatus(Message.STATUS_SEND_SUCC);
        if (!onlineUserOnly) {
            MessageCenter.getInstance().add(owner, receiver, m);
            if (!receiver.equals(owner)) {
                Message copy = copyOf(m);
                copy.setUserID(owner);
                copy.setMessageSender(false);
                copy.setSelfRead(false);
                copy.setLocalCustomData("");
                copy.setLocalCustomInt(0);
                MessageCenter.getInstance().add(receiver, owner, copy);
                ConversationManager.getInstance().onMessagesChanged(receiver, owner, true);
            }
            ConversationManager.getInstance().onMessagesChanged(owner, receiver, true);
        }
        BaseManager.log("sent " + m);
        final V2TIMMessage result = sent;
        final boolean media = m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE
                || m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND;
        if (callback != null) {
            BaseManager.runOnMainThread(() -> {
                if (media) {
                    callback.onProgress(100);
                }
                callback.onSuccess(result);
            });
        }
        return m.getMsgID();
    }

    /**
     * Puts a message into the logged-in user's conversation with userID, as sent by sender,
     * without sending it: status 5 (in local storage), read. The callback gets it. Gives the
     * message id.
     */
    public String insertC2CMessageToLocalStorage(V2TIMMessage message, String userID, String sender,
                                                 V2TIMValueCallback<V2TIMMessage> callback) {
        BaseManager base = BaseManager.getInstance();
        if (message == null || userID == null || userID.isEmpty() || sender == null || sender.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message, userID or sender missing");
            return message == null ? "" : message.getMsgID();
        }
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return message.getMsgID();
        }
        String owner = base.getLoginUser();
        Message m = message.getMessage();
        if (m.getMsgID().isEmpty()) {
            m.setMsgID(MessageCenter.getInstance().newMsgID());
        }
        RelationshipStore users = RelationshipStore.getInstance();
        m.setSenderUserID(sender);
        m.setUserID(userID);
        m.setNickName(users.getNickName(sender));
        m.setFaceUrl(users.getFaceUrl(sender));
        m.setMessageSender(sender.equals(owner));
        m.setSelfRead(true);
        m.setTimestamp(nowSeconds());
        m.setStatus(Message.STATUS_LOCAL_IMPORTED);
        MessageCenter.getInstance().add(owner, userID, m);
        ConversationManager.getInstance().onMessagesChanged(owner, userID, true);
        V2TIMManager.succeed(callback, message);
        return m.getMsgID();
    }

    /**
     * Messages of the one-to-one conversation with option's user: older than its lastMsg, newest
     * first, or newer than it, oldest first.
     */
    public void getHistoryMessageList(V2TIMMessageListGetOption option, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (option == null || option.getUserID() == null || option.getUserID().isEmpty() || option.getCount() <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "option needs a userID and a count");
            return;
        }
        int type = option.getGetType();
        boolean newer = type == V2TIMMessageListGetOption.GET_CLOUD_NEWER_MSG
                || type == V2TIMMessageListGetOption.GET_LOCAL_NEWER_MSG;
        if (!newer && type != V2TIMMessageListGetOption.V2TIM_GET_CLOUD_OLDER_MSG
                && type != V2TIMMessageListGetOption.GET_LOCAL_OLDER_MSG) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "unknown get type " + type);
            return;
        }
        history(option.getUserID(), option.getCount(), option.getLastMsg(), newer, callback);
    }

    /** Up to count messages of the one-to-one conversation with userID older than lastMsg, newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (userID == null || userID.isEmpty() || count <= 0) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "needs a userID and a count");
            return;
        }
        history(userID, count, lastMsg, false, callback);
    }

    private void history(String peer, int count, V2TIMMessage lastMsg, boolean newer,
                         V2TIMValueCallback<List<V2TIMMessage>> callback) {
        BaseManager base = BaseManager.getInstance();
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Message anchor = lastMsg == null ? null : lastMsg.getMessage();
        MessageCenter center = MessageCenter.getInstance();
        List<Message> found = newer ? center.getNewer(base.getLoginUser(), peer, anchor, count)
                : center.getOlder(base.getLoginUser(), peer, anchor, count);
        List<V2TIMMessage> result = new ArrayList<>();
        for (Message message : found) {
            result.add(new V2TIMMessage(message));
        }
        V2TIMManager.succeed(callback, result);
    }

    /** Deletes the message from the logged-in user's store; its status becomes 4 (deleted). */
    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        if (message == null) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "message is null");
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>();
        list.add(message);
        deleteMessages(list, callback);
    }

    /**
     * Deletes the messages from the logged-in user's store (the other side keeps theirs); their
     * status becomes 4 (deleted) and their conversations are updated.
     */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        BaseManager base = BaseManager.getInstance();
        if (messages == null || messages.isEmpty()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no messages");
            return;
        }
        if (!base.isLogined()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String owner = base.getLoginUser();
        List<String> peers = new ArrayList<>();
        for (V2TIMMessage message : messages) {
            if (message == null) {
                continue;
            }
            String peer = MessageCenter.getInstance().remove(owner, message.getMessage());
            message.getMessage().setStatus(Message.STATUS_HAS_DELETED);
            if (peer != null && !peers.contains(peer)) {
                peers.add(peer);
            }
        }
        for (String peer : peers) {
            ConversationManager.getInstance().onMessagesChanged(owner, peer, false);
        }
        if (callback != null) {
            BaseManager.runOnMainThread(callback::onSuccess);
        }
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !advancedMsgListeners.contains(listener)) {
            advancedMsgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        advancedMsgListeners.remove(listener);
    }

    List<V2TIMAdvancedMsgListener> getAdvancedMsgListeners() {
        return advancedMsgListeners;
    }

    /** A copy of the message with the same id, fields and elements. */
    static Message copyOf(Message source) {
        Message copy = new Message();
        copy.setMsgID(source.getMsgID());
        copy.setRandom(source.getRandom());
        copy.setTimestamp(source.getTimestamp());
        copy.setSenderUserID(source.getSenderUserID());
        copy.setUserID(source.getUserID());
        copy.setNickName(source.getNickName());
        copy.setFaceUrl(source.getFaceUrl());
        copy.setMessageSender(source.isMessageSender());
        copy.setSelfRead(source.isSelfRead());
        copy.setPeerRead(source.isPeerRead());
        copy.setStatus(source.getStatus());
        copy.setPriority(source.getPriority());
        copy.setCloudCustomData(source.getCloudCustomData());
        copy.setLocalCustomData(source.getLocalCustomData());
        copy.setLocalCustomInt(source.getLocalCustomInt());
        copy.setOfflinePushInfo(source.getOfflinePushInfo());
        for (MessageBaseElement element : source.getMessageBaseElements()) {
            copy.addElement(element);
        }
        return copy;
    }
}
