package zalroria.ikara.ikarasdk

/**
 * What the mixing services and the record screen report to the host app
 * (IkaraSdk.findKaraokeSDKMixingListener). Recordings are named by their local id.
 */
interface KaraokeSDKMixingListener {
    /** Progress text of the mix of one recording, e.g. "Mixing 40%". */
    fun getMixingProgress(idLocal: String, progress: String)

    /** The mixed files are ready: the serialized RecordingSession. */
    fun recordReadyToPublic(json: String?)

    /** The mix failed, as "idLocal:message". */
    fun recordFailWithError(error: String)

    /** The record screen closed. */
    fun closeNativeView(message: String)
}
