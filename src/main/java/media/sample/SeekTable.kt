package media.sample

import com.google.android.exoplayer2.extractor.SeekMap
import com.google.android.exoplayer2.extractor.SeekPoint
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Util

/**
 * Keyframe index of a single stream, used to look up seek points.
 */
class SeekTable constructor(
    streamIndex: Int,
    trackType: Int,
    @JvmField val duration: Long,
    @JvmField val timeScale: Int,
    @JvmField val dataSource: TrackOutput,
) {
    @JvmField
    var readPos: Int = 0

    @JvmField
    var writePos: Int = 0

    @JvmField
    var seekFrom: Int = 0

    @JvmField
    var seekTo: Int = 0

    @JvmField
    var frameIndex: Int = 0

    @JvmField
    val header: Int

    @JvmField
    val brand: Int

    @JvmField
    var sampleTimes: LongArray

    @JvmField
    var sampleOffsets: IntArray

    init {
        Assertions.checkArgument(trackType == 1 || trackType == 2)
        // Chunk ids: two ASCII digits of the stream index in the low bytes, the chunk type in the high bytes.
        val chunkType = if (trackType == 2) 1667497984 else 1651965952
        val tens = streamIndex / 10
        // The tens digit goes in the low byte and the ones digit in the byte above it. For stream
        // 12, tens is 1 and ones is 2, giving (50 shl 8) or 49. Both bytes are digits only for
        // stream indices 0 to 99.
        val digits = (streamIndex % 10 + 48) shl 8 or (tens + 48)
        this.header = chunkType or digits
        this.brand = if (trackType == 2) digits or 0x62640000 else -1
        sampleTimes = LongArray(512)
        sampleOffsets = IntArray(512)
    }

    fun samplePointAt(pos: Int): SeekPoint {
        // Integer division runs before the multiply, so each offset unit is a whole number of time
        // units. duration 10_000_000 and timeScale 100 give 100_000 per unit, so offset 3 maps to
        // 300_000.
        return SeekPoint(this.duration * 1 / this.timeScale * this.sampleOffsets[pos], this.sampleTimes[pos])
    }

    fun findSeekPoints(timeUs: Long): SeekMap.SeekPoints {
        // Only the first frameIndex slots are filled; the rest of the array stays zero.
        val offsets: IntArray = this.sampleOffsets.copyOf(this.frameIndex)
        // Converts the target time into offset units with the same truncated factor that
        // samplePointAt uses, so that exact matches compare equal.
        val time: Int = (timeUs / (this.duration * 1 / this.timeScale)).toInt()
        val idx: Int = Util.binarySearchFloor(offsets, time, true, true)
        // An exact hit needs only one point. Otherwise the floor entry is paired with the entry
        // after it, or repeated when it is the last filled slot of the array.
        if (this.sampleOffsets[idx] == time) {
            val point = this.samplePointAt(idx)
            return SeekMap.SeekPoints(point, point)
        } else {
            val first = this.samplePointAt(idx)
            return if (idx + 1 < offsets.size) {
                SeekMap.SeekPoints(first, this.samplePointAt(idx + 1))
            } else {
                SeekMap.SeekPoints(first, first)
            }
        }
    }
}
