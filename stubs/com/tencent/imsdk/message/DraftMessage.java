// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.message;

/**
 * A conversation's draft. The app sets no drafts, so the stand-in's conversations hold none and
 * Conversation.getDraftMessage gives null.
 */
public class DraftMessage implements java.io.Serializable {
}
