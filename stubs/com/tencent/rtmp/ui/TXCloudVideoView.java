// Stand-in for the TRTC SDK's com.tencent.rtmp.ui.TXCloudVideoView (the served LiteAVSDK_TRTC is
// native Android code that no JVM loads): a plain FrameLayout that layouts hold and that
// TRTCCloud's stand-in is given as the place of a local or remote video. Its video surface is a
// TextureView child, made when first asked for and taken out by removeVideoView; no frames are
// drawn into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private TextureView videoView;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The surface the video is drawn on, added below the other children when first asked for. */
    public TextureView getVideoView() {
        if (videoView == null) {
            videoView = new TextureView(getContext());
            addView(videoView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return videoView;
    }

    /** Takes the video surface out of this view; the other children stay. */
    public void removeVideoView() {
        if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }
    }
}
