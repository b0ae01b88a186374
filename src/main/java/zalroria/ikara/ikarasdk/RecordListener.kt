package zalroria.ikara.ikarasdk

import java.io.InputStream
import model.RecordingSession

/**
 * What the record screens report to the host app (IkaraSdk.findKaraokeSDKRecordListener).
 */
interface RecordListener {
    /** A finished take: the new recording and where its files lie. */
    fun saveRecording(recordingSession: RecordingSession?)

    /** The prep screen needs the beat; the host downloads it. */
    fun downloadRecordBeat()

    /** The user left the record screen while the beat was downloading. */
    fun cancelDownloadWhenOutRecord()

    /** A VIP-only filter or sticker was tapped. */
    fun openVip()

    /** A push notification was tapped during recording. */
    fun onNotification(payload: String?)

    /** Opens an asset of the host's bundle (DeepAR effects and their images). */
    fun getAssetFileInputStream(path: String): InputStream?
}
