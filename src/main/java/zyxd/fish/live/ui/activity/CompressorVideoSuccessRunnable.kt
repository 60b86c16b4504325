package zyxd.fish.live.ui.activity

import android.view.View
import android.widget.RelativeLayout
import zyxd.fish.live.R

/**
 * The video is compressed after the picture went up: the progress ring shows while the video
 * uploads (uploadSuccess and uploadFail hide it again).
 */
class CompressorVideoSuccessRunnable(private val activity: VideoSureActivity) : Runnable {
    override fun run() {
        activity.findViewById<RelativeLayout>(R.id.layout_progress).visibility = View.VISIBLE
    }
}
