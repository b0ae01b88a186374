// Replacement for the native AAC file decoder the mix services use: reads a whole audio file as
// 44100 Hz stereo 16-bit PCM (AAC in MP4/M4A through jcodec's AAC decoder, the AACEncoder
// stand-in's container, or MP3 through MP3Decoder), then hands it out in order from a frame
// position.
package zalroria.ikara.nativelib.aac

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.jcodec.common.io.NIOUtils
import org.jcodec.containers.mp4.demuxer.MP4Demuxer
import zalroria.ikara.nativelib.mp3.MP3Decoder

class AACDecoder2 {
    private var pcm: PcmData? = null

    /** Opens the file; frameSize (1024) is the codec frame the native decoder worked in. */
    @Throws(IOException::class)
    fun open(file: File, frameSize: Int) {
        pcm = readAudioFile(file)
    }

    /** Length in milliseconds. */
    val duration: Long
        get() = pcm?.durationMs ?: 0L

    /** Length in frames (44100 per second). */
    fun length(): Long = pcm?.frames?.toLong() ?: 0L

    /** Fills the array with PCM; returns the bytes filled, -1 at the end. */
    fun decode(out: ByteArray): Int = pcm?.readBytes(out) ?: -1

    /** Moves to the given frame. */
    fun seekSample(sample: Int) {
        pcm?.let { it.position = sample.coerceIn(0, it.frames) }
    }

    fun close() {
        pcm = null
    }

    internal companion object {
        fun readAudioFile(file: File): PcmData {
            if (!file.exists()) throw IOException("no such file: $file")
            if (PcmFile.isPcmFile(file)) return PcmFile.read(file).convert(44100, 2)
            if (isMp4(file)) return readMp4(file).convert(44100, 2)
            val mp3 = MP3Decoder()
            mp3.open(file, 44100, 2)
            val bytes = ByteArray(mp3.lengthSample() * 4)
            mp3.decode(bytes)
            mp3.close()
            val samples = ShortArray(bytes.size / 2)
            java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples)
            return PcmData(samples, 44100, 2)
        }

        private fun isMp4(file: File): Boolean {
            if (file.length() < 12) return false
            val head = ByteArray(8)
            java.io.FileInputStream(file).use { it.read(head) }
            return String(head, 4, 4) == "ftyp"
        }

        /** Decodes the first audio track of an MP4 file with jcodec (its AAC decoder is JAAD's). */
        private fun readMp4(file: File): PcmData {
            NIOUtils.readableChannel(file).use { channel ->
                val track = MP4Demuxer.createMP4Demuxer(channel).audioTracks.firstOrNull()
                    ?: throw IOException("no audio track in $file")
                val decoder = org.jcodec.codecs.aac.AACDecoder(track.meta.codecPrivate)
                var out = ShortArray(1 shl 16)
                var size = 0
                var rate = 44100
                var channels = 2
                val pcm = ByteBuffer.allocate(1 shl 16)
                while (true) {
                    val packet = track.nextFrame() ?: break
                    pcm.clear()
                    val audio = decoder.decodeFrame(packet.data, pcm)
                    val format = audio.format
                    rate = format.sampleRate
                    channels = format.channels
                    val data = audio.data.duplicate().order(if (format.isBigEndian) ByteOrder.BIG_ENDIAN else ByteOrder.LITTLE_ENDIAN)
                    val n = data.remaining() / 2
                    if (size + n > out.size) out = out.copyOf(maxOf(out.size * 2, size + n))
                    data.asShortBuffer().get(out, size, n)
                    size += n
                }
                return PcmData(out.copyOf(size), rate, channels)
            }
        }
    }
}
