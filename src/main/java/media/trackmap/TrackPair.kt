/*
 * An immutable TrackMap holding one value per track, fixed at construction.
 */
package media.trackmap

class TrackPair<T>(private val video: T, private val audio: T) : TrackMap<T> {
    override fun video(): T = video

    override fun audio(): T = audio
}
