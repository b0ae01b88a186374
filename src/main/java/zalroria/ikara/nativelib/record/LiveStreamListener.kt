package zalroria.ikara.nativelib.record

/**
 * What IkaraRecorder reports to a live room: the mic level, audio errors, the end of an MC sound,
 * and the captured vocal in 4096-byte chunks (the duet partner's too).
 */
interface LiveStreamListener {
    fun showVolume(maxVolume: Int)
    fun onErrorAudio(statusError: Int)
    fun onPlaySuccess()
    fun bufferForLiveStream(buffer: ByteArray?, size: Int)
    fun bufferForDuetLiveStream(buffer: ByteArray?, size: Int)
}
