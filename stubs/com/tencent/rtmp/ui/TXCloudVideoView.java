// Stand-in for the TRTC SDK's com.tencent.rtmp.ui.TXCloudVideoView (the served LiteAVSDK_TRTC is
// native Android code that no JVM loads): a plain FrameLayout that layouts hold and that
// TRTCCloud's stand-in is given as the place of a local or remote video. No frames are drawn.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
