/*
 * Keeps one fully expanded, non-draggable bottom sheet that lists the beats being downloaded and
 * shows how many there are. The constructor builds the sheet, its adapter and its click handlers
 * once, then shows the sheet with the initial list. Later, updateList refreshes the rows and the
 * count only while the sheet is visible, and showDialog reopens a hidden sheet and refills it. Row
 * removal and the select-song action go back to the caller through the two callbacks. Tapping the
 * header hides the sheet without discarding it, so the same instance can be shown again.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import app.ui.binding.DialogDownloadBeatBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import model.DownloadingBeat
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.DownloadingBeatAdapter
import zalroria.ikara.ikarasdk.utils.ViewClickUtils

class DownloadingBeatDialog(
    mContext: Context,
    listDownloadingBeat: List<DownloadingBeat>,
    private val onRemoveClick: (DownloadingBeat) -> Unit,
    private val onOpenSelectSongClick: () -> Unit
) {
    /**
     * Built once in init and never replaced afterwards.
     */
    private var dialogDownloadBeat: SharedTouchBottomSheetDialog? = null

    var context: Context = mContext

    var binding: DialogDownloadBeatBinding

    private lateinit var downloadingBeatDialogAdapter: DownloadingBeatAdapter

    /**
     * Does nothing when the sheet is already hidden.
     */
    fun dismissDialog() {
        dialogDownloadBeat?.takeIf { it.isShowing }?.dismiss()
    }


    /**
     * Ignored while the sheet is already visible. show() has to run before updateList, because
     * updateList checks isShowing and would otherwise skip the refresh.
     */
    fun showDialog(listDownloadingBeat: List<DownloadingBeat>) {
        dialogDownloadBeat?.takeIf { it.isShowing.not() }?.apply {
            show()
            updateList(listDownloadingBeat)
        }
    }

    /**
     * Calls made while the sheet is hidden are dropped, not queued. For example, a list of 3
     * entries passes "3" as the format argument of downloading_beat.
     */
    fun updateList(listDownloadingBeat: List<DownloadingBeat>) {
        dialogDownloadBeat?.takeIf { it.isShowing }?.apply {
            downloadingBeatDialogAdapter.setData(listDownloadingBeat)
            binding.tvNumberOfDownloadingBeat.text =
                this@DownloadingBeatDialog.context.resources.getString(
                    StringRes.downloading_beat,
                    listDownloadingBeat.size.toString()
                )
        }
    }

    init {
        binding = DialogDownloadBeatBinding.inflate(LayoutInflater.from(mContext))
        if (dialogDownloadBeat == null) {
            dialogDownloadBeat = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog).apply {
                behavior.isDraggable = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Clearing FLAG_DIM_BEHIND leaves the screen behind the sheet undimmed.
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setContentView(binding.root)
                // The lateinit adapter must be assigned here, before any updateList call reads it.
                downloadingBeatDialogAdapter = DownloadingBeatAdapter(mContext, onRemoveClick)
                binding.rvDownloadingBeat.adapter = downloadingBeatDialogAdapter
                binding.tvNumberOfDownloadingBeat.text =
                    mContext.resources.getString(StringRes.downloading_beat, listDownloadingBeat.size.toString())
                ViewClickUtils.click(binding.tvSelectSong) {
                    onOpenSelectSongClick()
                }
                ViewClickUtils.click(binding.lnHeader) {
                    dismissDialog()
                }
            }
        }
        // This call goes through updateList, which rewrites the count text set above with the same
        // value.
        showDialog(listDownloadingBeat)
    }
}
