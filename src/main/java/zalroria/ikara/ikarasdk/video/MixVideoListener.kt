package zalroria.ikara.ikarasdk.video

/**
 * What MixVideoPlayer reports: the first ready state of a prepare, the end, errors, and every
 * 100 ms the duration and position (ms) and the real volume.
 */
interface MixVideoListener {
    fun onPlay()
    fun onError()
    fun onComplete()
    fun updatePosition(currentPosition: Int, duration: Int)
    fun updateRealVolume(realVolume: Float)
}
