/*
 * Resets a failed effect download on the fragment's view lifecycle scope: it clears the download
 * flag and progress, shows a download error and refreshes the item in the sticker dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import model.Effect
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.utils.MessageUtils

/**
 * StickerDownloadFailCallback - Callback khi Effect download fail
 */
class StickerDownloadFailCallback(
    private val fragment: RecordFragment2,
    private val effect: Effect
) : () -> Unit {
    override fun invoke() {
        // viewLifecycleOwner throws when the fragment has no view, so the reset is skipped if the
        // fragment is detached or its view is gone.
        if (fragment.isAdded && fragment.view != null) {
            fragment.viewLifecycleOwner.lifecycleScope.launch {
                effect.isDownload = false
                effect.process = null
                fragment.context?.let {
                    MessageUtils.displayMessage(it, fragment.context?.getString(StringRes.msg_error_download))
                }
                fragment.stickerFilterDialog?.updateItem(effect)
            }
        }
    }
}
