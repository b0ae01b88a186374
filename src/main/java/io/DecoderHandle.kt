package io

import android.media.MediaCodec
import java.nio.ByteBuffer

/** A started decoder and access to its input buffers. */
class DecoderHandle(@JvmField val decoder: MediaCodec) {
    @JvmField
    val buffers: Buffers = Buffers(decoder)

    class Buffers(private val codec: MediaCodec) {
        fun getInputBuffer(index: Int): ByteBuffer = codec.getInputBuffer(index)!!
    }
}
