/*
 * When run, this puts activity.soundBitmap into the sound_bg GaoSiImageView, and does nothing
 * while the bitmap is still null.
 */
package zyxd.fish.live.ui.activity

import com.callenia.baselibrary.view.GaoSiImageView
import zyxd.fish.live.R

class AnswerActivityCallInfoRunnable(private val activity: AnswerActivity) : Runnable{
    override fun run() {
        if (activity.soundBitmap != null) {
            activity.findViewById<GaoSiImageView>(R.id.sound_bg)
                .setImageBitmap(activity.soundBitmap)
        }
    }
}
