/*
 * Wraps a bottom sheet that cannot be swiped away, opens expanded and shows a horizontal list of
 * sticker effects. The whole sheet is built and shown from the constructor. The adapter passes
 * taps, download requests and VIP purchase requests back through the constructor callbacks, and
 * dismissing the sheet calls onCloseDialog. The later methods push new lists, selections and
 * download progress into that same adapter, so they depend on init having created it.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.StickerFilterDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import repository.EffectRepository
import model.Effect
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.widget.record.StickerEffectAdapter

class StickerEffectDialog(
    private val mContext: Context,
    listSticker: MutableList<Effect>,
    typeEffect: String,
    private val onSelectVirtual: (Effect) -> Unit,
    private val onDownloadSticker: (Effect) -> Unit,
    private val onCloseDialog: () -> Unit,
    private val onBuyVip: () -> Unit
) {
    private var stickerEffectDialog: BottomSheetDialog? = null
    private lateinit var beautyItemAdapter: StickerEffectAdapter
    private var sticker: Effect? = null
    private var listSticker: MutableList<Effect> = mutableListOf()
    var binding = StickerFilterDialogBinding.inflate(LayoutInflater.from(mContext))

    /**
     * stickerEffectDialog is still null while the object is being constructed, so the setup always
     * runs once before the sheet is shown.
     */
    init {
        listSticker.also {
            if (stickerEffectDialog == null) {
                this.listSticker = it
                stickerEffectDialog =
                    BottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
                stickerEffectDialog?.behavior?.isHideable = false
                stickerEffectDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                stickerEffectDialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                stickerEffectDialog?.setContentView(binding.root)
                stickerEffectDialog?.setOnDismissListener {
                    onCloseDialog.invoke()
                }
                // Tapping an item with an empty id clears the remembered sticker, and tapping an
                // item with a different id stores it. Tapping the current sticker leaves it
                // unchanged. onSelectVirtual fires in every case.
                beautyItemAdapter = StickerEffectAdapter(mContext,
                    { itemSelected ->
                        if (itemSelected.id == "") {
                            sticker =
                                null
                        } else if (sticker?.id != itemSelected.id) {
                            sticker =
                                itemSelected
                        }
                        onSelectVirtual.invoke(itemSelected)
                    }, { itemDownload ->
                        onDownloadSticker.invoke(itemDownload)
                    }, {
                        onBuyVip.invoke()
                    })
                // Zero durations let frequent row updates, such as progress ticks, redraw at once
                // without animating.
                binding.stickerFilterList.itemAnimator?.addDuration = 0
                binding.stickerFilterList.itemAnimator?.removeDuration = 0
                binding.stickerFilterList.itemAnimator?.changeDuration = 0
                val manager = LinearLayoutManager(mContext)
                manager.orientation = RecyclerView.HORIZONTAL
                binding.stickerFilterList.layoutManager = manager
                beautyItemAdapter.setData(it)
                binding.stickerFilterList.adapter = beautyItemAdapter
                // Only slot effects change the title. Other types keep the text from the layout.
                if (typeEffect == EffectRepository.slotEffect) {
                    binding.effectName.text = mContext.getString(StringRes.dialog_effect)
                }
            }
            // showDialog passes the list to the adapter again, so on first open the adapter
            // receives the same list twice.
            showDialog(it)
        }
    }


    fun onDismissDialog() {
        // Dismissing runs the dismiss listener, which calls onCloseDialog.
        if (stickerEffectDialog != null && stickerEffectDialog?.isShowing == true) {
            stickerEffectDialog?.dismiss()
        }
    }

    fun onSelectedItem(effect: Effect) {
        beautyItemAdapter.onSelectedEffect(effect)
    }

    fun setData(listSticker: MutableList<Effect>) {
        beautyItemAdapter.setData(listSticker)
    }

    fun showDialog(listSticker: MutableList<Effect>) {
        // If the sheet is already showing, nothing happens and the passed list is ignored. Use
        // setData to refresh a visible sheet.
        if (stickerEffectDialog?.isShowing == false) {
            stickerEffectDialog?.show()
            beautyItemAdapter.setData(listSticker)
        }
    }

    fun updateItem(effect: Effect) {
        beautyItemAdapter.updateItem(effect)
    }

    /** A sticker's download progress; 100 marks it downloaded. */
    fun onUpdatePercentSticker(percent: Int, effect: Effect) {
        effect.process = percent
        // Changes the passed effect in place: 100 sets isDownload to true and 99 sets it to false.
        // Its row is then redrawn.
        effect.isDownload = percent == 100
        updateItem(effect)
    }

    /** A sticker just downloaded, as stored: its row shows it ready. */
    fun addItemSticker(effect: Effect) {
        updateItem(effect)
    }
}
