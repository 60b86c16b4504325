// Plain stand-in of SVGAPlayer's com.opensource.svgaplayer.SVGACallback: what
// com.opensource.svgaplayer.SVGAImageView tells about its animation as it plays.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    /** The last loop has ended. */
    fun onFinished()

    /** A loop has ended and the next begins. */
    fun onRepeat()

    /** Frame [frame] is shown, [percentage] (0 to 1] of the loop done. */
    fun onStep(frame: Int, percentage: Double)
}
