/*
 * onCreate builds a black frame with a centred video view. It plays the path through
 * MyVideoManager's proxy when there is one and starts once prepared. The playback position passes
 * through onPause, the saved state and the next prepare, so play goes on from where it stopped.
 */
package zyxd.fish.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import zyxd.fish.live.manager.MyVideoManager
import zyxd.fish.live.ui.view.FixedTextureVideoView

/**
 * A list video full screen (MyVideoManager opens it with "path" and "position"): plays it through
 * the video cache from where the list was, over and over, with sound; a tap closes the page.
 */
class MyVideoPlayPage : MyBaseActivity2() {
    private var videoView: FixedTextureVideoView? = null
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val path = intent.getStringExtra("path")
        // A saved position comes before the intent's, so a rebuilt page does not jump back to the
        // list's position.
        position = savedInstanceState?.getInt("position") ?: intent.getIntExtra("position", 0)
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val video = FixedTextureVideoView(this)
        root.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.setOnClickListener { finish() }
        video.setOnClickListener { finish() }
        setContentView(root)
        videoView = video
        // Without a path the page closes right after setting its views.
        if (TextUtils.isEmpty(path)) {
            finish()
            return
        }
        val proxy = MyVideoManager.getInstance().getProxy(this)
        // When getProxy returns null, the path is played directly.
        video.setVideoPath(if (proxy != null) proxy.getProxyUrl(path) else path)
        video.setOnPreparedListener { mp ->
            mp.isLooping = true
            // A seek happens only for a position above 0; otherwise play starts at the beginning.
            if (position > 0) mp.seekTo(position)
            video.start()
        }
        // Any playback error closes the page, and returning true marks it as handled.
        video.setOnErrorListener { _, _, _ ->
            finish()
            true
        }
    }

    override fun onPause() {
        super.onPause()
        videoView?.let {
            // The position is kept before pausing so that onSaveInstanceState can store it.
            position = it.currentPosition
            it.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        videoView?.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onDestroy() {
        super.onDestroy()
        videoView?.stopPlayback()
        // Clearing the reference turns the later lifecycle calls on videoView into no-ops.
        videoView = null
    }
}
