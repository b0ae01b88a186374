/*
 * Draws a quad that covers all of clip space as a triangle strip, using four corner vertices held
 * in a direct, native-order float buffer built once per instance.
 */
package render.gl

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import render.util.GlUtils

class FullScreenQuad : QuadDrawable() {
    @JvmField
    val vertexBuffer: FloatBuffer

    override fun draw() {
        GlUtils.checkGlError("glDrawArrays start")
        with(getVertexBuffer()) { GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, limit() / COORDS_PER_VERTEX) }
        GlUtils.checkGlError("glDrawArrays end")
    }

    override fun getVertexBuffer(): FloatBuffer {
        return this.vertexBuffer
    }

    companion object {
        @JvmField
        @Deprecated("Use getVertexBuffer() instead.")
        val VERTICES = floatArrayOf(-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f)
    }

    init {
        // The buffer holds 8 floats of 4 bytes each; clear() rewinds it to position 0 with limit
        // 8, and draw divides that limit by COORDS_PER_VERTEX to get the vertex count.
        val buffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
        buffer.put(VERTICES)
        buffer.clear()
        vertexBuffer = buffer
    }
}
