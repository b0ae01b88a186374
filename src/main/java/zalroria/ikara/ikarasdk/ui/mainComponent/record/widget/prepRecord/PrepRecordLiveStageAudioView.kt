/*
 * The stored performanceType decides, together with the page, which block is visible.
 * handleSelectViewType shows either the phone or the tablet layout, and within it the solo or the
 * duet block. Avatars are loaded into both layouts, so switching layout needs no reload.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.ui.binding.PrepRecordLiveStageAudioBinding
import com.bumptech.glide.Glide
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.utils.ScreenUtils

/**
 * The stage shown when recording audio only: the singer alone (page 0) or the singer beside the
 * duet partner (page 1, or a duet of an existing recording), in the phone or the tablet layout.
 */
class PrepRecordLiveStageAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val binding = PrepRecordLiveStageAudioBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Starts as SOLO, so a call to handleViewRecord before setDataPerformanceType loads no partner
     * avatar.
     */
    private var performanceType = PerformanceType.SOLO.name

    fun setDataPerformanceType(performanceType: String) {
        this.performanceType = performanceType
        // Every type other than SOLO maps to page 1, so "ASK4DUET" and "DUET" both show the duet
        // block.
        handleSelectViewType(if (performanceType == PerformanceType.SOLO.name) 0 else 1)
    }

    /** Loads the singer's avatar and, for a duet, the original singer's. */
    fun handleViewRecord(userAvatar: String?, ownerAvatar: String?) {
        load(userAvatar, binding.imvAvtUserSolo, binding.imvAvtUserSoloTablet,
            binding.imvAvtUserDuetUser1, binding.imvAvtUserDuetUser1Tablet)
        // The partner slots get the owner's avatar only for "DUET"; for other types they get no
        // avatar url.
        load(if (performanceType == "DUET") ownerAvatar else null,
            binding.imvAvtUserDuetUser2, binding.imvAvtUserDuetUser2Tablet)
    }

    fun handleSelectViewType(page: Int) {
        val tablet = ScreenUtils.isTablet(context)
        binding.rlLayOutDevicePhone.visibility = if (tablet) View.GONE else View.VISIBLE
        binding.rlLayOutDeviceTablet.visibility = if (tablet) View.VISIBLE else View.GONE
        // "DUET" forces the duet block even on page 0; solo needs both page 0 and a type other
        // than "DUET".
        val solo = page == 0 && performanceType != "DUET"
        binding.rlRecordSolo.visibility = if (solo) View.VISIBLE else View.GONE
        binding.rlRecordSoloTablet.visibility = if (solo) View.VISIBLE else View.GONE
        binding.rlRecordDuet.visibility = if (solo) View.GONE else View.VISIBLE
        binding.rlRecordDuetTablet.visibility = if (solo) View.GONE else View.VISIBLE
    }

    private fun load(url: String?, vararg views: ImageView) {
        for (view in views) {
            // Each view gets its own Glide request with the same placeholder, shown while the
            // image loads.
            Glide.with(context).load(url ?: "").placeholder(R.drawable.img_placeholder).into(view)
        }
    }
}
