/*
 * Reports effect download progress. The progress is stored at once, then the sticker dialog item
 * is refreshed on the view lifecycle scope. When a file name arrives, the effect first gets its
 * local path, replaces its entry in EffectRepository and is applied again if it was the last
 * sticker chosen.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.lifecycleScope
import repository.EffectRepository
import kotlinx.coroutines.launch
import model.Effect

/**
 * Callback cho download progress của Effect
 */
class StickerProgressCallback(
    private val effect: Effect,
    private val fragment: RecordFragment2
) : (Int, String?) -> Unit {
    override fun invoke(progress: Int, fileName: String?) {
        // Progress is stored before the view check, so it is kept even when no view exists and the
        // UI update is skipped.
        effect.process = progress
        (fragment.viewLifecycleOwnerLiveData.value ?: return).lifecycleScope.launch {
            fileName?.let {
                effect.assetsLocalPath = fileName
                EffectRepository.effects.let { local ->
                    val index = local.indexOfFirst { it.id == effect.id }
                    // An effect missing from the repository is not added.
                    if (index != -1) {
                        local[index] = effect
                    }
                }
                // Only the last selected sticker is selected again in the dialog and applied to
                // the fragment.
                if (effect.id == fragment.lastSticerSelected?.id) {
                    fragment.stickerFilterDialog?.onSelectedItem(effect)
                    fragment.onSelectedSticker(effect)
                }
            }

            fragment.stickerFilterDialog?.updateItem(effect)
        }
    }
}
