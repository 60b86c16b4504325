// Stand-in for the TRTC SDK's TRTCStatistics (the served LiteAVSDK_TRTC is native Android code that
// no JVM loads): the type that TRTCCloudListener.onStatistics receives.
package com.tencent.trtc;

public class TRTCStatistics {
    /** Round-trip time to the server, in ms. */
    public int rtt;
    /** Upstream and downstream packet loss, in percent. */
    public int upLoss;
    public int downLoss;
    /** Bytes sent and received since entering the room. */
    public long sendBytes;
    public long receiveBytes;
}
