package zyxd.fish.live.ui.activity

import android.view.View

/**
 * Tap on the message area of the accepted call: taken here so that it does not reach the video
 * view below (CallActivity gives its layout_msg_area the same listener that does nothing else).
 */
object RefreshAcceptView1 : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.isPressed = false
    }
}

/**
 * Tap on the other side's avatar in the accepted call: taken here so that it does not reach the
 * video view below, as CallActivity does with its iv_anchor_avatar.
 */
object RefreshAcceptView8 : View.OnClickListener {
    override fun onClick(v: View?) {
        v?.isPressed = false
    }
}
