// Replacement for the native AAC file decoder of the mix player: opens a recorded vocal (see
// AACDecoder2) and gives its length.
package zalroria.ikara.nativelib.aac

import java.io.File
import java.io.IOException

class AACFileDecoder {
    private var pcm: PcmData? = null

    @Throws(IOException::class)
    fun open(file: File, frameSize: Int) {
        pcm = AACDecoder2.readAudioFile(file)
    }

    /** Length in milliseconds. */
    fun getDuration(): Int = pcm?.durationMs?.toInt() ?: 0

    fun close() {
        pcm = null
    }
}
