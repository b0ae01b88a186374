package zalroria.ikara.nativelib.record

/**
 * What IkaraRecorder reports to the recording screen: the captured vocal in 4096-byte chunks of
 * 44100 Hz stereo PCM, the mic level and audio errors.
 */
interface RecorderCallback {
    fun bufferForRecord(buffer: ByteArray)
    fun onErrorAudio(error: Int)
    fun showVolume(currentMaxVolume: Int)
}
