/*
 * Chains two processors so that the input processor's output becomes the output processor's input.
 * The input processor writes into an intermediate ImageReader, and that reader's listener passes
 * images on. c must run before any frames flow, because it creates the reader and gives both
 * processors the size. The closed, bundleProcessed and closeCompleter flags are read and written
 * under lock. close marks the pipeline closed, closes both processors and then calls
 * releaseIfUnused, which closes the reader and completes the close future once both processors'
 * futures from b() have finished.
 */
package app.camera.capture

import android.media.ImageReader
import android.util.Size
import android.view.Surface

import app.bridge2.DispatchAdapter
import app.bridge2.DispatchRunnable

import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

class CaptureProcessorPipeline(
    val inputProcessor: androidx.camera.core.impl.i0_2,
    val maxImages: Int,
    outputProcessor: j0.k,
    executor: ExecutorService?
) : androidx.camera.core.impl.i0_2 {
    /**
     * Shared with MultiCallback kind 0, which stores closeCompleter under this same lock.
     */
    val lock = Any()

    var imageReader: b_2? = null

    var pendingImage: i0_2 ?= null
    var closed = false

    /**
     * Stays null until b first builds closeFuture, which is when MultiCallback captures the
     * completer; until then releaseIfUnused has nothing to complete.
     */
    var closeCompleter: t0.b_2.a_2<Void>? = null

    var closeFuture: t0.b_2.d_2? = null

    /**
     * Set by the first bundle accepted before close. After that, releaseIfUnused leaves the reader
     * open and b returns closeFuture instead of deriving a result from combinedFuture.
     */
    var bundleProcessed = false

    val outputProcessor: androidx.camera.core.impl.i0_2 = outputProcessor
    val executor: Executor?
    val combinedFuture: i0.m_2

    /**
     * Only the output processor sees the caller's surface; the input processor's surface is always
     * the intermediate reader created in c.
     */
    override  fun a(i: Int, surface: Surface?) {
        outputProcessor.a(i, surface)
    }
    override fun c(size: Size) {
        // The input processor writes into an intermediate YUV_420_888 reader.
        imageReader = b_2(ImageReader.newInstance(size.width, size.height, 35, maxImages))
        val surface = imageReader!!.surface
        val inputProcessorRef = inputProcessor
        // The reader surface must be set on the input processor before its size, and the listener
        // is registered last so no image arrives before both processors are configured.
        inputProcessorRef.a(35, surface)
        inputProcessorRef.c(size)
        outputProcessor.c(size)
        imageReader!!.e(PipelineImageListener(this), aj.b_2.U())
    }

    override fun b(): fi.g_2<Void?> {
        synchronized(lock) {
            return if (closed && !bundleProcessed) {
                    i0.f_2.h(
                        combinedFuture,
                        DispatchAdapter(1),
                        aj.b_2.U()
                    )
                } else {
                    // closeFuture is created once and then reused, so repeated calls share a
                    // single completer.
                    if (closeFuture == null) {
                        closeFuture = t0.b_2.a(MultiCallback(this, 0))
                    }
                    i0.f_2.f(closeFuture)
                }
            }
    }
    override fun close() {
        synchronized(lock) {
            // A repeated close returns here, so each processor is closed at most once.
            if (closed) {
                return
            }
            closed = true
        }
        inputProcessor.close()
        outputProcessor.close()
        releaseIfUnused()
    }

    override fun d(bundle: androidx.camera.core.impl.y0) {
        synchronized(lock) {
            if (closed) {
                return
            }
            bundleProcessed = true
        }
        // Only the first id in the bundle is used, so the bundle must contain at least one id.
        val id = bundle.a()[0] as Int
        val future = bundle.b(id)
        // The future must already be done, so get() does not block; both failure types are
        // rethrown as IllegalArgumentException.
        check(future.isDone)
        try {
            pendingImage = (future.get() as androidx.camera.core.j_2).F0()
        } catch (e: ExecutionException) {
            throw IllegalArgumentException("Can not successfully extract ImageProxy from the ImageProxyBundle.")
        } catch (e: InterruptedException) {
            throw IllegalArgumentException("Can not successfully extract ImageProxy from the ImageProxyBundle.")
        }
        inputProcessor.d(bundle)
    }

    fun releaseIfUnused() {
        val needToRelease: Boolean
        val processed: Boolean
        val completerToTrigger: t0.b_2.a_2<Void>?
        synchronized(lock) {
            // Values are copied under the lock so that the completion can be scheduled after the
            // lock is released.
            needToRelease = closed
            processed = bundleProcessed
            completerToTrigger = closeCompleter
            if (needToRelease && !processed) {
                imageReader?.close()
            }
        }
        if (needToRelease && !processed && completerToTrigger != null) {
            combinedFuture.h(
                DispatchRunnable(completerToTrigger, 1),
                aj.b_2.U()
            )
        }
    }

    init {
        val futures: MutableList<fi.g_2<Void?>> = ArrayList()
        futures.add(inputProcessor.b())
        futures.add(outputProcessor.b())
        // combinedFuture tracks the termination futures of both processors, taken once at
        // construction.
        combinedFuture = i0.f_2.b(futures)
        this.executor = executor
    }

}
