// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

/**
 * One element of a message's body (text, custom data, image or sound).
 */
public abstract class MessageBaseElement implements java.io.Serializable {

    /** Element types, the same numbers V2TIMMessage.getElemType reports. */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_CUSTOM = 2;
    public static final int TYPE_IMAGE = 3;
    public static final int TYPE_SOUND = 4;

    public abstract int getElementType();
}
