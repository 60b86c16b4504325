/*
 * Sets the bitmap from a shared Ref on the sound_bg view. bit.element is read when run executes,
 * so whatever value the Ref holds then is shown, null included.
 */
package zyxd.fish.live.ui.activity

import android.graphics.Bitmap
import com.callenia.baselibrary.view.GaoSiImageView
import kotlin.jvm.internal.Ref
import zyxd.fish.live.R

class SoundBgRunnable(
    private val activity: CallActivity,
    private val bit: Ref.ObjectRef<Bitmap?>
) : Runnable {

    override fun run() {
        activity.findViewById<GaoSiImageView>(R.id.sound_bg).setImageBitmap(bit.element)
    }
}
