/*
 * Gives screens one shared HeadsetUtils, created with the object: Kotlin reads it as the
 * headsetUtils property, Java through the static getHeadsetUtils(), and both return that same
 * instance.
 */
package zalroria.ikara.ikarasdk.utils

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

/** The helpers the screens reach through one name. */
object UtilsProvider {
    private val headset = HeadsetUtils()

    val headsetUtils: HeadsetUtils
        /**
         * Without this name the property's getter would compile to getHeadsetUtils(), clashing
         * with the function below on the JVM.
         */
        @JvmName("headsetUtilsValue") get() = headset

    @JvmStatic
    fun getHeadsetUtils(): HeadsetUtils = headset

    /** Whether a wired or Bluetooth headset is connected. */
    class HeadsetUtils {
        fun isHeadsetPlug(context: Context?): Boolean {
            // A null context, or no audio service, counts as no headset.
            context ?: return false
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager? ?: return false
            // Only output devices are listed; any one of the five types is enough.
            return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any {
                it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES ||
                    it.type == AudioDeviceInfo.TYPE_USB_HEADSET ||
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                    it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
            }
        }
    }
}
