/*
 * Holds a screen's audio-effect settings and pushes each change to the native IkaraRecorder, each
 * inside a coroutine launched on viewModelScope. The preset selection, ear-back, vocal volume and
 * beat volume are also stored in SpUtils. Tone, echo, bass, treble and delay go only to the
 * recorder. Applying a preset records the choice and then fans out to the four effect update
 * methods.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.EffectPresets
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.record.IkaraRecorder

class EffectViewModel(val repository: Repository, val spUtils: SpUtils) :
    BaseViewModel() {

    fun getIsPlaying(): Boolean {
        return IkaraRecorder.isPlaying()
    }

    /**
     * Queries the recorder on every read, so the value is never cached.
     */
    val isPlaying: Boolean
        get() = getIsPlaying()

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Any value outside 1 to 4 is still saved as the selection, but no effect is changed.
     */
    fun onApplyPresetEffect(currentPreset: Int) {
        viewModelScope.launch {
            spUtils.presetSelected = currentPreset
            // Presets 1-3 apply built-in effect values; preset 4 restores the user's saved values.
            when (currentPreset) {
                1, 2, 3 -> {
                    // Presets are numbered from 1 and the list from 0, so preset 2 reads
                    // presetEffect[1].
                    val preset = EffectPresets.presetEffect[currentPreset - 1]
                    updateEchoValue(preset.presetEffect.echo)
                    updateBassValue(preset.presetEffect.bass)
                    updateTrebleValue(preset.presetEffect.treble)
                    // Each update launches its own coroutine, so these four changes reach the
                    // recorder as separate queued tasks rather than inside this block.
                    updateDelayValue(preset.presetEffect.delay)
                }
                4 -> {
                    updateEchoValue(spUtils.echoSPValue)
                    updateBassValue(spUtils.bassSPValue)
                    updateTrebleValue(spUtils.trebleSPValue)
                    updateDelayValue(spUtils.delaySPValue)
                }
            }
        }
    }

    fun updateEarBack(isEarBack: Boolean) {
        viewModelScope.launch {
            spUtils.earBackUser = isEarBack
            IkaraRecorder.setEarBack(isEarBack)
        }
    }

    fun updateVocalVolume(vocalVolume: Int = 100) {
        viewModelScope.launch {
            spUtils.vocalVolume = vocalVolume
            // The value is read back from spUtils after it is stored, rather than taken from the
            // parameter.
            IkaraRecorder.setVocalVolume(spUtils.vocalVolume)
        }
    }

    fun updateBeatVolume(beatVolume: Int = 80) {
        viewModelScope.launch {
            spUtils.beatVolume = beatVolume
            IkaraRecorder.setBeatVolume(beatVolume)
        }
    }

    fun updateTone(tone: Int = 0) {
        viewModelScope.launch {
            IkaraRecorder.setTone(tone)
        }
    }

    fun updateEchoValue(echo: Int = 80) {
        viewModelScope.launch {
            IkaraRecorder.setReverb(echo)
        }
    }

    fun updateBassValue(bass: Int = 20) {
        viewModelScope.launch {
            IkaraRecorder.setBass(bass)
        }
    }

    fun updateTrebleValue(treble: Int = 20) {
        viewModelScope.launch {
            IkaraRecorder.setTreble(treble)
        }
    }

    fun updateDelayValue(delay: Int = 80) {
        viewModelScope.launch {
            IkaraRecorder.setVariableDelay(delay)
        }
    }
}
