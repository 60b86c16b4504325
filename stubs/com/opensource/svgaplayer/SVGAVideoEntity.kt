// Plain stand-in of SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: what
// com.opensource.svgaplayer.SVGAParser reads from an SVGA file, as far as the stand-in player needs:
// the canvas size and the timing.
package com.opensource.svgaplayer

/** An animation's canvas ([width] x [height]), frames per second ([FPS]) and frame count. */
class SVGAVideoEntity internal constructor(
    val width: Double,
    val height: Double,
    val FPS: Int,
    val frames: Int,
) {
    override fun toString(): String = "SVGAVideoEntity(${width}x$height, $FPS fps, $frames frames)"
}
