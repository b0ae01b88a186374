/*
 * One class implements many unrelated callback interfaces. target holds the object each call works
 * on, and kind picks the branch wherever one method serves several uses. Methods cover
 * close-completer capture for two camera processors, loading a tensor file and dispatching rules
 * over it, Flutter host-API message handlers, player listener events, and billing and Firebase
 * callbacks. Each method casts target to the type it expects, so a target that does not match the
 * kind used at construction fails with ClassCastException.
 */
package app.camera.capture

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewConfiguration
import android.webkit.CookieManager

import app.bridge2.DispatchCallback
import app.bridge2.DispatchTask

import com.android.billingclient.api.SkuDetails
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.MultiFactorSession
import com.google.firebase.auth.internal.zzaj
import com.google.firebase.inject.Provider
import com.google.firebase.messaging.FirebaseMessaging

import ds.k1_2
import ds.n1_2
import ds.p1_2

import io.flutter.plugins.firebase.auth.l1_2
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects

import org.json.JSONArray
import org.json.JSONObject

// Shared callback object; kind selects which behaviour a call site gets.
class MultiCallback(val target: Any?, val kind: Int)
    : t0.b_2.c_2, androidx.camera.core.h_2.h_3.b_2, OnSuccessListener<Any?>, x2.j_2.a_2,
    k3.q_2.f_2, n7.a_2, OnFailureListener, tb.h_2.a_2, ld.b_2.a_2, ef.m_2.a_2, ef.e, xk.a_2.a_3,
    SuccessContinuation<Any?, Any?>, zq.b_2.c_2, k7.g_2 {


    /**
     * Kind 0 stores the completer on the pipeline under its lock so that releaseIfUnused can
     * complete it later; any other kind stores it on a j0.k. The returned string labels the close
     * future.
     */
    override fun i(completer: t0.b_2.a_2<Void>?): Any = when(this.kind){
      0 -> {
          val p0 = (this.target as CaptureProcessorPipeline)
          synchronized(p0.lock) {
              p0.closeCompleter = completer
              "CaptureProcessorPipeline-close"
          }
      }
        else -> {  this.setProcessorCompleter(completer)
          "YuvToJpegProcessor-close" }
    }

    private fun setProcessorCompleter(completer: t0.b_2.a_2<Void>?) {
        // Uses the target's b field as the lock while writing its i field.
        val `this` = (target as j0.k)
        synchronized(`this`.b) {
            `this`.i = completer
        }
    }

    override fun a(file: File) {
          val p1 = (this.target as List<ub.c_2.b_2>)
        // File layout: little-endian length of a JSON header of tensor shapes, the header, then the packed floats.
        var hist: HashMap<String, ub.a_2>? = null
        // Parsing is skipped when ec.a_2.b reports ub.e. An Exception leaves hist null, and any
        // other Throwable is passed to ec.a_2.a.
        if (!ec.a_2.b(ub.e::class.java)) {
            try {
                val stream: InputStream = FileInputStream(file)
                // available() is treated as the file size, and the whole file is read into bytes
                // before parsing.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // At least four bytes are needed for the length prefix; a shorter file leaves hist
                // null.
                if (available >= 4) {
                    val buffer = ByteBuffer.wrap(bytes, 0, 4)
                    buffer.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLength = buffer.int
                    // Tensor data starts right after the header; for example, jsonLength 20 puts
                    // the first tensor at byte 24.
                    var offset = jsonLength + 4
                    if (available >= offset) {
                        val json = JSONObject(String(bytes, 4, jsonLength, cw.a_2.b))
                        val names: JSONArray = json.names()
                        val length = names.length()
                        val keys = arrayOfNulls<String>(length)
                        for (index in 0 until length) {
                            keys[index] = names.getString(index)
                        }
                        if (length > 1) {
                            // Keys are sorted, so the packed tensors must appear in the file in
                            // sorted key order.
                            Arrays.sort(keys)
                        }
                        val parsed = HashMap<String, ub.a_2>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) {
                                continue
                            }
                            val shapeArray = json.getJSONArray(key)
                            val rank = shapeArray.length()
                            val shape = IntArray(rank)
                            // count is the product of the dimensions; shape [2,3] gives count 6
                            // and 24 bytes, and a rank-0 shape gives count 1.
                            var count = 1
                            for (dim in 0 until rank) {
                                shape[dim] = shapeArray.getInt(dim)
                                count *= shape[dim]
                            }
                            val byteCount = count * 4
                            val end = offset + byteCount
                            // A truncated tensor stops the loop, and the whole map is discarded
                            // rather than kept partly filled.
                            if (end > available) {
                                complete = false
                                break
                            }
                            val dataBuffer = ByteBuffer.wrap(bytes, offset, byteCount)
                            dataBuffer.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = ub.a_2(shape)
                            // Copies exactly count floats into the tensor's c array.
                            dataBuffer.asFloatBuffer().get(tensor.c, 0, count)
                            parsed[key] = tensor
                            offset = end
                        }
                        if (complete) {
                            hist = parsed
                        }
                    }
                }
            } catch (ignored: Exception) {
            } catch (throwable: Throwable) {
                ec.a_2.a(ub.e::class.java, throwable)
            }
        }
        var histMapped: HashMap<String, Any?>? = null
        if (hist != null) {
            val renamed = HashMap<String, Any?>()
            // Names found in the mapping are renamed and other names are kept. A null mapping or a
            // name mapped to null discards the whole result when any entry exists. If two names
            // map to the same key, the later one in HashMap iteration order wins.
            var mapping: Map<String, String?>? = null
            if (!ec.a_2.b(ub.b_2::class.java)) {
                try {
                    mapping = ub.b_2.m as Map<String, String?>?
                } catch (throwable: Throwable) {
                    ec.a_2.a(ub.b_2::class.java, throwable)
                    mapping = null
                }
            }
            var complete = true
            for ((name, tensor) in hist) {
                if (mapping == null) {
                    complete = false
                    break
                }
                var key = name
                if (mapping.containsKey(name)) {
                    val mapped = mapping[name]
                    if (mapped == null) {
                        complete = false
                        break
                    }
                    key = mapped
                }
                renamed[key] = tensor
            }
            if (complete) {
                histMapped = renamed
            }
        }
        var histCorrected: ub.b_2? = null
        // An exception from the ub.b_2 constructor is swallowed, leaving histCorrected null, so no
        // rules are run.
        try {
            if (histMapped != null) {
                histCorrected = ub.b_2(histMapped)
            }
        } catch (ignored: Exception) {
        }
        if (histCorrected != null) {
            for ( rule in p1) {
                // The cache file name combines the rule's a and d fields.
                val ruleFileName = "${rule.a}_${rule.d}_rule"
                val ruleCallback = DispatchCallback(11, rule, histCorrected)
                val localRulePath = File(ub.e.a(), ruleFileName)
                val ruleUri = rule.c
                // When a URI exists and no cached file does, tb.h_2 is executed with the URI, path
                // and callback. Otherwise the callback runs at once with the local path, even if
                // that file does not exist.
                if (ruleUri != null && !localRulePath.exists()) {
                   tb.h_2(
                        ruleUri,
                        localRulePath,
                        ruleCallback
                    ).execute()
                } else {
                    ruleCallback.a(localRulePath)
                }
            }
        }
    }

    override fun accept(value: Any?) {
        (value as sd.f_2.a_2).e(this.target as Exception)
    }
    /**
     * Sends the error to the event sink, using toString as the code and toDescription as the
     * message.
     */
    override fun b(error: n7.b_2): Unit = (this.target as io.flutter.plugin.common.EventChannel.EventSink).error(
        error.toString(),
        error.toDescription(),
        null
    )

    /**
     * Returns 1 only when the selection's b equals either format.n or k3.q_2.b(format) and
     * c(format, false) is true; otherwise returns 0.
     */
    override fun e(p0: Any?): Int {
        val format = (target as u2.m_2)
        val trackSelection =  p0 as k3.l_2
        return if ((trackSelection.b == format.n ||
                    trackSelection.b == k3.q_2.b(format)) &&
            trackSelection.c(
                format,
                false
            )
        ) 1 else 0
    }

    override fun f(crashlyticsRegistrarProvider: Provider<*>) {
        val el = (this.target as kj.d_2)
        (crashlyticsRegistrarProvider.get() as xl.a_2).a(el)
        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
    }


    /**
     * Each kind handles a message whose arguments are in p0; replies go through p1.d or through a
     * wrapper around p1.
     */
    override fun g(p0: Any?, p1: zq.a_2) {
        when (this.kind) {
            21 -> {
                val wrapped = ArrayList<Any?>()
                val sessionId = (p0 as ArrayList<*>)[0] as String?
                val result = l1_2(wrapped, p1)
                // The session is looked up by the id in the first argument and then cast to zzaj,
                // whose e field selects the FirebaseAuth instance; the result arrives through the
                // completion listener.
                val session = io.flutter.plugins.firebase.auth.s_2.b.get(sessionId) as MultiFactorSession?
                com.google.android.gms.common.internal.n_2.j(session)
                val authSession = session as zzaj
                FirebaseAuth.getInstance(authSession.e.zza()).zza(authSession)
                    .addOnCompleteListener(io.flutter.plugins.firebase.auth.k(result, 2))
            }

            22 -> {
                val hostApi = (this.target as  sr.f_2.b_2)
                val wrapped = ArrayList<Any?>()
                val inpArray = (p0 as ArrayList<*>)
                val pathString = inpArray[0] as String?
                val sdk = inpArray[1] as sr.f_2.e?
                val reply = sr.g_2(wrapped, p1)
                val plugin = hostApi as sr.a_2
                val completerSrc = TaskCompletionSource<Any?>()
                // The work runs on FlutterFirebasePlugin.cachedThreadPool, and this handler
                // returns without waiting; sr.a_2.b receives the completion source together with
                // the reply.
                FlutterFirebasePlugin.cachedThreadPool.execute(
                    DispatchTask(
                        plugin,
                        sdk,
                        pathString,
                        completerSrc
                    )
                )
                sr.a_2.b(completerSrc, reply)
            }
            24 -> {
                val pathApi = (this.target as io.flutter.plugins.pathprovider.a_2.b_2)
                var wrapped = ArrayList<Any?>()
                try {
                    val context: Context = (pathApi as io.flutter.plugins.pathprovider.c_2).a_7
                    val dir = context.getDir("flutter", 0)
                    // If getDir returns null, the path falls back to app_flutter under the
                    // directory from es.a_2.a. Any Throwable is turned into an error list instead.
                    wrapped.add(0, (dir ?: File(es.a_2.a(context), "app_flutter")).path)
                } catch (throwable: Throwable) {
                    wrapped = io.flutter.plugins.pathprovider.a_2.a(throwable)
                }
                p1.d(wrapped)
            }
            25 ->  {
                val p0st = (this.target as `as`.b_2.b_3)
                var wrapped = ArrayList<Any?>()
                val p1st = (p0 as ArrayList<*>)
                val key = p1st[0] as String?
                val values = p1st[1] as List<*>?
                try {
                    val preferences = p0st as `as`.a_2
                    val editor = preferences.a.edit()
                    // The list is stored as a single string: a fixed prefix followed by the
                    // encoding from preferences.b.i. The reply carries the boolean returned by
                    // commit.
                    val encoded = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + preferences.b.i(values)
                    wrapped.add(0, editor.putString(key, encoded).commit())
                } catch (throwable: Throwable) {
                    wrapped = `as`.b_2.a(throwable)
                }
                p1.d(wrapped)
            }
            26 -> {
                val me = (
                        this.target as ds.f0_2)
                val posArg = (p0 as List<Any?>)
                val cookieManager = posArg[0] as CookieManager
                val url = posArg[1] as String
                val  value = posArg[2] as String
                // In this branch and the next ones, the reply is k.o0(null) on success or k.i(e)
                // for any Throwable, so failures are reported and not thrown.
                p1.d(try {
                    (me as ds.k).apply {
                        cookieManager.setCookie(url, value)
                    }
                    androidx.constraintlayout.widget.k.o0(null)
                } catch (e:Throwable){
                    androidx.constraintlayout.widget.k.i(e)
                })
            }
            27 -> {
                val me =
                    (this.target as ds.i0_2)
                val posArgs = (p0 as List<Any?>)[0] as Long
                p1.d(
                    try {
                        val take =
                            ((me as ds.q_2).a as k1_2).b
                        // The Long from the first argument goes to take.b along with a ds.q_2.a_2
                        // built from the target.
                        take.b(posArgs, ds.q_2.a_2(me))
                        androidx.constraintlayout.widget.k.o0(null)
                    } catch (e: Throwable) {
                        androidx.constraintlayout.widget.k.i(e)
                    }
                )
            }
            28 -> {
                val me = (this.target as ds.r0_2)
                val posArgs = (p0 as List<Any?>)
                val view = posArgs[0] as View
                // Both Longs are truncated to Int by toInt before scrolling.
                val scrollX = posArgs[1] as Long
                val scrollY = posArgs[2] as Long
                p1.d(try {
                    (me as n1_2).apply{
                        view.scrollTo(scrollX.toInt(), scrollY.toInt())
                    }
                    androidx.constraintlayout.widget.k.o0(null)
                } catch (e:Throwable){
                    androidx.constraintlayout.widget.k.i(e)
                })
            }
            else ->  {
                val p0st =
                    (this.target as ds.s0_2)
                val p1st = (p0 as List<Any?>)
                val chromeClient = p1st[0] as p1_2.b_2
                // The Boolean argument is written directly into the chrome client's e field.
                val verticalScrollbar = p1st[1] as Boolean
                p1.d(try {
                    (p0st as p1_2).apply{
                        chromeClient.e = verticalScrollbar
                    }
                    androidx.constraintlayout.widget.k.o0(null)
                } catch (e:Throwable){
                    androidx.constraintlayout.widget.k.i(e)
                })
            }
        }
    }

    override fun invoke(p1st: Any?) {
        // Each kind passes the target's data to the listener; kind 7 ignores the target.
        when (this.kind) {
            5 -> {
                val f = (this.target as u2.d0_2)
                (p1st as u2.x_2.b_2).N(f)
            }
            6 -> {
                val h = (this.target as b3.z0_2)
                (p1st as u2.x_2.b_2).onPlayerStateChanged(h.l, h.e)
            }
            7 -> (p1st as c3.b_2)
                .P()
            14 -> {
                val metadata = (this.target as ge.a_2)
                (p1st as od.x0_2.c_2).onMetadata(metadata)
            }

            else    -> {
                val videoSize = (this.target as ff.p_2)
                (p1st as od.x0_2.c_2)
                    .onVideoSizeChanged(videoSize)
            }
        }
    }


    /**
     * Converts the billing result with a0_2.a and reports it to the target as a success; the
     * purchase token is not used.
     */
    override fun j(billingResult: com.android.billingclient.api.a_2?, purchaseToken: String?) {
        (this.target as io.flutter.plugins.inapppurchase.e.z_2)
            .success(io.flutter.plugins.inapppurchase.a0_2.a(billingResult))
    }

    /**
     * The exception is ignored; if target is not null, it receives the errorWhileAcquiringPosition
     * error.
     */
    override fun onFailure(e: Exception) {
        (target as n7.a_2?)
            ?.b(n7.b_2.errorWhileAcquiringPosition)
    }
    fun onSkuDetailsResponse(result: com.android.billingclient.api.a_2, skuDetailsList: ArrayList<*>?) {
        (this.target as bb.b_2).apply {
            // Code 0 with at least one entry builds flow params from the first SkuDetails only and
            // passes them with the target's b to d. A null or empty list reports that the item was
            // not found, and a nonzero code reports b.
            if (result.a == 0) {
                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    val flowParams = k7.e.a_2().apply {
                        d = ArrayList<SkuDetails>().apply {
                            add(skuDetailsList[0] as SkuDetails)
                        }
                    }.a()
                    d(b, flowParams)
                } else {
                    c("Purchase Item not Found")
                }
            } else {
                c(" Error " + result.b)
            }
        }
    }

    override fun then(results: Any?): Task<Any?> = when(this.kind){
        // For kind 18 the task holds null when tokenResult.a() is not null, and b() otherwise. Any
        // other kind ignores results and returns the target's a() task.
        18 -> {
            val functions = (this.target as com.google.firebase.functions.a_2)
            val tokenResult = results as cj.a_2
            val s: String?
            if (tokenResult.a() != null) {
                Objects.toString(tokenResult.a())
                s = null
            } else {
                s = tokenResult.b()
            }
            Tasks.forResult<Any?>(s)
        }
        else -> {
            val functions = (this.target as ul.f_2)
            val messaging = (results as Void?)
            functions.a() as Task<Any?>
        }
    }

    override fun onSuccess(result: Any?) {
        when (this.kind) {
            // Kind 4 treats target as a function and calls it with the result.
            4 -> (this.target as (Any?) -> Any?).invoke(result)
            else -> {
                val messaging = (this.target as FirebaseMessaging)
                val subscriber = (result as el.i0_2)
                val autoInit = messaging.f
                // The flag is read under autoInit's lock after a(); a null flag falls back to the
                // app's default data-collection setting, and subscriber.g() runs only when the
                // value is true.
                val enabled = synchronized(autoInit) {
                    autoInit.a()
                    val flag = autoInit.d
                    flag ?: messaging.a.isDataCollectionDefaultEnabled()
                }
                if (enabled) {
                    subscriber.g()
                }
            }
        }
    }

    override fun execute(): Any? {
        // Returns whatever f produces on the target.
        return (this.target as kd.c_2).f()
    }
    fun getMinFlingVelocity(): Any {
        // Returns the scaled minimum fling velocity, in pixels, boxed as Any.
        return (this.target as ViewConfiguration).scaledMinimumFlingVelocity
    }
}
