/*
 * Works out the output MediaFormat and TranscodeStrategy of the audio track and the video track
 * for one set of sources. The first constructor calls resolveTrackFormat once per track type,
 * using the default strategy from TrackMap.Defaults. It then stores three TrackPair fields: the
 * chosen strategies, the formats, and only the strategies that transcode. resolveTrackFormat reads
 * each source's track format. When that format lacks keys, it runs a short decode of the source to
 * learn the real format, and it passes the formats to the strategy only once all sources are
 * known.
 */
package media.transcode

import android.media.MediaCodec
import android.media.MediaFormat
import common.KeyValuePair
import io.CodecUtils
import io.DecoderHandle
import media.config.SourceConfig
import media.logging.Logger
import media.source.TrackProcessor
import media.strategy.TrackStrategy
import media.track.TrackType
import media.track.TranscodeStrategy
import media.trackmap.TrackMap
import media.trackmap.TrackPair
import java.io.IOException
import java.util.ArrayList
import java.util.Objects

class TrackPlanner {
    @JvmField
    val logger: Any?

    @JvmField
    val audioOutput: Any?

    @JvmField
    val videoOutput: Any?

    @JvmField
    val outputTracks: Any?

    constructor(sources: TrackPair<*>, source: SourceConfig, tagsFromDstFile: Int) {
        this.logger = Logger("Tracks")

        val resolveAudioFormat: KeyValuePair<MediaFormat, TranscodeStrategy> = this.resolveTrackFormat(
                TrackType.AUDIO, TrackMap.Defaults.audio(sources) as TrackStrategy,
                source.audioSources() as List<TrackProcessor>?)
        val audioFormat: MediaFormat = resolveAudioFormat.key
        val audioStrategy: TranscodeStrategy = resolveAudioFormat.value
        val resolveVideoF: KeyValuePair<MediaFormat, TranscodeStrategy> = this.resolveTrackFormat(
                TrackType.VIDEO, TrackMap.Defaults.video(sources) as TrackStrategy,
                source.videoSources() as List<TrackProcessor>?)
        val videoFormat: MediaFormat = resolveVideoF.key
        val videoStrategy: TranscodeStrategy = resolveVideoF.value
        // When the video would be passed through and tagsFromDstFile is non-zero, the stored video
        // strategy becomes COMPRESSING; the audio strategy is kept in both cases. The pair is
        // ordered video first and audio second, as the later video() and audio() reads show.
        if (videoStrategy == TranscodeStrategy.PASS_THROUGH && tagsFromDstFile != 0) {
            audioOutput = TrackPair(TranscodeStrategy.COMPRESSING, audioStrategy)
        } else {
            audioOutput = TrackPair(videoStrategy, audioStrategy)
        }

        videoOutput = TrackPair(videoFormat, audioFormat)
        Objects.toString(videoStrategy)
        Objects.toString((audioOutput as TrackMap<*>).video())
        Objects.toString(videoFormat)
        Objects.toString(audioStrategy)
        Objects.toString((audioOutput as TrackMap<*>).audio())
        Objects.toString(audioFormat)

        val videoTrack = (audioOutput as TrackMap<*>).video() as TranscodeStrategy
        val audioTrack = (audioOutput as TrackMap<*>).audio() as TranscodeStrategy
        // Each slot holds a strategy only where isTranscoding is true and is null otherwise; for
        // example, passed-through video with transcoded audio gives (null, audioStrategy).
        outputTracks = TrackPair(if (videoTrack.isTranscoding) videoTrack else null, if (audioTrack.isTranscoding) audioTrack else null)
    }

    constructor(type: String?, message: String?, stackTrace: Array<StackTraceElement>?, cause: TrackPlanner?) {
        this.logger = type
        this.audioOutput = message
        this.videoOutput = stackTrace
        this.outputTracks = cause
    }

    fun resolveTrackFormat(type: TrackType, strategy: TrackStrategy, list: List<TrackProcessor>?): KeyValuePair<MediaFormat, TranscodeStrategy> {
        Objects.toString(type)
        if (list != null) {
            list.size
        }
        kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(strategy.javaClass).simpleName

        // With no source list, the track is treated as absent and gets an empty format.
        if (list == null) {
            return KeyValuePair(MediaFormat(), TranscodeStrategy.ABSENT)
        }

        val formats = ArrayList<MediaFormat>()
        for (trackProcessor in list) {
            var filtered: MediaFormat? = trackProcessor.getTrackFormat(type)

            // A source without this track returns null and is not probed; only a format that is
            // present but judged incomplete by CodecUtils.isFormatComplete is decoded to find the
            // real one.
            if (filtered != null && !CodecUtils.isFormatComplete(type, filtered)) {
                trackProcessor.selectTrack(type)

                val decoder: MediaCodec
                try {
                    // A format with no mime key fails here with a null-pointer error, and an
                    // IOException from creating the decoder is rethrown as a RuntimeException.
                    decoder = MediaCodec.createDecoderByType(filtered.getString(MediaFormat.KEY_MIME)!!)
                    decoder.configure(filtered, null, null, 0)
                } catch (e: IOException) {
                    throw RuntimeException("Can't decode this track", e)
                }

                decoder.start()
                val ptr = DecoderHandle(decoder)

                val bufferInfo = MediaCodec.BufferInfo()
                val input = TrackProcessor.Chunk()

                // Feed the decoder until it reports its output format.
                filtered = null
                // Each pass polls for output first. Input buffers are requested with a zero
                // timeout, so a full decoder does not block and the loop just polls again. If the
                // source runs out of samples before a format appears, the decoder is released and
                // the call fails.
                while (filtered == null) {
                    filtered = CodecUtils.getOutputFormat(decoder, ptr, bufferInfo)
                    if (filtered != null) {
                        continue
                    }
                    if (!trackProcessor.canReadTrack(type)) {
                        decoder.stop()
                        decoder.release()
                        throw RuntimeException("This should never happen!")
                    }
                    val index = decoder.dequeueInputBuffer(0)
                    if (index >= 0) {
                        input.buffer = ptr.buffers.getInputBuffer(index)
                        trackProcessor.readTrack(input)
                        // readTrack sets the chunk's position and remaining bytes, which become
                        // the offset and size; keyframes carry the key-frame flag.
                        decoder.queueInputBuffer(index, input.buffer.position(), input.buffer.remaining(),
                                input.timeUs,
                                if (input.keyframe) MediaCodec.BUFFER_FLAG_KEY_FRAME else 0)
                    }
                }
                decoder.stop()
                decoder.release()
                // The source is deinitialized and initialized again after the probe has read
                // samples from it.
                trackProcessor.deinitialize()
                trackProcessor.initialize()
                // The decoded format is checked a second time. The error message reports which
                // keys are present: mime for every type, plus width, height and frame rate for
                // video, or channel count and sample rate for audio.
                if (!CodecUtils.isFormatComplete(type, filtered)) {
                    var message = "Could not get a complete format! hasMimeType:" + filtered.containsKey("mime")
                    if (type != TrackType.VIDEO) {
                        if (type == TrackType.AUDIO) {
                            message = message + " hasChannels:" + filtered.containsKey("channel-count") +
                                    " hasSampleRate:" + filtered.containsKey("sample-rate")
                        }
                    } else {
                        message = message + " hasWidth:" + filtered.containsKey("width") +
                                " hasHeight:" + filtered.containsKey("height") +
                                " hasFrameRate:" + filtered.containsKey("frame-rate")
                    }
                    throw RuntimeException(message)
                }
            }
            if (filtered != null) {
                formats.add(filtered)
            }
        }

        val n = formats.size
        // The sources must agree. If none has the track, the result is ABSENT; if all have it, the
        // strategy builds the output; a mix fails. For example, three sources where two have audio
        // give n = 2 and throw.
        if (n == 0) {
            return KeyValuePair(MediaFormat(), TranscodeStrategy.ABSENT)
        } else if (n != list.size) {
            throw IllegalStateException(
                    "Of all " + type + " sources, some have a " + type + " track, some don't.")
        } else {
            val outputFormat = MediaFormat()
            // The strategy receives an empty outputFormat and all input formats, and that format
            // is returned as the key along with the strategy it returns.
            val outputStrategy = strategy.createOutputFormat(outputFormat, formats)
            return KeyValuePair(outputFormat, outputStrategy)
        }
    }
}
