package render.gl

import java.nio.FloatBuffer

/**
 * A shape drawn from a buffer of 2D vertices.
 */
abstract class QuadDrawable {
    abstract fun draw()

    abstract fun getVertexBuffer(): FloatBuffer

    companion object {
        /** x and y for each vertex. */
        const val COORDS_PER_VERTEX: Int = 2
    }
}
