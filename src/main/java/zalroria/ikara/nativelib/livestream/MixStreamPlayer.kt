package zalroria.ikara.nativelib.livestream

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.koushikdutta.async.AsyncServer
import com.koushikdutta.async.AsyncSocket
import com.koushikdutta.async.ByteBufferList
import com.koushikdutta.async.Util
import com.koushikdutta.async.callback.CompletedCallback
import com.koushikdutta.async.callback.DataCallback
import effect.EffectSettings
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.RandomAccessFile
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import request.CreateStreamRequest
import request.DestroyStreamRequest
import requests.DoNothingRequest
import request.PauseStreamRequest
import requests.RequestPacket
import request.UpdateStreamRequest
import response.StreamStatus
import zalroria.ikara.nativelib.aac.AACDecoder
import zalroria.ikara.nativelib.aac.AACFileDecoder
import zalroria.ikara.nativelib.edit.ByteConverter
import zalroria.ikara.nativelib.livestream.PlaybackCommand as PlaybackState
import zalroria.ikara.nativelib.livestream.PlaybackState as PlayerStatus
import zalroria.ikara.nativelib.livestream.ReadStep as ReadStatus
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer as CircularBuffer
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.mp3.MP3Decoder
import zalroria.ikara.nativelib.signature.DigitalSignature

/**
 * MixStreamPlayer class dùng để phát playback 1 beat và 1 lead vocal
 *
 * - Được khởi tạo với 1 beat và 1 lead vocal
 */
class MixStreamPlayer(
    val context: Context, newEffects: EffectSettings?,
    beatPath: String,
    private val vocalPath: String?,
    private val pcmPath: String
) {
    /**
     * Opened in init and closed and nulled in stopAll; its length is the duration fallback when
     * there is no vocal and the frame count in the AUDIO fill branch.
     */
    private var beatDecoder: MP3Decoder? = null
    /**
     * Optional; when set, its duration takes precedence in getDuration and getGetDurationFrame,
     * and it is required before seekTo can mark isSeekLastFrame.
     */
    private var vocalDecoder: AACFileDecoder? = null
    companion object {
        const val VIDEO = "VIDEO"
        const val AUDIO = "AUDIO"
    }
    /**
     * Callbacks arrive on Dispatchers.IO coroutines and AsyncServer socket callbacks, never on the
     * main thread.
     */
    interface StreamListener {
        fun onConnectSuccess()
        fun onConnectFail()
        fun onUpdateEffectWhenLoadSlow()
        fun onHideUIWhenLoadSlow()
        fun onShowUIWhenLoadSlow(time: Long)
        /**
         * frame is the packet sequence divided by 1024, and hashCode is the effect hash that
         * packet carried.
         */
        fun onUpdateBufferSeekbar(frame: Long, hashCode: Long)
        fun onStatus(status: StreamStatus)
        fun onPlayWhenSeekLastFrame()
        fun onRealVolume(volume: Float)
        fun onStopPlayer()
        fun onError(error: String?)
    }

    /**
     * Never reassigned in this class, so it stays VIDEO; it picks the duration source in
     * threadGenPcm and is sent as recordingType in createStream.
     */
    private var type = VIDEO
    private var socket: AsyncSocket? = null
    private var streamListener: StreamListener? = null
    private var decodeThread: Job? = null
    private var playbackReadData: Job? = null
    private var playbackPlayer: Job? = null
    private var nameStream: String? = null
    /**
     * At 1 the factor volume^1.6666 in convertBytesToFloats is also 1, so the level sent to
     * onRealVolume is the raw sample peak.
     */
    private val vocalVolume = 1f // Đang hardcode
    /**
     * Byte offset in the PCM file of the next frame to play, kept a multiple of 4096; the playback
     * loop and seekTo change it only while holding positionLock.
     */
    private var position: Int = 0
    /**
     * Frame index before the latest seek, used to find out whether seekTo moved backwards.
     */
    private var lastPosition: Int = 0
    /**
     * Set by seekTo when a paused seek lands at or past the vocal duration; the end-of-file branch
     * then calls onPlayWhenSeekLastFrame instead of stopping.
     */
    private var isSeekLastFrame = false
    /**
     * Holds one entry per frame: -1 after filling, or the hash of the settings that frame was
     * rendered with. threadGenPcm resizes it to the track length and stopAll empties it.
     */
    private var statusFileArrayList = LongArray(4096)
    private var newEffects: EffectSettings? = newEffects
    private var newEffectsMix: EffectSettings? = null
    /**
     * Holds raw socket bytes until a whole length-prefixed message has arrived, because a TCP
     * chunk can end in the middle of a message.
     */
    private val tempData = CircularBuffer(40960)
    /**
     * Queue of length-prefixed audio packets passed from the socket thread to the read coroutine;
     * every access goes through lock.
     */
    private val tempDataAudio = CircularBuffer(1224000)
    /**
     * Latch for back-pressure: set when the queue holds more than 1000000 bytes and PAUSE is sent,
     * cleared below 500000 when an update resumes the stream.
     */
    private var isFullBuffer = false
    /**
     * Guards tempDataAudio and isFullBuffer, which the socket callback, the read coroutine, seekTo
     * and changeStream all touch.
     */
    private val lock = ReentrantLock()
    /**
     * Guards position together with the randomAccessFilePlayer file pointer, so a seek can't land
     * between reading a frame and advancing past it.
     */
    private val positionLock = ReentrantLock()
    private var playListener: Job? = null
    /**
     * Gates playback: BUFFERING waits for fresh frames ahead, PLAYING plays, and PAUSE (set at end
     * of file) skips both checks until resumePlayer.
     */
    private var statusPlayer = PlayerStatus.BUFFERING
    /**
     * State of the incoming-message parser; it persists between socket callbacks.
     */
    private var readStatus = ReadStatus.READLENGTH
    /**
     * The caller-facing play/pause value; seekTo reads it to detect a seek to the end while
     * paused.
     */
    private var status = PlaybackState.play
    /**
     * Three handles on the same pcmPath give the filler, the packet writer and the player their
     * own file pointers, so one's seek never moves another's. This one fills the file and is
     * closed when filling ends.
     */
    private var randomAccessFilePCM: RandomAccessFile? = null
    /**
     * Written at sequence * 4 by the read coroutine as decoded frames arrive.
     */
    private var randomAccessFileWriteEffect: RandomAccessFile? = null
    /**
     * Read in 4096-byte steps by the playback loop; seekTo and the end-of-file branch reposition
     * it.
     */
    private var randomAccessFilePlayer: RandomAccessFile? = null
    /**
     * Body length read in READLENGTH; kept across callbacks until that many bytes are buffered.
     */
    private var dataLength: Short = 0
    /**
     * Polled by the playback, read and parser loops; set by stopAll and cleared when the fill or
     * playback coroutine starts.
     */
    private var interrupted = false
    private var pausedPlayer = false
    private var mutedPlayer = false
    /**
     * Hash of the effect settings currently in force; packet headers and statusFileArrayList
     * entries are compared with it to drop stale audio.
     */
    private var hashCode: Long = 0
    fun getInterrupted(): Boolean = interrupted
    fun setInterrupted(newValue: Boolean) {
        interrupted = newValue
    }

    /**
     * Setup runs only with non-null effects; any failure, including a missing file thrown by init,
     * is printed and swallowed, which leaves the decoders null and no fill started.
     */
    init {
        if (this.newEffects != null) {
            try {
                randomAccessFilePCM = RandomAccessFile(pcmPath, "rw")
                randomAccessFileWriteEffect = RandomAccessFile(pcmPath, "rw")
                randomAccessFilePlayer = RandomAccessFile(pcmPath, "rw")
                pausedPlayer = false
                mutedPlayer = false
                interrupted = false
                // An empty string is hashed if serialization returns null.
                val serializedObject: String = GsonUtils.serialize(this.newEffects) ?: ""
                hashCode = hash(serializedObject)
                newEffectsMix = this.newEffects
                init(beatPath, vocalPath)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Khởi tạo 1 Mix Player
    @Throws(IOException::class)
    fun init(beatPath: String, vocal: String?) {
        // A missing beat aborts before any decoder is created.
        val _beat = File(beatPath)
        if (!_beat.exists()) {
            throw FileNotFoundException("File 1 not found")
        }
        // BEAT
        beatDecoder = MP3Decoder()
        // LEAD VOCAL
        val _vocal = vocal?.let { File(it) }
        // The vocal is optional: null skips it, but a non-null path must exist.
        _vocal?.let {
            if (!it.exists()) {
                throw FileNotFoundException("File 2 not found")
            }
        }
        beatDecoder?.open(_beat, 44100, 2)
        _vocal?.let {
			vocalDecoder = AACFileDecoder().apply {
				open(it, 1024)
			}
		}
        // Filling starts only after both decoders are open, because the AUDIO branch reads the
        // beat length.
        startGenPcm()
    }

    private fun startGenPcm() {
        // A second call while the fill coroutine is still active does nothing.
        val decodeState = decodeThread?.isActive ?: false
        if (decodeState) {
            return
        }
        threadGenPcm()
        decodeThread?.start()
    }

    /**
     * True until playPlayer has launched the playback coroutine once; stopAll nulls it again.
     */
    fun isNotInitialized(): Boolean {
        return playbackPlayer == null
    }

    /**
     * Reflects only the pause flag, so it is also true before playback has started.
     */
    fun isPlaying(): Boolean {
        return !pausedPlayer
    }
    private fun isMutedPlayer(): Boolean {
        return mutedPlayer
    }

    fun getStatus(): PlaybackState = status
    fun setStatus(value: PlaybackState) {
        status = value
    }

    fun getSocket(): AsyncSocket? {
        return socket
    }

    fun setSocket(value: AsyncSocket?) {
        socket = value
    }

    /**
     * Position is in bytes and each frame is 4096 bytes; 40960 gives frame 10.
     */
    fun getPositionFrame(): Int {
        return position / 4096
    }

    fun getGetPosition(): Int {
        // Converts the frame index to milliseconds at 1024 samples per frame and 44100 Hz: frame
        // 10 gives 10 * 1024 * 1000 / 44100 ≈ 232.
        return ((position / 4096).toFloat() * 1024 * 1000 / 44100.0f).toInt()
    }

    /**
     * Uses the vocal duration when there is a vocal, else the beat length, else 0.
     */
    fun getDuration(): Int {
        if (vocalDecoder != null) {
            return vocalDecoder!!.getDuration()
        }
        return beatDecoder?.length()?.toInt() ?: 0
    }

    /**
     * Milliseconds to frames, with the seconds truncated first: 60500 gives 60 * 44100 / 1024 =
     * 2583.
     */
    fun getDurationVideo(number1: Int): Int {
        return ((number1) / 1000) * (44100) / (1024)
    }
    /**
     * Same conversion as getDurationVideo, applied to the duration chosen as in getDuration.
     */
    fun getGetDurationFrame(): Int {
        var duration = 0
        if (vocalDecoder != null) {
            duration = vocalDecoder!!.getDuration()
        } else {
            duration = beatDecoder?.length()?.toInt() ?: 0
            if (duration == 0) {
                return 0
            }
        }
        return ((duration) / 1000) * (44100) / (1024)
    }

    /**
     * Returns the live array, not a copy; threadGenPcm and stopAll replace it, so a reference held
     * from before then stops tracking the player.
     */
    fun getGetStatusArray(): LongArray {
        return statusFileArrayList
    }

    fun getGetHashCode(): Long {
        return hashCode
    }

    fun getPcmPath(): String {
        return pcmPath
    }
    /**
     * Marks a frame as rendered with hashCodeValue; the index must be below the array size.
     * Playback and seeking treat a frame as ready only when its entry equals the current hashCode.
     */
    fun updateHashCodeArray(index: Long, hashCodeValue: Long) {
        statusFileArrayList[index.toInt()] = hashCodeValue
    }

    /**
     * A null body is ignored, and with no socket the listener gets onConnectFail.
     */
    private fun sendRequestToSocket(body: RequestPacket?) {
        if (body == null) {
            return
        }
        val serializedJson: String = GsonUtils.serialize(body)!!
        val jsonBytes = serializedJson.toByteArray(charset = Charset.forName("UTF8"))
        // Frames the JSON as a 2-byte big-endian length followed by the UTF-8 bytes; a 300-byte
        // JSON becomes a 302-byte message.
        val buffer = ByteBuffer.allocate(jsonBytes.size.toShort() + 2)
        buffer.putShort(jsonBytes.size.toShort())
        buffer.put(jsonBytes)
        buffer.flip()
        val outputBytes = ByteArray(buffer.capacity())
        // Copies the flipped buffer's whole contents into outputBytes.
        buffer[outputBytes]
        buffer.clear()


        this.socket?.apply {
            // Util.writeAll reports completion here; only a non-null exception is turned into
            // onConnectFail.
            val sentCompletedValue = CompletedCallback { e -> onConnectFailure(e) }

            val byteBuffer = ByteBufferList.obtain(outputBytes.size)
            byteBuffer.put(outputBytes)
            byteBuffer.flip()
            val bb = ByteBufferList()
            bb.add(byteBuffer)
            Util.writeAll(this, bb, sentCompletedValue)
        } ?: run {
            streamListener?.onConnectFail()
        }
    }

    private fun stopReceivePcm() {
        AsyncServer.getDefault().stop()
    }
    /**
     * Resizes statusFileArrayList to the track length and writes one 4096-byte block of zeros per
     * frame, so the file has its full size before packets are written at arbitrary offsets.
     */
    private fun threadGenPcm() {
        interrupted = false
        decodeThread = CoroutineScope(Dispatchers.IO).launch {
            try {
                if (type.equals(AUDIO)) {
                    val beatLength = beatDecoder?.length() ?: 0
                    // Milliseconds to bytes at 44100 frames per second and 4 bytes each; 180000 ms
                    // gives 31752000 bytes, which is 7751 whole frames.
                    val length = (beatLength * 44100L * 4L) / 1000
                    val offsetFrame = 1024 * 4L

                    statusFileArrayList = LongArray((length / offsetFrame).toInt())
                    val dummy = ByteArray(4096L.toInt())

                    // Steps one frame at a time; the size guard skips a last partial frame, so the
                    // file ends up with exactly array size * 4096 bytes.
                    for (i in 0 until length step offsetFrame) {
                        if (i / offsetFrame < statusFileArrayList.size) {
                            randomAccessFilePCM?.write(dummy, 0, 4096)
                            statusFileArrayList[(i / offsetFrame).toInt()] = -1L
                        }
                    }
                }else {
                    val uri = Uri.parse(vocalPath)
                    // In the VIDEO branch the length comes from the vocal's duration metadata,
                    // taken as 0 when it is missing.
                    val mediaMetadataRetriever: MediaMetadataRetriever = MetadataRetriever()
                    val time = try {
                        mediaMetadataRetriever.setDataSource(context, uri)
                        mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
                    } finally {
                        // Released in finally so a failing setDataSource doesn't leak the
                        // retriever.
                        mediaMetadataRetriever.release()
                    }
                    val length = (time * 44100L * 4L) / 1000
                    val offsetFrame = 1024 * 4L

                    statusFileArrayList = LongArray((length / offsetFrame).toInt())
                    val dummy = ByteArray(4096L.toInt())

                    for (i in 0 until length step offsetFrame) {
                        if (i / offsetFrame < statusFileArrayList.size) {
                            randomAccessFilePCM?.write(dummy, 0, 4096)
                            statusFileArrayList[(i / offsetFrame).toInt()] = -1L
                        }

                    }
                }
                // Only the filler handle is closed; the writer and player handles stay open.
                randomAccessFilePCM?.seek(0)
                randomAccessFilePCM?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // Phát nhạc
    @SuppressLint("NewApi")
    private fun initThreadPlayer() {
        // Set the current interrupt status
        this.interrupted = false
        // Start the playback coroutine
        playbackPlayer = CoroutineScope(Dispatchers.IO).launch {
            // One frame: 1024 stereo 16-bit samples, which makes 4096 bytes or 2048 float values.
            val buffer = ByteArray(4096)
            val floatArray = FloatArray(2048)

            try {
                val audioTrack = AudioTrack.Builder()
                    .setAudioAttributes(
                        AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    .setAudioFormat(
                        AudioFormat.Builder()
                            .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setSampleRate(44100)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                            .build()
                    )
                    .setBufferSizeInBytes(4096)
                    .setTransferMode(AudioTrack.MODE_STREAM)
                    .build()
                audioTrack.play()
                // Starts silent; the volume goes to 1 only when the first unmuted frame is
                // written.
                audioTrack.setVolume(0f)

                position = 0

                try {
                while (true) {
                    if (interrupted) {
                        break
                    }

                    if ((position / 4096) < statusFileArrayList.size) {
                        // While buffering, the loop spins until the frame 215 ahead carries the
                        // current hash; near the end, where that frame is past the array, it plays
                        // straight away.
                        if (statusPlayer == PlayerStatus.BUFFERING) {
                            // Chờ tới khi dữ liệu phía trước 215 frame đã có hashcode hiện tại
                            if ((position / 4096) + 215 < statusFileArrayList.size
                                && statusFileArrayList[position / 4096 + 215] != this@MixStreamPlayer.hashCode
                            ) {
                                // Called on every spin while waiting, not once.
                                streamListener?.onShowUIWhenLoadSlow(getGetPosition().toLong())
                                continue
                            }
                            statusPlayer = PlayerStatus.PLAYING
                        } else if (statusPlayer == PlayerStatus.PLAYING) {
                            streamListener?.onHideUIWhenLoadSlow()
                            // A stale current frame drops back to buffering, and the listener is
                            // asked to refresh the effects.
                            if ((position / 4096) < statusFileArrayList.size
                                && statusFileArrayList[position / 4096] != this@MixStreamPlayer.hashCode
                            ) {
                                statusPlayer = PlayerStatus.BUFFERING
                                streamListener?.onUpdateEffectWhenLoadSlow()
                            }
                        }
                    } else {
                        // Past the last frame: rewind to the start and enter PAUSE, so neither
                        // buffering check runs until resumePlayer.
                        positionLock.lock()
                        position = 0
                        statusPlayer = PlayerStatus.PAUSE
                        randomAccessFilePlayer?.seek(0)
                        positionLock.unlock()
                        if (isSeekLastFrame) {
                            isSeekLastFrame = false
                            streamListener?.onPlayWhenSeekLastFrame()
                        } else {
                            // Without a pending last-frame seek, playback pauses and the listener
                            // is told it stopped.
                            pausePlayer()
                            streamListener?.onStopPlayer()
                            continue
                        }
                    }

                    // Held across reading, writing to the track and advancing, so seekTo waits for
                    // the current frame to finish.
                    positionLock.lock()
                    try {
                        // A failed read is reported through onError, and the buffer still plays
                        // with whatever it holds.
                        randomAccessFilePlayer?.readFully(buffer, 0, buffer.size)
                        convertBytesToFloats(buffer,floatArray,vocalVolume)
                        var max:Float=0f

                        // Peak absolute level of the frame, reported for a level meter.
                        for (i in 0 until floatArray.size-1 ){
                            max = java.lang.Math.max(max,Math.abs(floatArray[i]))
                        }
                        streamListener?.onRealVolume(max)
                    } catch (e: Exception) {
                        streamListener?.onError(e.message)
                    }
                    // When muted the frame isn't written, but the position still advances.
                    if (!isMutedPlayer()) {
                        audioTrack.setVolume(1.0f)
                        // The blocking write in stream mode is what paces the loop to the playback
                        // rate.
                        audioTrack.write(buffer, 0, buffer.size)
                    }
                    position += 4096
                    positionLock.unlock()


                    // Polls the pause flag every 500 ms, leaving early on interrupt.
                    while (pausedPlayer) {
                        delay(500L)
                        if (interrupted) {
                            break
                        }
                    }

                }
                } finally {
                    // Releases the lock if an exception left it held, then frees the file handle
                    // and the AudioTrack.
                    if (positionLock.isHeldByCurrentThread) {
                        positionLock.unlock()
                    }
                randomAccessFilePlayer?.close()
                audioTrack.flush()
                audioTrack.stop()
                audioTrack.release()
                }
                if (interrupted) {
                    playbackPlayer?.cancel()
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun playPlayer() {
        status = PlaybackState.play
        // Refuses to start a second playback loop while one is active.
        if (playbackPlayer?.isActive == true) {
            System.err.println("it plays yet, before you start again, stop it.")
            return
        }
        initThreadPlayer()
        // Start
        playbackPlayer?.start()
    }

    /**
     * Forces PLAYING, which also leaves the PAUSE state entered at end of file.
     */
    fun resumePlayer() {
        statusPlayer = PlayerStatus.PLAYING
        status = PlaybackState.play
        pausedPlayer = false
    }

    /**
     * The loop finishes the frame it is on and then waits in its pause poll.
     */
    fun pausePlayer() {
        status = PlaybackState.pause
        pausedPlayer = true
    }

    /**
     * Asks the server to re-render the current settings from the frame now playing.
     */
    fun onUpdateEffectWhenLoadSlow() {
        this.changeStream(getPositionFrame().toLong(), false, newEffects)
    }

    fun changeStreamOneNegotive() {
        this.changeStream(-1, false, newEffects)
    }
    /** One change at a time, in the order they are made: the server mixes for the request it got last. */
    private val changes = Dispatchers.IO.limitedParallelism(1)

    /**
     * Does nothing for null settings. Otherwise it stores them, then on the single-threaded
     * changes dispatcher optionally clears the audio queue, rehashes and sends UPDATE.
     */
    fun changeStream(position: Long, isReset: Boolean, newEffects: EffectSettings?) {
        newEffects?.let {
            this.newEffects = it
            CoroutineScope(changes).launch {
                if (isReset) {
                    lock.lock()
                    try {
                        // Done under lock so the read coroutine never sees a half-cleared queue.
                        tempDataAudio.reset()
                    } finally {
                        lock.unlock()
                    }
                }
                // The hash field is zeroed before serializing so the new hash depends only on the
                // settings, not on the previous hash.
                it.hashCode = 0
                val data = GsonUtils.serialize(it)!!
                // The hash is switched before the request goes out, so packets still in flight for
                // older settings fail the read coroutine's hash check.
                this@MixStreamPlayer.hashCode = hash(data)
                it.hashCode = this@MixStreamPlayer.hashCode
                // Converts the frame index to the sample sequence the server uses: frame 100
                // becomes 102400.
                updateStream(position * 1024, it)
            }.start()
        }
    }
    /**
     * Clears queued audio, moves the play position, then asks the server to render from the first
     * frame that lacks the current hash.
     */
    fun seekTo(positionLocal: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                lock.lock()
                try {
                    tempDataAudio.reset()
                } finally {
                    lock.unlock()
                }
                positionLock.lock()
                lastPosition = position / 4096
                // Milliseconds to frame: 5000 gives 5000 * 44100 / 1000 / 1024 = 215, so position
                // becomes 880640.
                val frame = positionLocal * 44100 / 1000 / 1024
                position = frame.toInt() * 4096

                // Tới frame cuối khi đang pause -> đánh dấu isSeekLastFrame
				if (getStatus() == PlaybackState.pause && positionLocal >=  (vocalDecoder?.getDuration() ?: 0)){
					if (vocalDecoder != null) {
						isSeekLastFrame = true
						position += 4096
					}
				}

                randomAccessFilePlayer?.seek(position.toLong())
                positionLock.unlock()
                // Backward seek: scans from the new frame up to the old one and requests rendering
                // from the first stale frame, sending one request at most.
                if ((lastPosition > (position / 4096)) && lastPosition < statusFileArrayList.size) {
                    // seek lại
                    for (i in (position / 4096)..lastPosition) {
                        // Nếu chưa có hashcode -> tải dòng thoi gian về
                        if (statusFileArrayList[i] != this@MixStreamPlayer.hashCode) {
                            updateStream(i * 1024L, newEffects)
                            break
                        }
                    }
                } else {
                    // Forward seek or no move: requests rendering only if the target frame itself
                    // is stale.
                    if ((frame < statusFileArrayList.size)) {
                        if (statusFileArrayList[frame.toInt()] != this@MixStreamPlayer.hashCode) {
                            updateStream(frame * 1024, newEffects)
                        }
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                if (positionLock.isHeldByCurrentThread) {
                    positionLock.unlock()
                }
            }
        }.start()
    }

    /**
     * Does nothing on connection failure; otherwise it installs the message parser and the close
     * and end handlers.
     */
    private fun handleConnectCompleted(e: Exception?, h: AsyncSocket) {
        if (e != null) {
            return
        }
        // Each chunk is copied into tempData, then as many complete messages as are buffered are
        // parsed. A message is a 2-byte length followed by a 1-byte type and length minus 1 bytes
        // of payload.
        h.dataCallback = DataCallback { emitter, bb ->
            val count = bb.remaining()
            val bytes = ByteArray(count)
            bb.get(bytes)
            // The library buffer is recycled as soon as its bytes are copied.
            bb.recycle()
            tempData.write(bytes, count)
            while (!getInterrupted()) {
                if (this.readStatus == ReadStatus.READLENGTH) {
                    val capacity = this.tempData.checkSpace(false)
                    // With fewer than 2 bytes, the parser waits for the next callback in
                    // READLENGTH.
                    if (capacity < 2) {
                        return@DataCallback
                    }
                    val length_buff = ByteArray(2)
                    this.tempData.read(length_buff, 2)
                    val byteBuffer = ByteBuffer.allocate(2)
                    byteBuffer.put(length_buff)
                    byteBuffer.flip()
                    // Read as big-endian, the ByteBuffer default, matching the framing
                    // sendRequestToSocket uses.
                    this.dataLength = byteBuffer.short

                    this.readStatus = ReadStatus.READDATA
                } else if (this.readStatus == ReadStatus.READDATA) {
                    val capacity = this.tempData.checkSpace(false)

                    val length = this.dataLength
                    // An incomplete body waits for more data; READDATA and dataLength carry over
                    // to the next callback.
                    if (capacity < length) {
                        return@DataCallback
                    }
                    if (length > 0) {
                        // get type of response
                        val type = ByteArray(1)
                        this.tempData.read(type, 1)
                        val typeValue = type[0]
                        // get another data
                        val responseData = ByteArray(this.dataLength - 1)
                        this.tempData.read(responseData, this.dataLength - 1)
                        this.readStatus = ReadStatus.READLENGTH

                        // 0x00 / 0x01 is Text response
                        if (typeValue.toInt() == 0x00 || typeValue.toInt() == 0x01) {
                            val responseStrData = String(responseData, Charset.forName("UTF8"))

                            val response =
                                GsonUtils.deserialize(responseStrData, StreamStatus::class.java)
                            this.streamListener?.onStatus(response)
                        } else if (typeValue.toInt() == 0x02) {
                            // 0x02 is an audio packet, queued with a 2-byte length prefix
                            val packetSize = responseData.size.toShort()
                            val packetBuffer = ByteBuffer.allocate(responseData.size + 2)
                            packetBuffer.putShort(packetSize)
                            packetBuffer.put(responseData)
                            packetBuffer.flip()
                            val packet = ByteArray(packetSize + 2)
                            packetBuffer.get(packet)
                            packetBuffer.clear()
                            this.lock.lock()
                            try {
                                // Back-pressure: above 1000000 queued bytes PAUSE is sent once.
                                // The packet is still queued.
                                if (this.tempDataAudio.checkSpace(false) > 1000000 && !this.isFullBuffer) {
                                    this.isFullBuffer = true
                                    this.pauseStream()
                                }
                                this.tempDataAudio.write(packet, packetSize + 2)
                            } finally {
                                this.lock.unlock()
                            }
                        }
                    } else {
                        // A zero length has no type byte, so the parser just goes back to reading
                        // a length.
                        this.readStatus = ReadStatus.READLENGTH
                    }
                }
                if (this.getInterrupted()) {
                    playListener?.cancel()
                    break
                }
            }
        }
        // Both a closed socket and an ended socket reach the listener as onError with a fixed
        // code.
        val stopPlay = CompletedCallback { ex -> onSocketClosed(ex) }
        h.closedCallback = stopPlay
        val closedStream = CompletedCallback { ex -> onSocketEnd(ex) }
        h.endCallback = closedStream
    }

    /**
     * Reader coroutine: takes one queued packet at a time, drops stale or out-of-range ones,
     * decodes the rest and writes the PCM at the packet's sequence offset. A running reader is not
     * started twice.
     */
    private fun initThreadReadData() {
        if (playbackReadData?.isActive == true) return
        // One decoder serves the reader's lifetime; it is closed when the loop exits on interrupt.
        val aacDecoder = AACDecoder()
        aacDecoder.init()
        playbackReadData = CoroutineScope(Dispatchers.IO).launch {
            while (!getInterrupted()) {
                var tempData: ByteArray? = null
                lock.lock()
                try {
                    if (tempDataAudio.checkSpace(false) > 0) {
                        val lengthBuff = ByteArray(2)
                        tempDataAudio.read(lengthBuff, 2)
                        val byteBuffer = ByteBuffer.allocate(2)
                        byteBuffer.put(lengthBuff)
                        byteBuffer.flip()
                        val length = byteBuffer.short
                        tempData = ByteArray(length.toInt())
                        tempDataAudio.read(tempData, length.toInt())
                        // Below 500000 queued bytes after a back-pressure pause, an UPDATE from
                        // sequence -1024 with the current settings resumes the stream.
                        if (tempDataAudio.checkSpace(false) < 500000 && isFullBuffer) {
                            isFullBuffer = false
                            changeStream(-1, false, newEffects)
                        }
                    }
                } catch (e: Exception) {
                    // On any read failure the whole queue is discarded rather than left
                    // misaligned.
                    tempDataAudio.reset()
                    e.printStackTrace()
                } finally {
                    lock.unlock()
                }
                // The packet body starts with an 8-byte sequence and an 8-byte effects hash,
                // followed by the encoded audio.
                if (tempData != null && tempData.size >= 16) {
                    val byteBuffer = ByteBuffer.wrap(tempData)
                    val sequence = byteBuffer.long
                    val hashCode = byteBuffer.long
                    // Packets rendered for settings other than the current ones are skipped.
                    if (hashCode != this@MixStreamPlayer.hashCode) {
                        continue
                    }
                    // The sequence is in samples; it must be non-negative and its frame, sequence
                    // / 1024, must lie in the status array.
                    if (sequence < 0 || sequence / 1024 >= statusFileArrayList.size) {
                        continue
                    }
                    val audioArr = ByteArray(byteBuffer.remaining())
                    val pcmDataOut = ByteArray(4096)
                    byteBuffer[audioArr]
                    try {
                        aacDecoder.decodeFrame(
                            audioArr,
                            pcmDataOut,
                            audioArr.size
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // Sample sequence to byte offset at 4 bytes per stereo frame: sequence
                        // 2048 is written at byte 8192, the start of frame 2.
                        randomAccessFileWriteEffect?.seek(sequence * 4)
                        randomAccessFileWriteEffect?.write(pcmDataOut)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }


                    // Reports the frame and hash just written; passing them to updateHashCodeArray
                    // is what marks that frame as ready for playback.
                    streamListener?.onUpdateBufferSeekbar(sequence / 1024, hashCode)
                }
                if (getInterrupted()) {
                    aacDecoder.close()
                    playbackReadData?.cancel()
                    break
                }
            }
        }
        // Start
        playbackReadData?.start()
    }



    /**
     * Asks the server to stop sending audio for this stream; changeStream or updateStream resumes
     * it.
     */
    fun pauseStream() {
        val h = PauseStreamRequest()
        h.streamName = nameStream

        val s = GsonUtils.serialize(h)
        this.sendRequestToSocket(mainRequest("PAUSE", s))
    }

    fun toggleMute(): Boolean {
        mutedPlayer = !mutedPlayer
        return isMutedPlayer()
    }

    /**
     * Sends CREATE only with non-null settings, and stores them as the current settings.
     */
    fun createStream(
        beatId: String?,
        performanceType: String,
        beatUrl: String?,
        vocalUrl: String?,
        key: String?,
        bpm: Long?,
        newEffects: EffectSettings?,
        language: String?,
        fromServer: String?,
        languagePersonal: String?,
    ) {
        newEffects?.let {
            this.newEffects = it
            val h = CreateStreamRequest()
            h.streamName = nameStream
            h.beatId = beatId
            h.beatUrl = beatUrl
            h.language = language
            h.fromServer = fromServer
            h.languagePersonal = languagePersonal
            // DUET gives RECORDING; otherwise language "en.yokara" gives YOUTUBE and anything else
            // gives SONG.
            h.beatType = if (performanceType.equals("DUET")) "RECORDING" else if (language == "en.yokara") "YOUTUBE" else "SONG"
            h.vocalUrl = vocalUrl
            h.key = key
            h.bpm = bpm
            // Hashed with the field zeroed, as in changeStream, and the result travels inside the
            // settings sent.
            it.hashCode = 0
            val data = GsonUtils.serialize(it)!!
            it.hashCode = hash(data)
            h.effects = it
            h.recordingType = this.type
            val value = GsonUtils.serialize(h)
            this.sendRequestToSocket(mainRequest("CREATE", value))
        }
    }
    /**
     * Wraps a serialized request with its action and the stream name; the payload is passed
     * through DigitalSignature.encryption before sending.
     */
    private fun mainRequest(
        action: String,
        streamCreationPayload: String
    ): RequestPacket {
        val h = RequestPacket()
        h.method = "POST"
        h.setParam("action", action)
        h.setParam("streamName", nameStream)
        h.setParam("parameters", DigitalSignature.encryption(streamCreationPayload))
        return h
    }

    private fun updateStream(position: Long, newEffects: EffectSettings?) {
        // Replaces the stored settings even when null is passed.
        this.newEffects = newEffects
        val h = UpdateStreamRequest()
        h.streamName = nameStream
        h.effects = newEffects
        h.position = position
        val s = GsonUtils.serialize(h)
        this.sendRequestToSocket(mainRequest("UPDATE", s))
    }

    /**
     * Sends a DONOTHING request for the current stream name.
     */
    fun doNothing() {
        val h = DoNothingRequest()
        h.streamName = nameStream
        val s = GsonUtils.serialize(h)
        this.sendRequestToSocket(mainRequest("DONOTHING", s))
    }
    /**
     * Picks a new random stream name on every call, even when a connection attempt is already
     * running and the call returns early.
     */
    fun setStreamListener(streamListener: StreamListener?, hostName: String?) {
        this.nameStream = UUID.randomUUID().toString()
        this.streamListener = streamListener
        if (this.playListener?.isActive == true) {
            return
        }
        this.playListener = CoroutineScope(Dispatchers.IO).launch {
            // Connects to hostName on port 9090. On success the parser is installed, the reader is
            // started and onConnectSuccess is sent.
            AsyncServer.getDefault().connectSocket(InetSocketAddress(hostName, 9090)) { ex, socket ->
                setSocket(socket)
                if (ex != null || socket == null) {
                    streamListener?.onConnectFail()
                    return@connectSocket
                }
                if (socket != null) {
                    handleConnectCompleted(ex, socket)
                }
                initThreadReadData()
                streamListener?.onConnectSuccess()
            }
        }
        this.playListener?.start()
    }

    private fun onConnectFailure(e: Exception?) {
        if (e != null) {
            this.streamListener?.onConnectFail()
        }
    }
    private fun onSocketClosed(e: Exception?) {
        this.streamListener?.onError("SOCKET_CLOSED");
    }

    private fun onSocketEnd(e: Exception?) {
        this.streamListener?.onError("SOCKET_END");
    }

    // Dừng 1 bài hát
    fun stopAll() {
        // Set first so the playback, reader and parser loops stop at their next check.
        this.interrupted = true
        // Stop it and release resources.
        beatDecoder?.apply {
            close()
            beatDecoder = null
        }
        vocalDecoder?.apply {
            close()
            vocalDecoder = null
        }
        // DESTROY is queued on the socket before the files are closed and the default AsyncServer
        // is stopped at the end.
        destroyStream()
        randomAccessFilePCM?.close()
        randomAccessFilePlayer?.close()
        randomAccessFileWriteEffect?.close()
        decodeThread?.cancel()
        playbackReadData?.cancel()
        playbackPlayer?.cancel()
        decodeThread = null
        playbackReadData = null
        playbackPlayer = null
        randomAccessFilePCM = null
        randomAccessFilePlayer = null
        randomAccessFileWriteEffect = null
        // An empty array makes any later frame lookup fall outside its range.
        statusFileArrayList = LongArray(0)
        stopReceivePcm()
    }

    private fun destroyStream() {
        val h = DestroyStreamRequest()
        h.streamName = nameStream
        val s = GsonUtils.serialize(h)
        this.sendRequestToSocket(mainRequest("DESTROY", s))
    }

    // PCM 16-bit little-endian -> float, âm lượng nhân theo lũy thừa 1.6666
    private fun convertBytesToFloats(bytes: ByteArray?, floats: FloatArray, volume: Float) {
        // Reads each pair of bytes as a little-endian short and scales it by volume^1.6666 /
        // 32768. With volume 1, a sample of 16384 gives 0.5.
        if (bytes == null) return
        for (i in floats.indices) {
            val s = ByteConverter.byteToShortLE(bytes[i * 2], bytes[i * 2 + 1])
            floats[i] = s.toFloat() * Math.pow(volume.toDouble(), 1.6666f.toDouble()).toFloat() / 32768.0f
        }
    }

    // Hash code

    private fun hash(str: String): Long {
        // Polynomial hash with multiplier 31 over the string's chars, wrapping on Long overflow;
        // equal serializations always give equal hashes.
        val seed = 1125899906842597L
        var hash = seed
        for (element in str) {
            hash = 31 * hash + element.code
        }
        return hash
    }
}
