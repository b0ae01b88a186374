package media.trackmap

/** One value for the video track and one for the audio track. */
interface TrackMap<T> {
    fun video(): T

    fun audio(): T

    object Defaults {
        @JvmStatic
        fun video(map: TrackMap<*>): Any? = map.video()

        @JvmStatic
        fun audio(map: TrackMap<*>): Any? = map.audio()
    }
}
