package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import model.DownloadingBeat
import zalroria.ikara.ikarasdk.R.string as StringRes

/**
 * Asks whether to stop downloading a beat; yes hands the beat to onRemove, no leaves it.
 */
class ConfirmDialog(mContext: Context, private val downloadingBeat: DownloadingBeat, onRemove: (DownloadingBeat) -> Unit) {
    private val dialog = ConfirmDialog2(
        mContext,
        mContext.getString(StringRes.confirm_remove_download, downloadingBeat.songName.orEmpty()),
        { onRemove(downloadingBeat) },
        {}
    )

    /** Closes the question once the download it asks about has ended. */
    fun dismissDialog(id: String?) {
        if (id == downloadingBeat.id) dialog.dismissDialog()
    }
}
