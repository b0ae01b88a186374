/*
 * Implements many unrelated callback interfaces in one class, and the integer kind fixed at
 * construction picks the branch each override runs. Overrides that branch on kind test particular
 * values and send every other value to a default branch, so an instance gives a meaningful result
 * only from the methods that match its kind. Arguments arrive loosely typed and are cast to the
 * expected type, so a mismatched argument throws ClassCastException. No state is held beyond kind,
 * and the factory and parsing methods build new objects on each call.
 */
package app.events

import android.content.Context
import android.content.pm.ApplicationInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.JsonReader

import androidx.camera.core.impl.w1_2

import app.events.b_2

import com.android.billingclient.api.BillingResult
import com.google.common.collect.n0_2

import ii.c0_2
import ii.e0_2
import ii.f0_2

import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException

import od.j0_2
import od.j1_2

import p3.i0_2

import ti.k0_2

/** Shared callback whose behaviour is selected by [kind]. */
class MultiDispatcher(
  @JvmField val kind: Int
) : x2.j_2.a_2,
    w1_2.a_2,
    x2.d_2,
    y3.q_2,
    k7.g_2,
    zb.s_2.a_2,
    kd.m_2.a_2,
    od.g_2.a_2,
    ef.e,
    td.l_2,
    oi.b_2.a_2,
    oi.p_2.a_2,
    tl.e.a_2,
    qj.a_2.a_3,
    com.it_nomads.fluttersecurestorage.ciphers.j_2 {
  /**
   * Keeps only kind; owner, s, l and l1 are discarded, so both constructors give identical
   * behaviour.
   */
  constructor(owner: b_2.a_2?, s: String?, l: Long, l1: Long, kind: Int) : this(kind)

  override fun a(factory: v4.o_2.a_2?): y3.q_2 {
    return this
  }

  /**
   * Kind 2 calls c(), kind 3 releases the b field, and kind 17 calls a() on the listener; every
   * other kind casts p1 to pe.z_2.b_2 and releases its b.
   */
  override fun accept(p1: Any?) {
    when (this.kind) {
      2 ->  {
        (p1 as g3.f_2.a_2).c()
      }
      3 ->  {
        (p1 as i0_2.b_2).b.release()
      }
      17 ->  {
        val listener: sd.f_2.a_2 = p1 as sd.f_2.a_2
        listener.a()
      }
      else ->  {
        (p1 as pe.z_2.b_2).b.release()
      }
    }
  }

  /**
   * Each call advances the cursor one row. Kind 11 returns the new row's first column as a Long,
   * or 0L once the cursor is exhausted, so rows 7 then 9 give 7, 9, 0; other kinds return only
   * whether a row was reached.
   */
  override fun apply_2(p1: Any?): Any? {
    when (this.kind) {
      11 ->  {
        val cursor: Cursor = p1 as Cursor
        kd.m_2.f
        return if (cursor.moveToNext()) cursor.getLong(0) else 0L
      }
      else ->  {
        return (p1 as Cursor).moveToNext()
      }
    }
  }

  /**
   * The key is cast but never read; a non-null key of another type throws, and each call returns a
   * new qi.b_2.
   */
  override fun b(key: com.google.common.reflect.a_2?): Any {
    qi.b_2.a
    key as pi.g_2?
    return qi.b_2()
  }

  override fun c(uri: Uri?, map: Map<String, List<String>>?): Array<y3.m_2> {
    return createExtractors()
  }

  override fun c_5(uri: Uri?, map: Map<String, List<String>>?): Array<td.h_2?> {
    return createSources()
  }

  fun createExtractors(): Array<y3.m_2> {
    return arrayOf<y3.m_2>(e5.e(0))
  }

  fun createSources(): Array<td.h_2?> {
    // Slot 0 is filled below, so callers never see a null despite the nullable element type.
    val extractors = arrayOfNulls<td.h_2>(1)
    val adjuster = ef.b0_2(0L)
    com.google.common.collect.v_2.b
    val emptyList: n0_2 = n0_2.e
    val payloadFactory = de.g_2(emptyList)
    extractors[0] = de.c0_2(adjuster, payloadFactory)
    return extractors
  }

  override fun d(jsonReader: JsonReader?): Any? {
    return qj.a_2.g(jsonReader)
  }

  /**
   * ApplicationInfo.minSdkVersion exists from API 24, so older devices and a null applicationInfo
   * give an empty string; minSdkVersion 21 gives "21".
   */
  override fun e(context: Context): String {
    val applicationInfo: ApplicationInfo?
    var lst: String
    applicationInfo = context.applicationInfo
    if (applicationInfo != null && Build.VERSION.SDK_INT >= 24) {
      lst = applicationInfo.minSdkVersion.toString()
    } else {
      lst = ""
    }
    return lst
  }

  /**
   * Kind 23 parses a serialized AES-GCM key and every other kind an XChaCha20-Poly1305 key. A
   * wrong type URL fails with IllegalArgumentException before parsing; only protobuf parse errors
   * become GeneralSecurityException, so version and size exceptions pass through unchanged.
   */
  override fun f(serializedKey: oi.u_2?): com.google.common.reflect.a_2 {
    when (this.kind) {
      23 ->  {
        val serialization = serializedKey as oi.s_2
        ii.q_2.a_7
        if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
          throw IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters")
        }
        try {
          val protoKey = ti.l_2.H(serialization.c, com.google.crypto.tink.shaded.protobuf.p_2.a())
          if (protoKey.F() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          val size = protoKey.E().size()
          // A 20-byte key fails here with "Invalid key size 20"; 16, 24 and 32 bytes pass.
          if (size != 16 && size != 24 && size != 32) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                size))
          }
          val keySize: Int? = size
          // IV and tag sizes are fixed at 12 and 16, not read from the serialized key.
          val ivSize: Int? = 12
          val tagSize: Int? = 16
          val variant: ii.p_2.a_2 = ii.q_2.a(serialization.e)
          if (keySize == null) {
            throw GeneralSecurityException("Key size is not set")
          }
          if (ivSize == null) {
            throw GeneralSecurityException("IV size is not set")
          }
          if (tagSize == null) {
            throw GeneralSecurityException("Tag size is not set")
          }
          val parameters = ii.p_2(keySize, ivSize, tagSize, variant)
          val builder = ii.n_2.a_2()
          builder.a = parameters
          val keyBytes = protoKey.E().p()
          builder.b = z1.a_2(vi.a_2.a(keyBytes))
          builder.c = serialization.f
          return builder.a()
        } catch (parseFailure: com.google.crypto.tink.shaded.protobuf.a0_2) {
          throw GeneralSecurityException("Parsing AesGcmKey failed")
        }
      }
      else ->  {
        val serialization = serializedKey as oi.s_2
        f0_2.a_7
        if (!serialization.a.equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
          throw IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters")
        }
        try {
          // Unlike the AES-GCM branch, this branch checks no key length before c0_2.p builds the
          // key.
          val protoKey = k0_2.H(serialization.c, com.google.crypto.tink.shaded.protobuf.p_2.a())
          if (protoKey.F() != 0) {
            throw GeneralSecurityException("Only version 0 keys are accepted")
          }
          val variant: e0_2.a_2 = f0_2.a(serialization.e)
          val keyBytes = protoKey.E().p()
          return c0_2.p(variant, z1.a_2(vi.a_2.a(keyBytes)), serialization.f)
        } catch (parseFailure: com.google.crypto.tink.shaded.protobuf.a0_2) {
          throw GeneralSecurityException("Parsing XChaCha20Poly1305Key failed")
        }
      }
    }
  }

  override fun g(flag: Boolean): y3.q_2 {
    return this
  }

  override fun h(info: w1_2.b_2): Boolean {
    return info.c
  }

  override fun i(
    context: Context?,
    options: com.it_nomads.fluttersecurestorage.ciphers.a_2?
  ): com.it_nomads.fluttersecurestorage.ciphers.g_2 {
    return com.it_nomads.fluttersecurestorage.ciphers.f_2(context, options)
  }

  /**
   * Kind 0 calls e0 then k0, and other kinds call R then E, each pair in that order on the same
   * listener.
   */
  override fun invoke(p1: Any?) {
    when (this.kind) {
      0 ->  {
        val listener: b_2 = p1 as b_2
        listener.e0()
        listener.k0()
      }
      else ->  {
        val listener: b_2 = p1 as b_2
        listener.R()
        listener.E()
      }
    }
  }

  override fun j(billingResult: BillingResult, s: String) {
  }

  /**
   * Rebuilds an object from a Bundle: kind 14 a j0_2.e, kind 16 a j1_2.b_2, any other kind a
   * re.c_2. Absent keys fall back to the defaults given to each getter.
   */
  override fun k(bundle: Bundle): od.g_2 {
    when (this.kind) {
      14 ->  {
        return j0_2.e(
            bundle.getLong(j0_2.e.g, -9223372036854775807L),
            bundle.getLong(j0_2.e.h, -9223372036854775807L),
            bundle.getLong(j0_2.e.i, -9223372036854775807L), bundle.getFloat(j0_2.e.j, -3.4028235E38f),
            bundle.getFloat(j0_2.e.k, -3.4028235E38f)
          )
      }
      16 ->  {
        val index = bundle.getInt(j1_2.b_2.h, 0)
        val duration = bundle.getLong(j1_2.b_2.i, -9223372036854775807L)
        val position = bundle.getLong(j1_2.b_2.j, 0L)
        val placeholder = bundle.getBoolean(j1_2.b_2.k, false)
        val stateBundle: Bundle? = bundle.getBundle(j1_2.b_2.l)
        val state: qe.a_2 = if (stateBundle != null) qe.a_2.m.k(stateBundle) as qe.a_2 else qe.a_2.g
        val period = j1_2.b_2()
        // A bundle holding only index 2 yields index 2, position 0, placeholder false and the
        // shared qe.a_2.g state.
        period.i(null, null, index, duration, position, state, placeholder)
        return period
      }
      else ->  {
        val parcelableArrayList = bundle.getParcelableArrayList<Parcelable>(re.c_2.d)
        val items: n0_2 = if (parcelableArrayList == null) n0_2.e else ef.a_2.a(re.a_2.h0, parcelableArrayList)
        val time = bundle.getLong(re.c_2.e)
        return re.c_2(items, time)
      }
    }
  }

  /**
   * Every kind ignores false. Kind 8 sets the static p flag, kind 9 logs a gps_pa_failed event,
   * and the remaining kinds load settings into sb.h_2.
   */
  override fun l(enabled: Boolean) {
    when (this.kind) {
      8 ->  {
        if (enabled) {
          com.facebook.g_2.p = true
        }
      }
      9 ->  {
        if (enabled) {
          // When ec.a_2.b returns true for qb.a_2, nothing runs; failures escaping the branch go
          // to ec.a_2.a.
          if (!ec.a_2.b(qb.a_2::class.java)) {
            try {
              val context: Context = com.facebook.g_2.a()
              qb.a_2.b = ob.a_2(context)
              StringBuilder("https://www.").append(com.facebook.g_2.s).append("/privacy_sandbox/pa/logic")
              try {
                kotlin.jvm.internal.j_2.N()
                // Reaching this point is reported as a failure as well
                throw NullPointerException()
              } catch (failure: Throwable) {
                // Exceptions, NoClassDefFoundError and NoSuchMethodError are logged; any other
                // Error is rethrown to the outer catch.
                if (failure !is Exception && failure !is NoClassDefFoundError && failure !is NoSuchMethodError) {
                  throw failure
                }
                val reason: String = failure.toString()
                failure.toString()
                val gpsDebugLogger: ob.a_2? = qb.a_2.b
                if (gpsDebugLogger == null) {
                  kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("gpsDebugLogger")
                  throw NullPointerException()
                }
                val extras: Bundle = Bundle()
                extras.putString("gps_pa_failed_reason", reason)
                xs.o_2.a
                gpsDebugLogger.a(extras, "gps_pa_failed")
              }
            } catch (failure: Throwable) {
              ec.a_2.a(qb.a_2::class.java, failure)
            }
          }
        }
      }
      else ->  {
        if (enabled) {
          if (!ec.a_2.b(sb.h_2::class.java)) {
            try {
              // sb.h_2.b acts as a done flag: once it is true, later calls skip the settings
              // lookup.
              if (!sb.h_2.b) {
                val manager: sb.h_2 = sb.h_2.a
                if (!ec.a_2.b(manager)) {
                  try {
                    val settings: zb.v_2? = zb.w_2.k(com.facebook.g_2.b(), false)
                    if (settings != null) {
                      manager.a(settings.t)
                    }
                  } catch (failure: Throwable) {
                    ec.a_2.a(manager, failure)
                  }
                }
                // The flag turns true only when c or d holds entries, so if both stay empty, the
                // next call with true looks up settings again.
                sb.h_2.b = if (sb.h_2.c.isEmpty() && sb.h_2.d.isEmpty()) false else true
              }
            } catch (failure: Throwable) {
              ec.a_2.a(sb.h_2::class.java, failure)
            }
          }
        }
      }
    }
  }
}
