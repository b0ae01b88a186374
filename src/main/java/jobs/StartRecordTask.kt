package jobs

import android.content.Intent
import com.yokara.v3.MainActivity
import model.RecordSetupRequest
import zalroria.ikara.ikarasdk.ui.service.MixBeatAudioWithVocalAudioService
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * A task the record bridge runs on its own thread; the action selects the body. Action 6 starts
 * the mix of an audio recording (arg1 the RecordSetupRequest, arg2 the host activity), as
 * ChannelTaskRunnable's action 0 starts the video mix.
 */
class StartRecordTask(private val action: Int, private val arg1: Any?, private val arg2: Any?) : Runnable {

    override fun run() {
        when (action) {
            6 -> {
                val recordRequest = arg1 as RecordSetupRequest
                val activity = arg2 as MainActivity
                val intent = Intent(activity, MixBeatAudioWithVocalAudioService::class.java)
                intent.putExtra(MixBeatAudioWithVocalAudioService.VALUE_JSON, GsonUtils.serialize(recordRequest))
                activity.startService(intent)
            }
        }
    }
}
