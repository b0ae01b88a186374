package zalroria.ikara.ikarasdk.ui.mainComponent.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import java.io.File
import model.RecordingSession
import response.StreamStatus
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.id as ViewIds
import zalroria.ikara.ikarasdk.ui.mainComponent.edit.effect.KaraokeEffectFragment
import zalroria.ikara.nativelib.livestream.MixStreamPlayer

/**
 * Edit screen of a normal account (edit_graph's editForNormalFragment): the karaoke effect panel
 * over EditActivity's recording, warm and thick locked, and a preview of the recording's beat and
 * vocal mixed with its effects by the mix-stream server (setting ikara.mixstream.host). A slider
 * writes its value into the recording's KARAOKE preset and hands the effects to the preview;
 * closing the panel hands the recording back to the host as the record screens do
 * (RecordListener.saveRecording) and closes the screen.
 */
open class EditForNormalFragment : Fragment(), MixStreamPlayer.StreamListener {
    open val isVipUser = false
    var preview: MixStreamPlayer? = null
    private lateinit var model: RecordingSession
    private var language: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = ViewIds.child_fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val edit = requireActivity() as EditActivity
        model = edit.nativeEditRecordModel
        language = edit.deviceInfo.language
        val recording = model.newRecording
        preview = model.localPathInfo?.localBeatPath?.let {
            MixStreamPlayer(edit, recording.newEffects, it, model.localPathInfo.localVocalPath,
                File(edit.cacheDir, "edit-mix.pcm").path)
        }
        preview?.setStreamListener(this, System.getProperty("ikara.mixstream.host", "127.0.0.1"))
        val panel = KaraokeEffectFragment(
            recording, isVipUser, recording.newEffects?.effects?.get("KARAOKE"),
            { change("ECHO", it) }, { change("BASS", it) }, { change("TREBLE", it) },
            { change("WARM", it) }, { change("THICK", it) },
            {
                IkaraSdk.findKaraokeSDKRecordListener()?.saveRecording(model)
                edit.finish()
            }
        )
        childFragmentManager.beginTransaction().replace(ViewIds.child_fragment_container, panel).commitNow()
    }

    private fun change(name: String, value: Int) {
        val effects = model.newRecording.newEffects
        effects.effects?.get("KARAOKE")?.parameters?.put(name, value.toString())
        preview?.let { it.changeStream(it.getPositionFrame().toLong(), true, effects) }
    }

    override fun onDestroy() {
        super.onDestroy()
        preview?.stopAll()
    }

    override fun onConnectSuccess() {
        val recording = model.newRecording
        preview?.createStream(recording.song?.videoId, recording.performanceType.orEmpty(),
            model.localPathInfo.localBeatPath, model.localPathInfo.localVocalPath, null, null,
            recording.newEffects, language, null, null)
    }

    override fun onStatus(status: StreamStatus) {
        preview?.playPlayer()
    }

    override fun onUpdateBufferSeekbar(frame: Long, hashCode: Long) {
        preview?.updateHashCodeArray(frame, hashCode)
    }

    override fun onUpdateEffectWhenLoadSlow() {
        preview?.onUpdateEffectWhenLoadSlow()
    }

    override fun onConnectFail() {}
    override fun onHideUIWhenLoadSlow() {}
    override fun onShowUIWhenLoadSlow(time: Long) {}
    override fun onPlayWhenSeekLastFrame() {}
    override fun onRealVolume(volume: Float) {}
    override fun onStopPlayer() {}
    override fun onError(error: String?) {}
}
