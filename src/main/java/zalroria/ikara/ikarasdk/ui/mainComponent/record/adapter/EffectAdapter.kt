/*
 * Feeds a RecyclerView of recording-prep effect tiles, which can be filters, beauty sliders, hex
 * colour swatches or stickers, and routes taps back to the caller. The owner calls setData to
 * supply the list, the display type and the current selection. Later calls (updateEffect,
 * updateEffectValue, setVipInfo, resetData) change one piece of shared state and rebind every row.
 * Each row reads its effect from arrayEffect by adapter position. From that effect and the user's
 * VIP state it works out the selection border, the "changed" dot, the VIP badge and whether a tap
 * selects the effect or opens the VIP screen.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil

import app.ui.binding.FilterItemBinding

import model.Effect
import model.User

import repository.EffectRepository
import effect.EffectValue

import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.ui.mainComponent.record.widget.prepRecord.PrepRecordType
import zalroria.ikara.ikarasdk.ui.widget.deepar.DeepArUtils
import zalroria.ikara.ikarasdk.utils.SvgUtils
import zalroria.ikara.ikarasdk.utils.click

class EffectAdapter(
    context: Context?,
    var user: User?,
    private val onItemClick: (Effect?, Effect) -> Unit,
    private val onOpenVipScreen: () -> Unit
) :
    BaseAdapter<Effect, BaseViewHolder<in Effect>>(
        context,
        EffectDiffCallback()
    ) {

    companion object {
        /**
         * The only view type, returned for every position, so all rows use FilterItemBinding.
         */
        private const val ITEM = 2
    }

    private var arrayEffect: MutableList<Effect> = mutableListOf()
    /**
     * The selected effect, matched to rows by name rather than by id or reference.
     */
    private var currentEffectAdapter: Effect? = null
    /**
     * Chooses between SVG and PNG artwork in getEffectBitmap; stays FILTER until setData supplies
     * another type.
     */
    private var type: PrepRecordType = PrepRecordType.FILTER

    /**
     * Needs both the account type and the vipInfo flag; a null user or null vipInfo gives false.
     */
    private val isVipAccount
        get() = user?.accountType == RoomUserType.VIP && user?.vipInfo?.isVip == true

    override fun getItemCount() = arrayEffect.size

    override fun getItemViewType(timePosition: Int) = ITEM

    override fun onBindViewHolder(holder: BaseViewHolder<in Effect>, position: Int) {
        holder.bind(localeContext!!, arrayEffect[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Effect> {
        val binding = FilterItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return EffectViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetData(arrayEffectReset: MutableList<Effect>, currentEffectAdapter: Effect?) {
        // Keeps the current type and swaps the list, then lets updateEffectValue write the
        // selected effect back into it and refresh all rows.
        this.arrayEffect = arrayEffectReset
        this.currentEffectAdapter = currentEffectAdapter
        updateEffectValue(currentEffectAdapter)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(arrayEffect: MutableList<Effect>, type: PrepRecordType, currentEffectAdapter: Effect?) {
        this.type = type
        this.currentEffectAdapter = currentEffectAdapter
        this.arrayEffect = arrayEffect
        notifyDataSetChanged()

    }

    @SuppressLint("NotifyDataSetChanged")
    fun setVipInfo(user: User) {
        this.user = user
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEffect(currentEffectAdapter: Effect?) {
        this.currentEffectAdapter = currentEffectAdapter
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateEffectValue(effect: Effect?) {
        effect?.let {
            // Matches by name, so the incoming effect replaces the entry with the same name, e.g.
            // "smooth" at index 3 becomes arrayEffect[3]; with no match the list is left as is but
            // rows still refresh.
            arrayEffect.indexOfFirst { e -> e.name == it.name }.takeIf { it != -1 }?.let { index ->
                arrayEffect[index] = it
            }
        }
        notifyDataSetChanged()
    }

    class EffectDiffCallback : DiffUtil.ItemCallback<Effect>() {
        /**
         * Rows count as the same item when their ids match; contents are compared with the model's
         * equals.
         */
        override fun areItemsTheSame(oldItem: Effect, newItem: Effect) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: Effect, newItem: Effect) = oldItem == newItem
    }

    inner class EffectViewHolder(private val binding: FilterItemBinding) :
        BaseViewHolder<Effect>(binding) {

        @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n", "NotifyDataSetChanged", "DiscouragedApi")
        override fun bind(context: Context, item: Effect) {
            super.bind(context, item)
            with(binding) {
                // Takes the effect from arrayEffect at the holder's current position instead of
                // the item argument, so the row reflects any in-place replacement made by
                // updateEffectValue.
                val effect = arrayEffect[absoluteAdapterPosition]
                val isColor = effect.nameEffect.startsWith("#")
                val isSelect = currentEffectAdapter?.name == effect.name
                // The colour flag is passed as checkSelected, so a colour swatch shows its dot
                // only while effect.isSelected is also true.
                val showSelect = checkDotVisibility(effect, isColor)
                val (showVipView, enableClickEffect) = checkVipConditions(effect)

                setupViewVisibility(effect)
                imvVipPrepRecord.isVisible = showVipView
                imvSelectSubBeauty.isInvisible = !showSelect
                updateSelectionUI(isSelect, isColor)
                tvFilter.apply {
                    if (!isColor) {
                        isVisible = true
                        text = getFilterName(context, effect)
                    } else {
                        isGone = true
                    }
                }

                loadEffectImages(effect, context)
                setupClickListener(effect, enableClickEffect)
            }
        }

        private fun isValueChanged(effectValue: EffectValue?): Boolean {
            // True when a value exists and differs from its default. Examples: current 0.5 with
            // default 0.3 gives true; both null gives false; default null with current 0.5 gives
            // true; current null with default 0.3 gives true.
            return !((effectValue?.currentValue == null && effectValue?.defaultValue == null) || (effectValue?.defaultValue != null && effectValue.currentValue == effectValue.defaultValue))
        }

        // The dot is shown when a value differs from its default (and, for colors, only when selected)
        private fun checkDotVisibility(effect: Effect, checkSelected: Boolean): Boolean {
            // Parents with sub-effects show the dot if any child changed; a leaf is only checked
            // when it sits in the beauty slot, otherwise the dot stays off.
            val checkDefaultValue = if (!effect.subEffects.isNullOrEmpty()) {
                effect.subEffects?.any { isValueChanged(it.effectValue) } == true
            } else {
                if (effect.slot == EffectRepository.slotBeauty) {
                    isValueChanged(effect.effectValue)
                } else false
            }
            return if (checkSelected) {
                checkDefaultValue && effect.isSelected
            } else checkDefaultValue
        }

        // Returns (show VIP badge, item can be clicked)
        private fun checkVipConditions(effect: Effect): Pair<Boolean, Boolean> {
            // The general rule gates only on isNeedVip; sticker-slot effects ignore it and compare
            // levels instead. Missing levels count as 0, so with vipLevel 1 and minVipLevel 2 the
            // sticker is locked and badged, while a sticker without minVipLevel is always open.
            var showVipView = effect.isNeedVip && !isVipAccount
            var enableClickEffect = !effect.isNeedVip || isVipAccount
            if (effect.slot == EffectRepository.slotEffect) {
                val userVipLevel = user?.vipInfo?.vipLevel ?: 0
                enableClickEffect = userVipLevel >= (effect.sticker?.minVipLevel ?: 0)
                showVipView = !enableClickEffect
            }
            return Pair(showVipView, enableClickEffect)
        }

        private fun setupViewVisibility(effect: Effect) {
            // This name marks the "no effect" tile, which shows the placeholder icon in place of
            // artwork.
            if (effect.name == "prepare_record_none") {
                binding.imgContent.isGone = true
                binding.imgNone.isVisible = true
            } else {
                binding.imgContent.isVisible = true
                binding.imgNone.isGone = true
            }
        }

        private fun updateSelectionUI(isSelected: Boolean, isColor: Boolean) {
            if (isSelected) {
                binding.imvBorder.setBackgroundResource(
                    if (isColor) R.drawable.bg_border_select_lip_stick_prep_record
                    else R.drawable.bg_select_sub_filter_prep_record
                )
            } else {
                // Both backgrounds are cleared because recycled rows may still carry the selection
                // look of an earlier item.
                binding.imvSelect.setBackgroundResource(0)
                binding.imvBorder.setBackgroundResource(0)
            }
        }

        @SuppressLint("DiscouragedApi")
        private fun getFilterName(context: Context, effect: Effect): String {
            // Looks up a string resource named after nameEffect; getIdentifier returns 0 when none
            // exists, which falls back to the "none" label.
            val resId = context.resources.getIdentifier(
                effect.nameEffect,
                "string",
                context.packageName
            )
            return context.getString(resId.takeIf { it != 0 } ?: R.string.prepare_record_none)
        }

        /**
         * Builds the asset path from the trimmed, lower-cased nameEffect, e.g. " Warm " under
         * FILTER gives assets/images/png/ic_prepare_record_filter_warm.png.
         */
        private fun getEffectBitmap(effect: Effect, context: Context): Bitmap = SvgUtils.getBitmapFromSVG(
            context,
            if (type == PrepRecordType.BEAUTY) "svg" else "png",
            when (type) {
                PrepRecordType.BEAUTY -> "assets/images/svg/ic_prepare_record_beauty_${effect.nameEffect.trim().lowercase()}.svg"
                else -> "assets/images/png/ic_prepare_record_filter_${effect.nameEffect.trim().lowercase()}.png"
            }
        )

        private fun loadEffectImages(effect: Effect, context: Context) {
            effect.nameEffect.apply {
                when {
                    startsWith("#") -> {
                        binding.cvSubBeauty.apply {
                            isVisible = true
                            // Color.parseColor throws IllegalArgumentException if the text after
                            // "#" is not a valid hex colour.
                            setCardBackgroundColor(Color.parseColor(effect.nameEffect))
                        }
                        binding.imgContent.isGone = true
                    }

                    else -> {
                        // Hides the swatch card so a recycled colour row does not show through
                        // behind the image.
                        binding.cvSubBeauty.isGone = true
                        binding.imgContent.apply {
                            isGone = effect.name == "prepare_record_none"
                            setBackgroundResource(R.drawable.bg_un_select_filter_prep_record)
                            setImageBitmap(getEffectBitmap(effect, context))
                        }
                    }
                }
            }
        }

        private fun setupClickListener(itemEffect: Effect, isClickable: Boolean) {
            binding.root.click {
                if (isClickable) {
                    onItemClick(
                        when {
                            // A LIPSTICK parent reports the shade held in
                            // DeepArUtils.selectedLipStick; other parents report their first
                            // sub-effect; leaves report null, with the tapped effect always passed
                            // second.
                            !itemEffect.subEffects.isNullOrEmpty() && itemEffect.id == "LIPSTICK" -> DeepArUtils.selectedLipStick
                            !itemEffect.subEffects.isNullOrEmpty() -> itemEffect.subEffects?.firstOrNull()
                            else -> null
                        },
                        itemEffect
                    )
                } else {
                    // Locked tiles still receive taps, but the tap goes to the VIP screen callback
                    // instead of selecting the effect.
                    onOpenVipScreen()
                }
            }
        }
    }
}
