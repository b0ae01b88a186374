/*
 * Drives a DeepAR camera session for a Flutter plugin: it binds a CameraX preview to the hosting
 * Activity and renders it through a DeepAR surface provider. It also loads encrypted effect
 * packages into DeepAR slots and pushes per-parameter values for beauty, filter and sticker
 * effects. The effect lists live in EffectRepository, which the methods mutate in place, and they
 * are persisted as JSON through SpUtils. migrationListData must run first so spUtils is set and
 * the lists are populated. initializeDeepAR then creates the engine. Once DeepAR reports it is
 * initialized, setupCamera binds the camera and the stored beauty, filter and sticker values are
 * re-applied.
 */
package zalroria.ikara.ikarasdk.ui.widget.deepar

import ai.deepar.ar.DeepAR
import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import repository.EffectRepository
import effect.EffectValue
import io.flutter.embedding.engine.plugins.FlutterPlugin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.Effect
import model.Effect as EffectItem
import model.EffectToNativeParameter
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.utils.EncryptUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.ikarasdk.utils.SvgUtils
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.nio.file.Files
import java.nio.file.Paths
import java.util.Locale
import android.graphics.Bitmap
import android.media.Image
import ai.deepar.ar.ARErrorType
import ai.deepar.ar.AREventListener
import kotlinx.coroutines.coroutineScope

// The local file of an effect's assets.
private val EffectItem.path: String get() = assetsLocalPath ?: ""

class DeepArUtils : FlutterPlugin {
    /**
     * The hosting Activity. setupCamera, screenOrientation and changeParameter dereference it with
     * !!, so it must be set (by initializeDeepAR) before any of them runs.
     */
    var mContext: Activity? = null
    /**
     * Requested video size from initializeDeepAR. bindImageAnalysis swaps it with videoHeight when
     * the screen is in portrait.
     */
    private var videoWith: Long = 0
    private var videoHeight: Long = 0
    /**
     * Preference store for the JSON snapshots of the effect lists. Stays null until
     * migrationListData runs, and every persistence call here uses ?. so it is skipped until then.
     */
    var spUtils: SpUtils? = null

    /**
     * The single DeepAR engine instance. initializeDeepAR creates it only while this is null, and
     * releaseDeepAR nulls it again, so a later initializeDeepAR builds a fresh one.
     */
    var deepAR: DeepAR? = null


    private var defaultLensFacing = CameraSelector.LENS_FACING_FRONT
    /**
     * The current camera lens. initializeDeepAR and switchCamera set it, and bindImageAnalysis
     * reads it for both the camera selector and mirroring.
     */
    private var lensFacing = defaultLensFacing
    /**
     * Kept so releaseDeepAR can reach the same provider that setupCamera bound in order to unbind
     * it.
     */
    private var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>? = null
    /**
     * Created lazily on the first bind and reused on later rebinds, such as a camera switch.
     * releaseDeepAR stops it and nulls it.
     */
    private var surfaceProvider: DeepArSurfaceProvider? = null
    /**
     * A new WeakReference is built around mContext on every read, so the get() checks below amount
     * to testing whether mContext is currently non-null.
     */
    val weakContext: WeakReference<Activity?>
        get() = WeakReference(mContext)
    /**
     * Decrypts effect packages before DeepAR receives them; used by switchEffect and InitListener.
     */
    private val encryptUtils: EncryptUtils

    init {
        encryptUtils = EncryptUtils()
    }

    /**
     * Binds image analysis to current life cycle
     *
     * @param f      Used to bind the lifecycle of cameras to the lifecycle owner
     * @param onError Called when the camera could not be bound
     */
    private fun bindImageAnalysis(f: ProcessCameraProvider, onError: () -> Unit) {
        // Any failure while binding, including the IllegalArgumentException CameraX throws for an
        // unusable selector or size, is reported through onError only while an Activity is still
        // attached.
        try {
            var videoW: Int
            var videoH: Int
            // The requested size is landscape-oriented. In portrait the two sides are swapped: a
            // 1280 by 720 request in portrait becomes Size(720, 1280).
            val screenOrientation = screenOrientation
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                videoW = videoWith.toInt()
                videoH = videoHeight.toInt()
            } else {
                videoW = videoHeight.toInt()
                videoH = videoWith.toInt()
            }

            val resolution = Size(videoW, videoH)

            val cameraSelector =
                CameraSelector.Builder().requireLensFacing(lensFacing).build()

            val preview = Preview.Builder().setTargetResolution(resolution).build()
            // Unbinding first lets this method be called again on a camera switch without the old
            // use case still holding the camera.
            f.unbindAll()
            // Throws ClassCastException if the Activity is not a LifecycleOwner; the generic catch
            // below turns that into onError.
            f.bindToLifecycle(mContext as LifecycleOwner, cameraSelector, preview)
            // The surface provider is created once per session. Its error listener forwards to the
            // onError of the first bind, not of later rebinds.
            if (surfaceProvider == null) {
                surfaceProvider = DeepArSurfaceProvider(mContext, deepAR)
                surfaceProvider!!.setArSurfaceListener(object :
                    DeepArSurfaceProvider.ArSurfaceListener {
                    override fun onError() {
                        if (weakContext.get() != null) {
                            onError()
                        }
                    }
                })
            }
            preview.setSurfaceProvider(surfaceProvider)
            // Only the front lens is mirrored, so the preview looks like a mirror to the user.
            surfaceProvider?.setMirror(lensFacing == CameraSelector.LENS_FACING_FRONT)
        } catch (e: IllegalArgumentException) {
            if (weakContext.get() == null) {
                return
            }
            onError()
        } catch (e: Exception) {
            if (weakContext.get() == null) {
                return
            }
            onError()
        }
    }

    /**
     * Restores every beauty and sub-effect to its default value in EffectRepository only; nothing
     * is sent to DeepAR here. Sub-effects whose name contains '#', which are parsed elsewhere as
     * colour hex strings, are also deselected.
     */
    private fun resetBeauty() {
        for (effect in EffectRepository.beauties) {
            effect.effectValue?.currentValue = effect.effectValue?.defaultValue
            if (effect.subEffects != null) {
                for (subEffect in effect.subEffects!!) {
                    if (subEffect.nameEffect?.contains(
                            "#"
                        ) == true
                    ) {
                        subEffect.isSelected = false
                    }
                    subEffect.effectValue?.currentValue = subEffect.effectValue?.defaultValue

                }
            }
        }
    }

    /**
     * Loads an effect package into a DeepAR slot. Any path starting with "none", in any case,
     * clears the slot. Paths containing "assets" are read through the SDK's asset listener, and
     * anything else is read from the file system. The whole file is buffered and decrypted before
     * DeepAR sees it.
     */
    private fun switchEffect(slot: String, path: String) {
        if (path.lowercase(Locale.ROOT).startsWith("none")) {
            // resetPath is null, which DeepAR treats as removing whatever effect is in the slot.
            deepAR?.switchEffect(slot, resetPath)
            return
        }

        var `is`: InputStream? = null
        if (path.lowercase(Locale.ROOT).contains("assets")) {
            // If no listener is registered, or it returns null, the stream stays null and the slot
            // is left unchanged without any error.
            `is` = IkaraSdk.findKaraokeSDKRecordListener()
                ?.getAssetFileInputStream(path)
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                `is` = Files.newInputStream(Paths.get(path))
            } else {
                `is` = FileInputStream(path)
            }
        }

        val buffer = ByteArrayOutputStream()
        // The buffer is read in 16 KiB chunks. read returns -1 at end of stream, which ends the
        // loop below.
        val data = ByteArray(16384)

        var nRead: Int

        if (`is` != null) {
            try {
                while ((`is`.read(data, 0, data.size)).also { nRead = it } != -1) {
                    buffer.write(data, 0, nRead)
                }

                val byteArray: ByteArray = buffer.toByteArray()
                // The decrypt call needs the complete byte array, which is why the stream is fully
                // drained before switching.
                val iss: InputStream = encryptUtils.decrypt(byteArray)
                deepAR?.switchEffect(slot, iss)
            } finally {
                // Only the source stream is closed here; the decrypted stream is handed to DeepAR.
                `is`.close()
            }
        }
    }

    /**
     * Tears down the session on the main dispatcher in a fixed order: unbind the camera, stop and
     * detach the surface provider, then release DeepAR. Frames stop reaching the engine before it
     * is freed.
     */
    fun releaseDeepAR() {
        try {
            val mainScope = CoroutineScope(Dispatchers.Main)
            mainScope.launch {
                // get() waits for the provider future if it has not completed. If setupCamera
                // never ran, the future is null and unbinding is skipped.
                val cameraProvider = cameraProviderFuture?.get()
                cameraProvider?.unbindAll()
                if (surfaceProvider != null) {
                    surfaceProvider?.setArSurfaceListener(null)
                    surfaceProvider?.stop()
                    surfaceProvider = null

                }

                if (deepAR != null) {
                    deepAR?.setAREventListener(null)
                    deepAR?.release()
                    deepAR = null
                }
            }

        } catch (ex: Exception) {
            // Only exceptions thrown while launching are caught here; failures inside the
            // coroutine are not.
            ex.printStackTrace()
        }
    }

    /**
     * Puts the lipstick entry back on the first colour in beautyLipsStick. The colour's name is
     * parsed as a colour string, and its channels are scaled to 0..1 for the first param's vector.
     * For example, "#FF8000" gives 1.0, about 0.502 and 0.0, followed by the colour's default
     * intensity. All sub-effects are then deselected and reset, and the new values are applied to
     * DeepAR off the main thread. The updated entry is returned right away, before the IO
     * coroutine has pushed anything.
     */
    fun resetLipStick(): Effect? {
        val beauty = EffectRepository.beauties.firstOrNull { effect -> effect.id == "LIPSTICK" }
        if (beauty != null) {
            // Throws IndexOutOfBoundsException if beautyLipsStick is empty.
            beauty.assets = EffectRepository.beautyLipsStick[0].name
            val color = hexToColorDrawable(EffectRepository.beautyLipsStick[0].name ?: "")
            beauty.params?.get(0)?.vectorValue = listOf(
                Color.red(color.color) / 255.0,
                Color.green(color.color) / 255.0,
                Color.blue(color.color) / 255.0,
                EffectRepository.beautyLipsStick[0].effectValue?.defaultValue ?: 0.0,
            )
            beauty.subEffects?.forEach { effect ->
                effect.isSelected = false
                effect.effectValue?.currentValue = effect.effectValue?.defaultValue ?: 0.0
            }
            CoroutineScope(Dispatchers.IO).launch {
                setBeauty(beauty, false)
            }
        }
        return beauty

    }

    /**
     * Resets each sub-effect to its default, or to 0.0 when it has none, and returns the parent at
     * once. The DeepAR update happens later on an IO coroutine.
     */
    fun resetSubEffect(parentEffect: Effect): Effect {
        parentEffect.subEffects?.forEach { effect ->
            effect.effectValue?.currentValue = effect.effectValue?.defaultValue ?: 0.0
        }
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                setBeauty(parentEffect)
            }
        }
        return parentEffect
    }

    /**
     * Re-applies the stored beauty state after DeepAR starts. It loads the base beauty package
     * into the beauty slot, then pushes only the values that differ from their defaults.
     */
    suspend fun setInitBeauty() {
        withContext(Dispatchers.IO) {
            switchEffect(EffectRepository.slotBeauty, _getBaseBeautyPath())

            for (effect in EffectRepository.beauties) {

                val curValue: Double = effect.effectValue?.currentValue ?: 0.0
                if (effect.id == "LIPSTICK") {
                    // For lipstick only the selected colour is re-applied. setBeauty on that
                    // sub-effect rebuilds the parent's colour vector from it.
                    effect.subEffects?.firstOrNull { it.isSelected }
                        ?.let { setBeauty(it) } //reset value params init lips first
                } else {
                    if (effect.subEffects != null) {
                        for (subEffect in effect.subEffects ?: emptyList()) {
                            // The comparison uses the parent's current and default values, not the
                            // sub-effect's. Either all sub-effects of a changed parent are
                            // re-applied or none are.
                            if (curValue != effect.effectValue?.defaultValue) setBeauty(subEffect)
                        }
                    } else {
                        if (curValue != effect.effectValue?.defaultValue) setBeauty(effect)
                    }
                }


                //reset value skin smoothing
                if (effect.id == "SMOOTH_SKIN") {
                    for (param in (effect.params ?: emptyList())) {
                        val newParameter: Any? = when (param.valueType) {
                            VALUE_TYPE_FLOAT -> effect.effectValue?.currentValue

                            VALUE_TYPE_STRING -> if (param.stringValue.isNullOrEmpty()) null else getPathRemovePrefix(
                                param.stringValue ?: ""
                            )

                            VALUE_TYPE_VECTOR -> if (param.vectorValue != null) {
                                // The first three vector components keep their stored colour, and
                                // the fourth becomes the current value, or 0.5 when there is none.
                                listOf(
                                    param.vectorValue!![0].toFloat(),
                                    param.vectorValue!![1].toFloat(),
                                    param.vectorValue!![2].toFloat(),
                                    effect.effectValue?.currentValue?.toFloat() ?: 0.5f
                                )
                            } else null

                            else -> null
                        }
                        if (newParameter != null) {
                            changeParameter(
                                param.gameObject ?: "",
                                param.component ?: "",
                                param.parameter ?: "",
                                newParameter,
                                param.valueType
                            )

                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the base filter package, then applies the selected filter's params on top: the LUT
     * texture path and the strength as a float. Nothing beyond the base package is applied when no
     * filter is selected or the selected one has no assets.
     */
    suspend fun setInitFilter() = withContext(Dispatchers.IO) {
        val filter = EffectRepository.filters.firstOrNull { effect -> effect.isSelected }


        switchEffect(EffectRepository.slotFilter, baseFilterPath)

        if (filter != null && filter.assets != null) {
            filter.params?.let { params ->
                for (param in params) {
                    var gameObject: String?
                    var component: String?
                    var parameter: String?
                    var newParameter: Any?
                    var valueType: String
                    when {
                        param.valueType == EffectRepository.valueTypeString -> {
                            // Empty texture paths are skipped rather than sent as an empty
                            // texture.
                            if (param.stringValue.isNullOrEmpty()) continue

                            gameObject = param.gameObject
                            component = param.component
                            parameter = param.parameter
                            newParameter = getPathRemovePrefix(param.stringValue!!)
                            valueType = VALUE_TYPE_STRING
                        }

                        param.valueType == EffectRepository.valueTypeFloat -> {
                            gameObject = param.gameObject
                            component = param.component
                            parameter = param.parameter
                            newParameter = filter.effectValue?.currentValue
                            // The value is sent under the Double tag, which changeParameter
                            // handles the same way as Float.
                            valueType = VALUE_TYPE_DOUBLE
                        }

                        else -> continue
                    }

                    changeParameter(
                        gameObject,
                        component,
                        parameter,
                        newParameter,
                        valueType
                    )

                }
            }
        } else null
    }

    /**
     * Applies raw effect params straight to DeepAR; initializeDeepAR calls it once the engine is
     * ready. Texture params load a bitmap, float params default to 0.1 when unset, and vectors of
     * exactly 3 or 4 components are sent. Other vector sizes are ignored.
     */
    fun setParameter(listEffect: List<EffectItem>?) {
        if (listEffect != null) {
            for (i in listEffect.indices) {
                if (listEffect[i].params != null) {
                    if (listEffect[i].params!!.size > 0) {
                        val listParam = listEffect[i].params
                        for (j in listParam!!.indices) {
                            if (listParam[j]?.valueType != null) {
                                val path = listEffect[i].path
                                // An effect can carry several types on one param set: the string
                                // branch matches exactly, while the float and vector checks below
                                // use endsWith.
                                if (listParam[j].valueType == VALUE_TYPE_STRING) {

                                    if (listParam[j].stringValue?.contains(FLUTTER_PATH) == true || path!!.contains(
                                            FLUTTER_PATH
                                        )
                                    ) {
                                        val file =
                                            if (path!!.contains(FLUTTER_PATH)) path.substring(FLUTTER_PATH.length) else listParam[j].stringValue!!.substring(
                                                FLUTTER_PATH.length,
                                                listParam[j].stringValue!!.length
                                            )

                                        // When the listener or stream is null, decodeStream gets a
                                        // BufferedInputStream over null, so the failure surfaces
                                        // when decoding reads from it.
                                        var isListener =
                                            IkaraSdk.findKaraokeSDKRecordListener()
                                                ?.getAssetFileInputStream(file)

                                        val mBitmap = BitmapFactory.decodeStream(
                                            BufferedInputStream(
                                                isListener
                                            )
                                        )
                                        isListener?.close()

                                        deepAR?.changeParameterTexture(
                                            listParam[j].gameObject ?: "",
                                            listParam[j].component ?: "",
                                            listParam[j].parameter ?: "",
                                            mBitmap
                                        )
                                    } else {
                                        // Non-Flutter textures are read from the effect's own
                                        // path, not from the param's string value.
                                        val sticker: File =
                                            File(listEffect[i].path)
                                        var isListener = FileInputStream(
                                            sticker
                                        )

                                        val mBitmap = BitmapFactory.decodeStream(
                                            BufferedInputStream(
                                                isListener
                                            )
                                        )
                                        isListener.close()

                                        deepAR?.changeParameterTexture(
                                            listParam[j].gameObject ?: "",
                                            listParam[j].component ?: "",
                                            listParam[j].parameter ?: "",
                                            mBitmap
                                        )
                                    }
                                }

                                if (listParam[j].valueType!!.endsWith(VALUE_TYPE_FLOAT)) {
                                    deepAR?.changeParameterFloat(
                                        listParam[j].gameObject ?: "",
                                        listParam[j].component ?: "",
                                        listParam[j].parameter ?: "",
                                        (listParam[j].floatValue ?: 0.1).toFloat()
                                    )
                                }

                                if (listParam[j].valueType!!.endsWith(VALUE_TYPE_VECTOR)) {
                                    val vectorSize = listParam[j].vectorValue?.size ?: 0
                                    if (vectorSize == 3) {
                                        deepAR?.changeParameterVec3(
                                            listParam[j].gameObject ?: "",
                                            listParam[j].component ?: "",
                                            listParam[j].parameter ?: "",
                                            listParam[j].vectorValue!![0].toFloat(),
                                            listParam[j].vectorValue!![1].toFloat(),
                                            listParam[j].vectorValue!![2].toFloat()
                                        )
                                    }

                                    if (vectorSize == 4) {
                                        deepAR?.changeParameterVec4(
                                            listParam[j].gameObject ?: "",
                                            listParam[j].component ?: "",
                                            listParam[j].parameter ?: "",
                                            listParam[j].vectorValue!![0].toFloat(),
                                            listParam[j].vectorValue!![1].toFloat(),
                                            listParam[j].vectorValue!![2].toFloat(),
                                            listParam[j].vectorValue!![3].toFloat()
                                        )
                                    }
                                }
                            }
                        }
                    }

                }
            }
        }
    }


    /**
     * Marks the given filter as the only selected one by id. Choosing "NONE" sets NONE's strength
     * to 0.0 and every other filter's strength to 0.8. Otherwise only the chosen filter's value is
     * touched: a value of exactly 1.0 is stored as 0.99, and any other value, such as 0.6, is
     * stored unchanged.
     */
    fun setSelectedFilter(filter: Effect) {
        EffectRepository.filters.forEach { effect ->
            effect.isSelected = effect.id == filter.id
            if (filter.id == "NONE") {
                effect.effectValue?.currentValue = 0.0
                if (effect.id != "NONE") effect.effectValue?.currentValue = 0.8
            } else {
                if (effect.id == filter.id) {
                    effect.effectValue?.currentValue = if (filter.effectValue?.currentValue == 1.0)
                        0.99
                    else
                        filter.effectValue?.currentValue
                }

            }
        }

    }

    /**
     * Converts each param of a beauty into a DeepAR value using the single slider value. Floats
     * take the value directly, vectors keep their colour and take the value as the fourth
     * component, and texture paths are re-sent unless isOnlyValue is true. Params of any other
     * type, or with nothing to send, are skipped.
     */
    private fun changeBeautyValue(beauty: Effect?, value: Double, isOnlyValue: Boolean? = null) {
        beauty?.params?.forEach { param ->
            val newParameter: Any? = when {
                param.valueType == EffectRepository.valueTypeString && isOnlyValue != true -> if (param.stringValue.isNullOrEmpty()) null else getPathRemovePrefix(
                    param.stringValue ?: ""
                )


                param.valueType == EffectRepository.valueTypeFloat -> value

                param.valueType == EffectRepository.valueTypeVector -> param.vectorValue?.let {
                    mutableListOf(
                        it[0].toFloat(), it[1].toFloat(), it[2].toFloat(), value.toFloat()
                    )
                }


                else -> null
            }
            if (newParameter != null) changeParameter(
                param.gameObject ?: "",
                param.component ?: "",
                param.parameter ?: "",
                newParameter,
                param.valueType
            )

        }
    }


    /**
     * Dispatches one value to the matching DeepAR setter by type tag. Strings are texture paths
     * turned into bitmaps, Float and Double become a float, vectors are sent as vec3 or vec4, and
     * booleans go through as they are. Unknown tags do nothing.
     */
    private fun changeParameter(
        gameObject: String?,
        component: String?,
        parameter: String?,
        newParameter: Any?,
        valueType: String?
    ) {


        when (valueType) {

            VALUE_TYPE_STRING -> {
                try {
                    // The path is rendered into a bitmap by SvgUtils with a ".jpg" argument; IO
                    // failures are only logged.
                    val bitmap =
                        SvgUtils.getBitmapFromSVG(mContext!!, ".jpg", newParameter as String)
                    deepAR?.changeParameterTexture(gameObject, component, parameter, bitmap)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            VALUE_TYPE_FLOAT,
            VALUE_TYPE_DOUBLE -> {
                // Only a Double is converted. Any other runtime type, including a Float or null,
                // is sent as 0f.
                val value = if (newParameter is Double) {
                     newParameter.toFloat()
                } else {
                    0f
                }
                deepAR?.changeParameterFloat(gameObject, component, parameter, value)
            }

            VALUE_TYPE_VECTOR -> {
                // Vector elements must already be Float. changeBeautyValue and setInitBeauty build
                // Float lists for this reason, and a list of Doubles would fail the casts below.
                val vector = newParameter as List<*>
                if (vector.size == 3) {
                    deepAR?.changeParameterVec3(
                        gameObject,
                        component,
                        parameter,
                        vector[0] as Float,
                        vector[1] as Float,
                        vector[2] as Float
                    )
                }
                if (vector.size == 4) {
                    deepAR?.changeParameterVec4(
                        gameObject,
                        component,
                        parameter,
                        vector[0] as Float,
                        vector[1] as Float,
                        vector[2] as Float,
                        vector[3] as Float
                    )
                }
            }


            VALUE_TYPE_BOOLEAN -> {
                deepAR?.changeParameterBool(gameObject, component, parameter, newParameter as Boolean)
            }
        }
    }

    /**
     * Null is the value DeepAR's switchEffect takes to mean an empty slot.
     */
    private val resetPath: String?
        get() = null
    private val baseFilterPath: String
        get() = "assets/deepar/filter/baseFilter"

    /**
     * Marks the sticker as selected and persists its id, then loads it. "NONE" maps to "none",
     * which switchEffect turns into clearing the sticker slot.
     */
    fun setEffect(effect: Effect) {
        setSelectedEffect(effect)

        if (effect.id == "NONE") {
            switchEffect(EffectRepository.slotEffect, "NONE".lowercase())
        } else {
            // A missing local path becomes "". That does not contain "assets", so it is opened as
            // a file.
            val path: String = File(effect.assetsLocalPath ?: "").path
            switchEffect(EffectRepository.slotEffect, path)
        }
    }

    /**
     * Persists the chosen sticker id and marks the matching entry as the only selected one. The
     * caller's local path is copied onto the repository entry so later lookups can load it.
     */
    fun setSelectedEffect(effect: Effect) {
        spUtils?.stickerDeepArId = effect.id.toString()
        EffectRepository.effects.forEach { e ->
            if (e.id == effect.id) {
                e.isSelected = true
                e.assetsLocalPath = effect.assetsLocalPath
            } else {
                e.isSelected = false
            }

        }


    }

    /**
     * Restores the sticker from the saved JSON snapshot rather than from EffectRepository, and
     * applies the first entry marked as selected. Nothing happens if no snapshot exists or nothing
     * in it is selected.
     */
    fun updateEffect() {
        val arrayStickerString = spUtils?.arrayStickerString
        var selectedEffect: Effect? = null
        if (!arrayStickerString.isNullOrEmpty()) {
            val effects = Gson().fromJson(
                arrayStickerString, Array<Effect>::class.java
            )
            val es = effects.toList().toMutableList()
            selectedEffect = es.filter { effect -> effect.isSelected }.firstOrNull()
            if (selectedEffect != null) {
                setEffect(selectedEffect)
            }
        }

    }

    /**
     * Applies one beauty change, or resets everything when given null or the "NONE" item. For a
     * real beauty the value is first mirrored into the repository by name. Lipstick and foundation
     * picks then recolour their parent entry, and the parent's params are pushed, since the colour
     * vector lives on the parent.
     */
    fun setBeauty(beauty: Effect?, isOnlyValue: Boolean? = null) {
        var value = 0.0

        if (beauty != null && beauty.id != "NONE") {
            value = beauty.effectValue?.currentValue ?: 0.0
            setBeautyValue(beauty)

            var beautyChange: Effect? = beauty
            if (beauty.id == "LIPSTICK") {
                setSelectedLipColor(beauty)
                beautyChange =
                    EffectRepository.beauties.firstOrNull { effect -> effect.id == "LIPSTICK" }
            }
            if (beauty.id == "FOUNDATION") {
                setSelectedFoundationColor(beauty)
                beautyChange =
                    EffectRepository.beauties.firstOrNull { effect -> effect.id == "FOUNDATION" }
            }

            changeBeautyValue(beautyChange, value, isOnlyValue)
        } else {
            // Reset path: sub-effect params go to 0.0 and standalone beauties also go to 0.0.
            // Smooth skin is the exception: it takes its default, which resetBeauty has just
            // written into currentValue, or 0.5 when that is null.
            resetBeauty()
            for (effect in EffectRepository.beauties) {
                if (effect.subEffects != null) {
                    effect.subEffects?.forEach { subEffect ->
                        changeBeautyValue(subEffect, 0.0, isOnlyValue)
                    }
                } else {
                    //return default of smooth skin
                    val resetValue = if (effect.id == "SMOOTH_SKIN") {
                        effect.effectValue?.currentValue ?: 0.5
                    } else {
                        0.0
                    }
                    changeBeautyValue(effect, resetValue, isOnlyValue)
                }
            }
        }
    }

    // Copies the current value of the given beauty onto the matching stored beauties
    private fun setBeautyValue(beauty: Effect?) {
        if (beauty != null) {
            for (effect in EffectRepository.beauties) {
                val subEffects = effect.subEffects
                if (subEffects != null) {
                    for (subEffect in subEffects) {
                        if (beauty.name == subEffect.name) {
                            subEffect.effectValue?.currentValue = beauty.effectValue?.currentValue
                        }
                    }
                } else if (beauty.name == effect.name) {
                    effect.effectValue?.currentValue = beauty.effectValue?.currentValue
                }
            }
        }
    }

    /**
     * Selects the lipstick colour whose name matches the given beauty and deselects the others. It
     * rebuilds the parent's first param vector from the colour name and the colour's own value, or
     * 0.1 when unset. Throws IndexOutOfBoundsException if the parent has an empty params list.
     */
    private fun setSelectedLipColor(beauty: Effect) {
        val trueBeauty =
            EffectRepository.beauties.firstOrNull { effect -> effect.id == "LIPSTICK" }
        trueBeauty?.subEffects?.forEach { subBeauty ->
            if (subBeauty.name == beauty.name) {
                subBeauty.isSelected = true
                trueBeauty.assets = subBeauty.name

                val color = hexToColorDrawable(subBeauty.name ?: "")
                trueBeauty.params?.get(0)?.vectorValue = listOf(
                    Color.red(color.color) / 255.0,
                    Color.green(color.color) / 255.0,
                    Color.blue(color.color) / 255.0,
                    subBeauty.effectValue?.currentValue ?: 0.1
                )
            } else subBeauty.isSelected = false

            if (beauty.effectValue?.currentValue != null) {
                subBeauty.effectValue?.currentValue
            }
        }
    }

    /**
     * Same selection and colour rebuild as for lipstick, but for foundation. In addition, the
     * given item's current value is copied onto every foundation sub-effect, not just the matched
     * one.
     */
    fun setSelectedFoundationColor(filter: Effect) {

        val trueBeauty =
            EffectRepository.beauties.firstOrNull { effect -> effect.id == "FOUNDATION" }
        trueBeauty?.subEffects?.forEach { subBeauty ->
            if (subBeauty.name == filter.name) {
                subBeauty.isSelected = true
                trueBeauty.assets = subBeauty.name

                val color = hexToColorDrawable(subBeauty.name ?: "")
                trueBeauty.params?.get(0)?.vectorValue = listOf(
                    Color.red(color.color) / 255.0,
                    Color.green(color.color) / 255.0,
                    Color.blue(color.color) / 255.0,
                    subBeauty.effectValue?.currentValue ?: 0.1
                )
            } else subBeauty.isSelected = false

            subBeauty.effectValue?.currentValue = filter.effectValue?.currentValue
        }


    }

    /**
     * Writes the three repository lists to preferences as JSON. This is the snapshot that
     * migrationListData, beautyStorages, filterStorages and updateEffect read back.
     */
    fun onUpdateListBeautyFilterLocal() {
        spUtils?.arrayFilterString = Gson().toJson(EffectRepository.filters)
        spUtils?.arrayBeautyString = Gson().toJson(EffectRepository.beauties)
        spUtils?.arrayStickerString = Gson().toJson(EffectRepository.effects)
    }

    /**
     * Switch camera
     */
    fun switchCamera() {
        // Flips between front and back and rebinds with a no-op error handler, so a failed rebind
        // after a switch is not reported to the caller.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
            CameraSelector.LENS_FACING_BACK
        } else {
            CameraSelector.LENS_FACING_FRONT
        }
        setupCamera({})
    }

    /**
     * Gets camera provider and sets it to bind to current lifecycle
     */
    private fun setupCamera(onError: () -> Unit) {
        // Requests a fresh provider future on each call. The binding runs on the main executor
        // once the future completes.
        cameraProviderFuture = ProcessCameraProvider.getInstance(mContext!!)
        cameraProviderFuture?.addListener(
            {
                val lifecycleOwner = mContext as? LifecycleOwner
                // Binding is skipped unless the Activity is a LifecycleOwner that is at least
                // RESUMED when the provider becomes available; in that case nothing is retried or
                // reported.
                if (lifecycleOwner?.lifecycle?.currentState
                        ?.isAtLeast(Lifecycle.State.RESUMED) == true
                ) {
                    try {
                        val cameraProvider: ProcessCameraProvider = cameraProviderFuture!!.get()
                        bindImageAnalysis(cameraProvider, onError)
                    } catch (e: java.lang.Exception) {
                        if (weakContext.get() != null) {
                            onError()
                        }
                        e.printStackTrace()
                    }
                }
            }, ContextCompat.getMainExecutor(mContext!!)
        )
    }

    /**
     * Initialize DeepAR and setup the camera
     */
    fun initializeDeepAR(
        context: Activity, listParam: List<EffectItem>?, videoWidth: Long, videoHeight: Long, isCameraFront : Boolean, isRecord: Boolean,
        onInitialized : () -> Unit,
        onRecordVideoStart: () -> Unit,
        onFinishVideo: () -> Unit,
        onFailedVideo: () -> Unit,
        onError: () -> Unit
    ) {
        // These values are stored on every call, even when DeepAR already exists and the callbacks
        // below are not registered again.
        videoWith = videoWidth
        this.videoHeight = videoHeight
        this.lensFacing = if (isCameraFront) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
        mContext = context

        // Only the first call creates and initializes the engine. Later calls reuse it with the
        // callbacks registered then.
        if (deepAR == null) {
            deepAR = DeepAR(context)
            deepAR?.setLicenseKey("YOUR_DEEPAR_LICENSE_KEY")
            deepAR?.initialize(context, object : AbstractInitializationCallbacks() {

                override fun onRecordVideoStart() {
                    onRecordVideoStart.invoke()
                }

                override fun onFinishedVideoRecording(videoFilePath: String?) {
                    onFinishVideo()
                }

                override fun onFailedVideoRecording(errorMessage: String?) {
                    onFailedVideo()
                }

                override fun onInitialize() {
                    if (isRecord){
                        // The camera is only bound when recording is requested.
                        setupCamera(onError)
                    }

                    if (listParam != null) {
                        setParameter(listParam)
                    }
                }

                override fun onInitializeFailed() {
                    onError()

                }
            })
            // The callback unregisters itself, so onInitialized fires once, on the first tracked
            // face rather than at engine start-up.
            deepAR?.setFaceTrackedCallback {
                onInitialized()
                deepAR?.setFaceTrackedCallback(null)
            }
        }
    }

    /**
     * Attaches the preference store and makes sure the beauty and filter lists are current. If the
     * stored data version is below 13, or the stored data looks incomplete, both lists are rebuilt
     * from EffectRepository defaults and saved. Otherwise the stored lists replace the repository
     * ones.
     */
    fun migrationListData(spUtils: SpUtils) {
        this.spUtils = spUtils
        val srFilters = filterStorages
        val srBeaties = beautyStorages

        // Incomplete means both lists are empty, or any stored item lacks a slot. For example,
        // stored filters with stored beauties that are empty are still accepted as long as every
        // filter has a slot.
        val hasNotFilterAssets =
            srFilters.isEmpty().and(srBeaties.isEmpty()).or(srBeaties.any { item -> item.slot == null })
                .or(srFilters.any { item -> item.slot == null })

        // Setting the version before the rebuild means a later call takes the loading branch as
        // long as the saved lists have slots.
        if (spUtils.deepArDataVersion < 13 || hasNotFilterAssets) {
            spUtils.deepArDataVersion = 13

            updateListFilterData()
            spUtils.arrayFilterString = Gson().toJson(EffectRepository.filters)

            updateListBeautyData()
            spUtils.arrayBeautyString = Gson().toJson(EffectRepository.beauties)

            return
        }

        EffectRepository.beauties = srBeaties.toMutableList()
        EffectRepository.filters = srFilters.toMutableList()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        TODO("Not yet implemented")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        TODO("Not yet implemented")
    }

    /**
     * Falls back to the filter at index 3 when none is selected. This requires at least four
     * filters; otherwise it throws IndexOutOfBoundsException.
     */
    val selectedFilter : Effect
        get() {
            return EffectRepository.filters.firstOrNull { item -> item.isSelected }
                ?: EffectRepository.filters[3]
        }

    /**
     * Decodes the saved beauty JSON on each read. It returns an empty list when nothing is saved
     * or spUtils is null.
     */
    val beautyStorages: List<Effect>
        get() {
            var storageEffects: List<Effect> = ArrayList<Effect>()
            val srEffects = spUtils?.arrayBeautyString
            if (!srEffects.isNullOrEmpty()) {
                val effects: List<Effect> = Gson().fromJson(
                    srEffects, Array<Effect>::class.java
                ).toList()
                effects.toMutableList().let { storageEffects = it }
            }
            return storageEffects
        }

    /**
     * Same decoding as beautyStorages, for the saved filter list.
     */
    val filterStorages: List<Effect>
        get() {
            var storageEffects: List<Effect> = ArrayList<Effect>()
            val srEffects = spUtils?.arrayFilterString
            if (!srEffects.isNullOrEmpty()) {
                val effects: List<Effect> = Gson().fromJson(
                    srEffects, Array<Effect>::class.java
                ).toList()
                effects.toMutableList().let { storageEffects = it }
            }
            return storageEffects
        }

    val selectedEffect: Effect?
        get() = EffectRepository.effects.firstOrNull { effect -> effect.isSelected }

    /**
     * Builds the DeepAR parameters for one beauty from its id. Shape and smoothing ids give a
     * single float param carrying the current value. Eyelash gives a texture path plus a white
     * colour vector whose fourth component is the value. Lipstick and foundation give a colour
     * vector from the selected sub-effect's name. Ids not listed give an empty list.
     */
    private fun getParameter(beauty: Effect): ArrayList<model.EffectToNativeParameter> {
        val value = beauty.effectValue?.currentValue ?: 0.0
        val result = ArrayList<model.EffectToNativeParameter>()
        when (beauty.id) {
            "SMOOTH_SKIN" -> result.add(
                model.EffectToNativeParameter(
                    "SMOOTH_SKIN",
                    EffectRepository.faceMakeUp,
                    EffectRepository.meshRenderer,
                    EffectRepository.smoothingAmount,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "NOSE" -> result.add(
                model.EffectToNativeParameter(
                    "NOSE",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.nose,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "EYE" -> result.add(
                model.EffectToNativeParameter(
                    "EYE",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.eyes,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "CHEEK" -> result.add(
                model.EffectToNativeParameter(
                    "CHEEK",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.thin,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "CHIN" -> result.add(
                model.EffectToNativeParameter(
                    "CHIN",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.chin,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "LIPS_WIDTH" -> result.add(
                model.EffectToNativeParameter(
                    "LIPS_WIDTH",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.mouthHorizontal,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "LIPS_HEIGHT" -> result.add(
                model.EffectToNativeParameter(
                    "LIPS_HEIGHT",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.mouthVertical,
                    EffectRepository.valueTypeFloat,
                    null,
                    value
                ),
            )

            "EYEBROW" -> result.add(
                model.EffectToNativeParameter(
                    "EYEBROW",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.eyeBrowsThickness,
                    EffectRepository.valueTypeFloat,
                    null,
                    value,
                ),
            )

            "JAW" -> result.add(
                model.EffectToNativeParameter(
                    "JAW",
                    EffectRepository.beautyShapes,
                    EffectRepository.meshRenderer,
                    EffectRepository.jawLine,
                    EffectRepository.valueTypeFloat,
                    null,
                    value,
                ),
            )

            "EYELASH" -> {
                // The texture path is built under the beauty asset folder from the beauty's assets
                // name.
                val pathParams = model.EffectToNativeParameter(
                    "EYELASH",
                    EffectRepository.eyelashes,
                    EffectRepository.meshRenderer,
                    EffectRepository.sTextColor,
                    EffectRepository.valueTypeString,
                    getBeautyPath(beauty.assets ?: ""),
                )
                val colorParams = model.EffectToNativeParameter(
                    "EYELASH",
                    EffectRepository.eyelashes,
                    EffectRepository.meshRenderer,
                    EffectRepository.uColor,
                    EffectRepository.valueTypeVector,
                    null,
                    vectorValue = listOf(1.0, 1.0, 1.0, value)
                )

                result.add(pathParams)
                result.add(colorParams)
            }

            "LIPSTICK" -> {
                // With no colour selected, lipstick gets all zeros, including a zero fourth
                // component, rather than the current value.
                val pathParams = model.EffectToNativeParameter(
                    "LIPSTICK",
                    EffectRepository.lips,
                    EffectRepository.meshRenderer,
                    EffectRepository.uColor,
                    EffectRepository.valueTypeVector,
                    null,
                    vectorValue =
                        beauty.subEffects?.find { effect -> effect.isSelected }?.let {
                            val color = hexToColorDrawable(it.name ?: "")
                            listOf(
                                Color.red(color.color) / 255.0,
                                Color.green(color.color) / 255.0,
                                Color.blue(color.color) / 255.0,
                                value
                            )
                        } ?: run { listOf(0.0, 0.0, 0.0, 0.0) }
                )

                result.add(pathParams)
            }

            "FOUNDATION" -> {
                // Without a selected shade, foundation uses a fixed colour of 221, 193 and 203 on
                // a 0 to 255 scale, with the current value as the fourth component.
                val pathParams = model.EffectToNativeParameter(
                    "FOUNDATION",
                    EffectRepository.faceMakeUp,
                    EffectRepository.meshRenderer,
                    EffectRepository.foundationColor,
                    EffectRepository.valueTypeVector,
                    null,
                    vectorValue =
                        beauty.subEffects?.find { effect -> effect.isSelected }?.let {
                            val color = hexToColorDrawable(it.name ?: "")
                            listOf(
                                Color.red(color.color) / 255.0,
                                Color.green(color.color) / 255.0,
                                Color.blue(color.color) / 255.0,
                                value
                            )

                        } ?: run {
                            listOf(221.0 / 255, 193.0 / 255, 203.0 / 255, value)
                        }
                )
                result.add(pathParams)
            }
        }

        return result
    }

  /**
   * Type tags compared against param valueType strings, helpers for building and stripping asset
   * paths, and lookups of the current lipstick and filter selection.
   */
  companion object {

        const val VALUE_TYPE_FLOAT = "Float"
      const val VALUE_TYPE_VECTOR = "Vector"
      const val VALUE_TYPE_DOUBLE = "Double"
      const val VALUE_TYPE_STRING = "String"
      const val VALUE_TYPE_BOOLEAN = "Boolean"
          /**
           * The beauty package loaded into the beauty slot before individual beauty values are
           * applied.
           */
          private fun _getBaseBeautyPath(): String {
              return "assets/deepar/beauty/baseBeauty"
          }

          fun getBeautyPath(path: String): String {
              return "assets/deepar/beauty/$path"
          }

          fun getFilterPath(path: String): String {
              return "assets/deepar/filter/$path"
          }

          /**
           * Removes every occurrence of the Flutter prefix, not only a leading one.
           */
          private fun getPathRemovePrefix(str: String): String {
              return str.replace(FLUTTER_PATH, "")
          }
          /**
           * Color.parseColor throws IllegalArgumentException for names it cannot parse, so colour
           * sub-effect names must be valid colour strings.
           */
          private fun hexToColorDrawable(hex: String): ColorDrawable {
              return ColorDrawable(Color.parseColor(hex))
          }

          const val FLUTTER_PATH = "flutter://"

          /**
           * Returns the selected lipstick colour, or the first colour when none is selected. It is
           * null only when there is no lipstick entry or it has no sub-effects.
           */
          val selectedLipStick: Effect?
            get() {
                val color =
                    EffectRepository.beauties.firstOrNull { effect -> effect.id == "LIPSTICK" }
                        ?.subEffects?.firstOrNull { item -> item.isSelected }
                if (color != null) return color
                else EffectRepository.beauties.firstOrNull { effect -> effect.id == "LIPSTICK" }?.subEffects?.let {
                    return it.getOrNull(0)
                }
                return null
            }


          /**
           * Same lookup as the instance property, with the same requirement of at least four
           * filters when none is selected.
           */
          val selectedFilter : Effect
            get() {
                return EffectRepository.filters.firstOrNull { item -> item.isSelected }
                    ?: EffectRepository.filters[3]
            }


      }

      /**
       * Rebuilds each filter's slot, params and slider from the repository defaults. Each filter
       * gets a LUT texture param and a strength param, with strength 0.0 for "NONE" and 0.8
       * otherwise, on a 0 to 1 range. Every filter's assets must be non-null, or the !! throws.
       */
      private fun updateListFilterData() {
        EffectRepository.filters.forEach { filter ->
            filter.slot = EffectRepository.slotFilter

            val (curValue, defaultValue) = if (filter.id == "NONE") Pair(
                0.0,
                0.0
            ) else Pair(0.8, 0.8)

            filter.params = listOf(
                model.EffectToNativeParameter(
                    null,
                    EffectRepository.colorFilter,
                    EffectRepository.meshRenderer,
                    EffectRepository.sTextLut,
                    EffectRepository.valueTypeString,
                    getFilterPath(filter.assets!!),
                    null,
                ),
                model.EffectToNativeParameter(
                    null,
                    EffectRepository.colorFilter,
                    EffectRepository.meshRenderer,
                    EffectRepository.lutAmount,
                    EffectRepository.valueTypeFloat,
                    null,
                    curValue
                ),
            )

            filter.isHasOption = true
            filter.effectValue =
                EffectValue(
                    defaultValue,
                    curValue,
                    0.0,
                    1.0,
                    100,
                    1,
                )
        }


    }


    /**
     * Rebuilds each beauty and its sub-effects with the beauty slot and fresh params from
     * getParameter. From the fourth position on, they are marked as needing VIP.
     */
    private fun updateListBeautyData() {
        EffectRepository.beauties.forEach { beauty ->
            val positon = EffectRepository.beauties.indexOf(beauty)
            beauty.slot = EffectRepository.slotBeauty
            beauty.params = getParameter(beauty)
            beauty.isNeedVip = positon >= 3

            beauty.subEffects?.forEach { subEffect ->
                subEffect.slot = EffectRepository.slotBeauty
                subEffect.isNeedVip = positon >= 3
                subEffect.params = getParameter(subEffect)
            }
        }
    }

    /**
     * Assigns the sticker slot to each effect and marks those after the fourth as needing VIP.
     * This threshold differs from the one used for beauties.
     */
    fun updateListEffects() {
        EffectRepository.effects.forEachIndexed { i, effect ->
            effect.slot = EffectRepository.slotEffect
            effect.isNeedVip = i > 3
        }
    }


    /**
     * Selects the filter and pushes its params. A filter with no assets loads the base filter
     * package instead. With isOnlyPath true, the texture param is skipped and only the strength is
     * re-sent, which avoids rebuilding the LUT bitmap when just the slider moves.
     */
    fun setFilter(filter: Effect, isOnlyPath: Boolean = false) {
        setSelectedFilter(filter)

        if (filter.assets == null) {
            switchEffect(EffectRepository.slotFilter, baseFilterPath)
        } else {
            for (param in (filter.params ?: emptyList())) {

                var gameObject: String?
                var component: String?
                var parameter: String?
                var newParameter: Any?
                var valueType: String

                when {
                    param.valueType == EffectRepository.valueTypeString -> {
                        if (isOnlyPath) continue
                        if (param.stringValue.isNullOrEmpty()) continue

                        gameObject = param.gameObject
                        component = param.component
                        parameter = param.parameter
                        newParameter = getPathRemovePrefix(param.stringValue!!)
                        valueType = VALUE_TYPE_STRING
                    }

                    param.valueType == EffectRepository.valueTypeFloat -> {
                        gameObject = param.gameObject
                        component = param.component
                        parameter = param.parameter
                        // Reads the value setSelectedFilter has just stored. When the caller's
                        // object is the repository entry, a 1.0 has already become 0.99 at this
                        // point.
                        newParameter = filter.effectValue?.currentValue
                        valueType = VALUE_TYPE_DOUBLE
                    }

                    else -> continue
                }

                changeParameter(
                    gameObject, component, parameter, newParameter, valueType
                )
            }
        }
    }

    /**
     * Gets the current screen orientation
     *
     * @return the screen orientation
     */
    private val screenOrientation: Int
        get() {
            // Works out the screen orientation from rotation plus current size. A device whose
            // natural shape is tall reports portrait at ROTATION_0, while a naturally wide one,
            // such as a tablet held flat at ROTATION_0 with width > height, falls into the second
            // branch and reports landscape.
            val rotation: Int = mContext!!.windowManager.defaultDisplay.rotation
            val dm = DisplayMetrics()
            mContext!!.windowManager.defaultDisplay.getMetrics(dm)
            val width = dm.widthPixels
            val height = dm.heightPixels
            val orientation: Int
            // This is true when the rotation and the current width and height match a naturally
            // tall display.
            if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180
                        ) && height > width || (rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) && width > height
            ) {
                orientation = when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            } else {
                orientation = when (rotation) {
                    Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                    else -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            return orientation
        }

    /**
     * Passes the orientation change to the surface provider; nothing happens before the first
     * camera bind.
     */
    fun cameraOrientationLandscape() {
        surfaceProvider?.orientationLandscape()
    }

    fun cameraOrientationPortrait() {
        surfaceProvider?.orientationPortrait()
    }

    /**
     * DeepAR event listener that forwards recording events to the given callbacks and restores
     * effects once the engine is ready. Events without a body are ignored.
     */
    inner class InitListener(
        private val onRecordVideoStart: () -> Unit,
        private val onFinishVideo: () -> Unit,
        private val onFailedVideo: () -> Unit,
        private val onError: () -> Unit,
        private val isUsingPrepRecordNew: Boolean,
        private val listEffect: List<EffectItem>?
    ) : AREventListener {
        override fun screenshotTaken(bitmap: Bitmap?) {

        }

        override fun videoRecordingPrepared() {
        }

        override fun videoRecordingStarted() {
            onRecordVideoStart()
        }

        override fun videoRecordingFinished() {
            onFinishVideo()
        }

        fun videoRecordingFailed() {
            onFailedVideo()
        }

        /**
         * Binds the camera first. Then it either restores beauty, filter and sticker from the
         * saved state, in that order and one after another on IO, or loads the given effect list
         * directly into each effect's slot.
         */
        override fun initialized() {
            setupCamera(onError)
            if (!isUsingPrepRecordNew) {
                CoroutineScope(Dispatchers.IO).launch {
                    setInitBeauty()
                    setInitFilter()
                    updateEffect()
                }
            } else {
                listEffect?.let {
                    for (i in it.indices) {
                        // Local files are read through the SDK's EncryptUtils and decrypted before
                        // switching. A Flutter asset that the listener cannot open is skipped, and
                        // the remaining effects still load.
                        val effectFilePath = if (!it.get(i).path.startsWith("flutter://")) {
                            val file = File(it[i].path)
                            val assetStream = FileInputStream(file)
                            val stream = encryptUtils.getByteFromFileInFlutterAsset(
                                mContext,
                                assetStream
                            )
                            encryptUtils.decrypt(stream)
                        } else {
                            // Strip the "flutter://" prefix to get the key of the Flutter asset
                            val keyAsset =
                                it[i].path.substring(10, it[i].path.length)
                            val assetFilePathInFlutter =
                                IkaraSdk.findKaraokeSDKRecordListener()?.getAssetFileInputStream(
                                    keyAsset
                                )
                            if (assetFilePathInFlutter != null) {
                                val stream = encryptUtils.getByteFromFileInFlutterAsset(
                                    mContext,
                                    assetFilePathInFlutter
                                )
                                encryptUtils.decrypt(stream)
                            } else {
                                continue
                            }
                        }
                        deepAR?.switchEffect(it[i].slot, effectFilePath)
                    }
                }
            }
        }

        override fun faceVisibilityChanged(visible: Boolean) {
        }

        override fun imageVisibilityChanged(name: String?, visible: Boolean) {

        }

        override fun frameAvailable(image: Image?) {

        }

        override fun error(errorType: ARErrorType, message: String) {
            onError()
        }

        override fun effectSwitched(slot: String?) {
        }

        override fun shutdownFinished() {
        }
    }

    /**
     * A function object that does nothing, usable wherever a () -> Unit callback is required but
     * no action is wanted.
     */
    object NoOpAction : () -> Unit {
        override fun invoke() {}
    }
}
