package render.util

import android.opengl.GLES20

object GlUtils {
    /** Throws when the last GL call left an error. */
    @JvmStatic
    fun checkGlError(opName: String) {
        val error = GLES20.glGetError()
        if (error != GLES20.GL_NO_ERROR) {
            throw RuntimeException("$opName: glError 0x${Integer.toHexString(error)}")
        }
    }
}
