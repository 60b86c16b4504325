// Stand-in for the Tencent IM SDK (imsdk-plus): not the real library. It runs in-process, keeps
// its data in memory and reaches no IM service. Written from the calls the app makes.
package com.tencent.imsdk.v2;

/**
 * The push notice to show for a message when the receiver is offline. The app passes none
 * (null) to sendMessage; a message keeps the one it was sent with.
 */
public class V2TIMOfflinePushInfo {
}
