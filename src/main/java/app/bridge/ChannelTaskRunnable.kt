/*
 * Runs one of several small jobs chosen by an integer action, casting its two untyped arguments to
 * whatever that action expects. A caller must pair each action with matching argument types, or
 * the cast throws ClassCastException. Action 0 starts the beat-and-vocal mixing service, 1 reports
 * a record failure to Flutter, 3 and 6 push a map or a list into an event sink, and 9 or any other
 * number cancels a record fragment.
 */
package app.bridge

import com.yokara.v3.MainActivity
import java.util.ArrayList
import java.util.HashMap
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment
import zalroria.ikara.ikarasdk.ui.mainComponent.record.RecordFragment2
import zalroria.ikara.ikarasdk.utils.BeatDownloader
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import model.RecordSetupRequest

// One runnable shared by several callers; the action selects which body runs.
class ChannelTaskRunnable(private val action: Int, private val arg1: Any?, private val arg2: Any?) : Runnable {

    /**
     * Puts the error first and the activity second, which is the order action 1 reads its
     * arguments in.
     */
    constructor(activity: MainActivity, error: String?): this(1, error, activity)

    override fun run() {
        when(action) {
            0 -> {
                val recordRequest = arg1 as RecordSetupRequest
                val activity = arg2 as MainActivity
                val body = HashMap<String, String>()
                body["value_json"] = GsonUtils.serialize(recordRequest)!!
                BeatDownloader.startMixBeatAudioWithVocalVideoService(activity, body)
                Thread.currentThread().interrupt()
            }
            1 -> {
                val activity = arg2 as MainActivity
                val error = arg1 as String
                activity.recordChannel?.invokeMethod("recordFailWithError",error,null)
            }
            3 -> {
                (arg1 as io.flutter.plugin.common.EventChannel.EventSink).success(arg2 as Map<*, *>)
            }
            6 -> {
                (arg1 as io.flutter.plugin.common.EventChannel.EventSink).success(arg2 as ArrayList<*>)
            }
            // Actions 2, 4, 5, 7 and 8 stand in ChannelTaskRunnable.2.kt, left out of the build.
            9 -> {
                (arg1 as RecordFragment).cancelRecordWhenError(arg2 as String)
            }
            else -> {
                (arg1 as RecordFragment2).cancelRecordWhenError(arg2 as String)
            }
        }
    }

}
