/*
 * Presents a full-screen, expanded, non-draggable bottom sheet with a three-column grid of MC
 * sounds from SoundMcCatalog, after running SoundMcMigrator's migration during construction. The
 * class extends SharedTouchDialog, but the grid lives in a separate BottomSheetDialog that
 * showDialog and onDismiss control. Tapping a sound plays it only if its local file exists and
 * nothing is already playing. Download taps leave through onDownloadSound, and changed items come
 * back through onUpdateSound.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.DialogSoundForMcBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import di.AppComponentHolder
import model.SoundForMCModel
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SoundAdapter
import zalroria.ikara.ikarasdk.utils.FileUtils
import zalroria.ikara.ikarasdk.utils.SoundMcCatalog
import zalroria.ikara.ikarasdk.utils.SoundMcMigrator
import zalroria.ikara.ikarasdk.utils.SpUtils

@SuppressLint("ClickableViewAccessibility")
class SoundForMcDialog(
    var mContext: Context,
    private val onDownloadSound: (SoundForMCModel) -> Unit,
    private val onPlaySound: (String) -> Unit,
) : SharedTouchDialog(mContext) {
    var binding: DialogSoundForMcBinding
    /**
     * Blocks new plays while true. Only onPlayDone resets it, so the caller must call onPlayDone
     * when playback ends, or every later tap is ignored.
     */
    var isPlaying: Boolean = false
    private var soundForMcUtils: SoundMcMigrator? = null
    private var dialogSound: BottomSheetDialog? = null
    private var soundForMcAdapter: SoundAdapter? = null

    var spUtils: SpUtils
    private fun onSelectSound(item: SoundForMCModel?) {
        soundForMcAdapter?.onSelectSound(item)
    }

    fun onDismiss() {
        dialogSound?.dismiss()
    }

    /**
     * Also clears the adapter's selection by passing null.
     */
    fun onPlayDone() {
        isPlaying = false
        onSelectSound(null)
    }

    /**
     * Hands one changed model to the adapter so its row can be redrawn.
     */
    fun onUpdateSound(soundForMCModel: SoundForMCModel) {
        soundForMcAdapter?.updateItem(soundForMCModel)
    }

    fun showDialog() {
        dialogSound?.takeIf { it.isShowing.not() }?.show()
    }

    init {
        spUtils = AppComponentHolder.appComponent.spUtils
        binding = DialogSoundForMcBinding.inflate(LayoutInflater.from(mContext))
        if (dialogSound == null) {
            // The migration runs once per instance, before the catalog list is handed to the
            // adapter below.
            soundForMcUtils = SoundMcMigrator()
            soundForMcUtils?.migrationListSound()
            dialogSound = BottomSheetDialog(mContext, AppStyles.BottomSheetDialog).apply {
                setContentView(binding.root)
                // Matching the parent in both dimensions makes the sheet's window cover the whole
                // screen.
                window?.let { window ->
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
                behavior.isDraggable = false
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                soundForMcAdapter = SoundAdapter(
                    mContext,
                    onClickDownloadSound = {
                        onDownloadSound(it)
                    },
                    onClickSound = {
                        if (!isPlaying) {
                            // A tap during playback does nothing, and so does a tap on a sound
                            // whose file is missing. A null path becomes an empty string before
                            // the existence check.
                            val path = it.localPathSound
                            if (FileUtils.checkFileExists(path.orEmpty())) {
                                isPlaying = true
                                onPlaySound(it.localPathSound.orEmpty())
                                onSelectSound(it)
                            }
                        }
                    }
                )
                binding.rvSoundForMc.layoutManager = GridLayoutManager(mContext, 3)
                binding.rvSoundForMc.adapter = soundForMcAdapter
                soundForMcAdapter?.setData(SoundMcCatalog.INSTANCE.soundsMc)
            }
        }
        // The sheet appears immediately on construction, and later showDialog calls only reopen it
        // when it is hidden.
        showDialog()
    }
}
