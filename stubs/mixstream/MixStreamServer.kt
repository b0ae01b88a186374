// Replacement for the mix-stream server that MixStreamPlayer previews an edited recording from (an
// outside server that can't be had here). One TCP connection per player on 127.0.0.1; a request is
// [2-byte length][RequestPacket JSON], its "parameters" DigitalSignature text (read back by the REST
// replacement's ParamsCipher). CREATE decodes the beat and the vocal (local paths) with the stubs'
// decoders, mixes them with the KARAOKE preset as the mix service does (beat and vocal volumes, treble
// and bass shelves, echo as reverb; warm and thick are not applied) and sends a status packet, then the
// mix from its start as live frames of the AACEncoder stand-in, 1024 samples each:
// [2-byte length][0x02][sample position][effects hashCode][frame]. UPDATE mixes again with its effects
// and sends from its position (a negative one: where the sending stopped); PAUSE stops the sending;
// DESTROY ends the connection. Port: setting ikara.mixstream.port (default 9090, the player's).
package mixstream

import apiserver.ParamsCipher
import com.google.gson.JsonParser
import effect.EffectSettings
import java.io.BufferedOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import kotlin.math.pow
import request.CreateStreamRequest
import request.UpdateStreamRequest
import zalroria.ikara.nativelib.aac.AACDecoder2
import zalroria.ikara.nativelib.aac.AACEncoder
import zalroria.ikara.nativelib.edit.AudioBufferUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.mp3.MP3Decoder
import zalroria.ikara.nativelib.soundpipe.MixHighShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixLowShelfParametricEqualizerFilter
import zalroria.ikara.nativelib.soundpipe.MixZitaReverb

class MixStreamServer(port: Int = Integer.getInteger(PORT_PROPERTY, 9090)) {
    private val server = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))

    fun start(): MixStreamServer {
        thread(isDaemon = true, name = "mix-stream") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                thread(isDaemon = true) { Stream(socket).run() }
            }
        }
        return this
    }

    fun stop() = server.close()

    private class Stream(private val socket: Socket) {
        private val out = DataOutputStream(BufferedOutputStream(socket.getOutputStream()))
        private var beat = ByteArray(0)
        private var vocal = ByteArray(0)
        private var effects: EffectSettings? = null
        private var sender: Thread? = null
        @Volatile private var next = 0L

        fun run() {
            val input = DataInputStream(socket.getInputStream())
            try {
                while (true) {
                    val body = ByteArray(input.readUnsignedShort())
                    input.readFully(body)
                    val params = JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject.getAsJsonObject("params")
                    val request = ParamsCipher.decrypt(params.get("parameters")?.asString)
                    when (params.get("action")?.asString) {
                        "CREATE" -> {
                            val create = GsonUtils.deserialize(request, CreateStreamRequest::class.java) ?: continue
                            beat = decode(create.beatUrl, mp3 = true)
                            vocal = decode(create.vocalUrl, mp3 = false)
                            packet(0x00, "{}".toByteArray())
                            send(0, create.effects)
                        }
                        "UPDATE" -> {
                            val update = GsonUtils.deserialize(request, UpdateStreamRequest::class.java) ?: continue
                            val position = update.position ?: -1
                            send(if (position < 0) next else position, update.effects ?: effects)
                        }
                        "PAUSE" -> stopSending()
                        "DESTROY" -> return
                    }
                }
            } catch (e: IOException) {
            } finally {
                stopSending()
                socket.close()
            }
        }

        private fun decode(path: String?, mp3: Boolean): ByteArray {
            val file = File(path ?: return ByteArray(0))
            val pcm = java.io.ByteArrayOutputStream()
            val chunk = ByteArray(4096)
            if (mp3) {
                val decoder = MP3Decoder().apply { open(file, 44100, 2) }
                while (true) { val n = decoder.decode(chunk); if (n <= 0) break; pcm.write(chunk, 0, n) }
                decoder.close()
            } else {
                val decoder = AACDecoder2().apply { open(file, 1024) }
                while (true) { val n = decoder.decode(chunk); if (n <= 0) break; pcm.write(chunk, 0, n) }
                decoder.close()
            }
            return pcm.toByteArray()
        }

        private fun shelfGain(level: Int): Float? = when (level) {
            in 0..50 -> 0.1f + level / 50f * 0.9f
            in 51..100 -> 1f + (level - 50) / 50f * 3f
            else -> null
        }

        /** Beat and vocal as 16-bit stereo PCM, the vocal through the preset's effects. */
        private fun mix(settings: EffectSettings?): ByteArray {
            val preset = settings?.effects?.values?.firstOrNull { it.name == "KARAOKE" }
            fun level(name: String) = preset?.parameters?.get(name)?.toIntOrNull() ?: 0
            val beatGain = if (preset == null) 1f else (settings.beatVolume / 100.0).pow(1.666).toFloat()
            val vocalGain = if (preset == null) 1f else (settings.vocalVolume / 100.0).pow(1.666).toFloat()
            val reverb = preset?.let {
                MixZitaReverb().apply {
                    nativeCreate(44100, 2)
                    setDryWetMix(1f)
                    setPreDelay(60f)
                    setLowReleaseTime(2f + level("ECHO") / 50f)
                    setMidReleaseTime(2f + level("ECHO") / 50f)
                }
            }
            val reverbLevel = 0.5f + level("ECHO") / 200f
            val high = preset?.let {
                MixHighShelfParametricEqualizerFilter().apply {
                    nativeCreate(); setCenterFrequency(6000f); setQ(1f); shelfGain(level("TREBLE"))?.let { g -> setGain(g) }
                }
            }
            val low = preset?.let {
                MixLowShelfParametricEqualizerFilter().apply {
                    nativeCreate(); setCornerFrequency(120f); setQ(1f); shelfGain(level("BASS"))?.let { g -> setGain(g) }
                }
            }
            val length = maxOf(beat.size, vocal.size)
            val result = ByteArray(length)
            val b = FloatArray(2048)
            val v = FloatArray(2048)
            val wet = FloatArray(2048)
            val bytes = ByteArray(4096)
            for (offset in 0 until length step 4096) {
                AudioBufferUtils.convertBytesToFloats(beat.padded(offset, offset + 4096), b, beatGain)
                AudioBufferUtils.convertBytesToFloats(vocal.padded(offset, offset + 4096), v, vocalGain)
                high?.process(v, v, 2048)
                low?.process(v, v, 2048)
                if (reverb != null) {
                    v.copyInto(wet)
                    reverb.process(wet, wet, 2048)
                    for (i in v.indices) v[i] += wet[i] * reverbLevel
                }
                AudioBufferUtils.convertFloatsToBytes(AudioBufferUtils.mixFloatBuffers(b, v), bytes)
                bytes.copyInto(result, offset, 0, minOf(4096, length - offset))
            }
            return result
        }

        private fun ByteArray.padded(from: Int, to: Int) = ByteArray(to - from).also {
            if (from < size) copyInto(it, 0, from, minOf(to, size))
        }

        private fun packet(type: Int, vararg parts: ByteArray) = synchronized(out) {
            out.writeShort(1 + parts.sumOf { it.size })
            out.writeByte(type)
            parts.forEach { out.write(it) }
            out.flush()
        }

        /** Sends the mix from a sample position, a few frames at a time, until the end or a stop. */
        private fun send(from: Long, settings: EffectSettings?) {
            stopSending()
            effects = settings
            val pcm = mix(settings)
            val hash = settings?.hashCode ?: 0L
            sender = thread(isDaemon = true) {
                val encoder = AACEncoder().apply { initLiveStream(64000, 44100, 2) }
                val frame = ByteArray(encoder.bufferSize)
                var position = from
                try {
                    while (position * 4 < pcm.size) {
                        val n = encoder.encodeFrame(pcm.padded((position * 4).toInt(), (position * 4).toInt() + 4096), frame)
                        val head = java.nio.ByteBuffer.allocate(16).putLong(position).putLong(hash).array()
                        packet(0x02, head, frame.copyOf(n))
                        position += 1024
                        next = position
                        // a few frames at a time, as a stream comes: the player's receive buffer is small
                        if (position % 4096 == 0L) Thread.sleep(2)
                    }
                } catch (e: InterruptedException) {
                } catch (e: IOException) {
                }
            }
        }

        private fun stopSending() {
            sender?.interrupt()
            sender?.join()
            sender = null
        }
    }

    companion object {
        const val PORT_PROPERTY = "ikara.mixstream.port"
    }
}
