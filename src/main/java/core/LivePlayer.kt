package core

/** A player of live media. */
class LivePlayer {
    /** Told when the first video frame is drawn. */
    interface FrameListener {
        fun onRenderedFirstFrame()
    }
}
