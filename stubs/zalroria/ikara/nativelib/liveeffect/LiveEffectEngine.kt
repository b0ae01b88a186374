// Stand-in for the native audio engine behind IkaraRecorder (the library liveEffect: microphone
// capture, beat playback and the live effects). It plays and records nothing. It keeps what the
// recorder sets, runs a clock while started (the current frame advances in real time at the
// stream's sample rate, and the queued beat samples drain at the same pace), and feeds the recorder
// silent microphone data in 4096-byte chunks through IkaraRecorder.onData, as the native engine
// calls it, so a take leaves a vocal file. It is reached through a Robolectric shadow of
// IkaraRecorder's external methods (src/test/java/.../ShadowIkaraRecorder.java, registered for the
// whole run in src/test/resources/robolectric.properties).
package zalroria.ikara.nativelib.liveeffect

object LiveEffectEngine {
    private const val RECORDER = "zalroria.ikara.nativelib.record.IkaraRecorder"
    private const val CHUNK_FRAMES = 1024
    private const val TICK_MS = 10L

    @Volatile var created = false; private set
    @Volatile var playing = false; private set
    @Volatile var currentFrame = 0L; private set
    var sampleRate = 48000; private set
    var framesPerBurst = 192; private set
    var maxPower = 0; private set
    var api = 0; private set
    var beatVolume = 100; private set
    var vocalVolume = 100; private set
    var delay = 0; private set
    var reverb = 0; private set
    var bass = 0; private set
    var treble = 0; private set
    var variableDelay = 0; private set
    var earBack = false; private set
    var mc = false; private set
    var micStarted = false; private set
    var playSoundMC = false; private set
    var recordMode = false; private set

    /** Beat frames handed over and not yet played. */
    @Volatile var queuedBeatFrames = 0L; private set
    @Volatile private var queuedMCFrames = 0L
    @Volatile private var mcEnded = false
    private var micFrames = 0L
    private var clock: Thread? = null

    @Synchronized fun create(): Boolean {
        created = true
        playing = false
        currentFrame = 0
        queuedBeatFrames = 0
        queuedMCFrames = 0
        micFrames = 0
        return true
    }

    @Synchronized fun destroy() {
        playing = false
        created = false
        clock?.interrupt()
        clock = null
    }

    fun stop() {
        playing = false
    }

    fun pause() {
        playing = false
    }

    @Synchronized fun start() {
        if (currentFrame < 0) currentFrame = 0
        playing = true
        if (clock?.isAlive != true) {
            clock = Thread(::runClock, "liveEffect-standin").apply { isDaemon = true; start() }
        }
    }

    fun setDefaultStreamValues(sampleRate: Int, framesPerBurst: Int, maxPower: Int) {
        this.sampleRate = sampleRate
        this.framesPerBurst = framesPerBurst
        this.maxPower = maxPower
    }

    fun setAPI(api: Int): Boolean {
        this.api = api
        return true
    }

    fun setBeatVolume(value: Int) { beatVolume = value }
    fun setVocalVolume(value: Int) { vocalVolume = value }
    fun setDelay(value: Int) { delay = value }
    fun setReverb(value: Int) { reverb = value }
    fun setBass(value: Int) { bass = value }
    fun setTreble(value: Int) { treble = value }
    fun setVariableDelay(value: Int) { variableDelay = value }
    fun setEarBack(on: Boolean) { earBack = on }

    fun setIsMC(onMic: Boolean, startMic: Boolean) {
        mc = onMic
        micStarted = startMic
    }

    fun setIsPlaySoundMC(value: Boolean) {
        playSoundMC = value
        if (value) mcEnded = false
    }

    fun setCurrentFrame(frame: Long) {
        currentFrame = frame
    }

    /** Asks for beat samples while less than a second of them is queued. */
    fun isGenSoundTouch(): Boolean = queuedBeatFrames < sampleRate

    fun isGenSoundMC(): Boolean = mc && queuedMCFrames < sampleRate

    /** length counts floats of interleaved stereo. */
    fun setFloatArray(floats: FloatArray, length: Int, isModeRecord: Boolean) {
        recordMode = isModeRecord
        queuedBeatFrames += length / 2
    }

    /** A chunk of length 0 marks the end of the MC sound. */
    fun setFloatArrayMC(floats: FloatArray, length: Int) {
        if (length <= 0) mcEnded = true else queuedMCFrames += length / 2
    }

    fun resetRingFloat() {
        queuedBeatFrames = 0
    }

    fun resetRingMCFloat() {
        queuedMCFrames = 0
    }

    private fun runClock() {
        var last = System.nanoTime()
        try {
            while (created) {
                Thread.sleep(TICK_MS)
                val now = System.nanoTime()
                val frames = (now - last) * sampleRate / 1_000_000_000L
                last = now
                if (!playing || frames <= 0) continue
                currentFrame += frames
                queuedBeatFrames = (queuedBeatFrames - frames).coerceAtLeast(0)
                if (playSoundMC) {
                    queuedMCFrames = (queuedMCFrames - frames).coerceAtLeast(0)
                    if (mcEnded && queuedMCFrames == 0L) {
                        mcEnded = false
                        callRecorder("onPlaySoundForMcSuccess")
                    }
                }
                micFrames += frames
                while (micFrames >= CHUNK_FRAMES && playing) {
                    micFrames -= CHUNK_FRAMES
                    val silence = ByteArray(CHUNK_FRAMES * 4)
                    callRecorder("onData", silence, ByteArray(CHUNK_FRAMES * 4), 0)
                }
            }
        } catch (e: InterruptedException) {
            // destroyed
        }
    }

    /** Calls one of the recorder's static callbacks by name, as the native engine does through JNI. */
    private fun callRecorder(name: String, vararg args: Any) {
        val method = callbacks.getOrPut(name) {
            val recorder = Class.forName(RECORDER, true, LiveEffectEngine::class.java.classLoader)
            recorder.methods.first { it.name == name && it.parameterCount == args.size }
        }
        method.invoke(null, *args)
    }

    private val callbacks = java.util.concurrent.ConcurrentHashMap<String, java.lang.reflect.Method>()
}
