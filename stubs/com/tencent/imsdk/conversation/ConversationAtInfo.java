// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.conversation;

import java.io.Serializable;

/**
 * An "@" mention in a group conversation. The stand-in holds only one-to-one conversations, so
 * their mention lists stay empty unless the app adds to them.
 */
public class ConversationAtInfo implements Serializable {
}
