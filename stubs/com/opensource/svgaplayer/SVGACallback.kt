// Stand-in for SVGAPlayer's SVGACallback (the library is not served here): what an SVGAImageView
// reports while it plays.
package com.opensource.svgaplayer

interface SVGACallback {
    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}
