// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;

/**
 * A message, over the SDK's Message. Two V2TIMMessage objects over the same stored message are
 * equal.
 */
public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;
    public static final int V2TIM_ELEM_TYPE_SOUND = 4;

    public static final int V2TIM_PRIORITY_NORMAL = 2;

    private final Message message;

    /** An empty message, with no element and no id, that only the app's own list holds. */
    public V2TIMMessage() {
        this(new Message());
    }

    V2TIMMessage(Message message) {
        this.message = message;
    }

    Message getMessage() {
        return message;
    }

    public String getMsgID() {
        return message.getMsgID();
    }

    /** Time of the message, in seconds. */
    public long getTimestamp() {
        return message.getTimestamp();
    }

    /** User id of the sender. */
    public String getSender() {
        return message.getSenderUserID();
    }

    /** The other side of the one-to-one conversation (receiver when sent, sender when received). */
    public String getUserID() {
        return message.getUserID();
    }

    /** The sender's nickname. */
    public String getNickName() {
        return message.getNickName();
    }

    /** The sender's avatar. */
    public String getFaceUrl() {
        return message.getFaceUrl();
    }

    /** True when the logged-in user sent the message. */
    public boolean isSelf() {
        return message.isMessageSender();
    }

    /** True when the logged-in user has read the message (their own always are). */
    public boolean isRead() {
        return message.isMessageSender() || message.isSelfRead();
    }

    /** True when the other side has read the message. */
    public boolean isPeerRead() {
        return message.isPeerRead();
    }

    /** 1 sending, 2 sent, 3 failed, 4 deleted, 5 put in local storage, 6 revoked. */
    public int getStatus() {
        return message.getStatus();
    }

    public int getElemType() {
        return message.getElemType();
    }

    /** The text element when the message is a text, else null. */
    public V2TIMTextElem getTextElem() {
        TextElement element = message.getElemType() == V2TIM_ELEM_TYPE_TEXT ? message.getFirstElement(TextElement.class) : null;
        return element == null ? null : new V2TIMTextElem(element);
    }

    /** The custom element when the message is a custom one, else null. */
    public V2TIMCustomElem getCustomElem() {
        CustomElement element = message.getElemType() == V2TIM_ELEM_TYPE_CUSTOM ? message.getFirstElement(CustomElement.class) : null;
        return element == null ? null : new V2TIMCustomElem(element);
    }

    /** The image element when the message is an image, else null. */
    public V2TIMImageElem getImageElem() {
        ImageElement element = message.getElemType() == V2TIM_ELEM_TYPE_IMAGE ? message.getFirstElement(ImageElement.class) : null;
        return element == null ? null : new V2TIMImageElem(element);
    }

    /** The sound element when the message is a voice clip, else null. */
    public V2TIMSoundElem getSoundElem() {
        SoundElement element = message.getElemType() == V2TIM_ELEM_TYPE_SOUND ? message.getFirstElement(SoundElement.class) : null;
        return element == null ? null : new V2TIMSoundElem(element);
    }

    /** Data kept with the message on this device only. */
    public String getLocalCustomData() {
        return message.getLocalCustomData();
    }

    public void setLocalCustomData(String localCustomData) {
        message.setLocalCustomData(localCustomData);
    }

    /** A number kept with the message on this device only. */
    public int getLocalCustomInt() {
        return message.getLocalCustomInt();
    }

    public void setLocalCustomInt(int localCustomInt) {
        message.setLocalCustomInt(localCustomInt);
    }

    /** Data that travels with the message to the receiver. Set it before sending. */
    public String getCloudCustomData() {
        return message.getCloudCustomData();
    }

    public void setCloudCustomData(String cloudCustomData) {
        message.setCloudCustomData(cloudCustomData);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof V2TIMMessage && ((V2TIMMessage) o).message == message;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(message);
    }

    @Override
    public String toString() {
        return "V2TIMMessage{" + message + "}";
    }
}
