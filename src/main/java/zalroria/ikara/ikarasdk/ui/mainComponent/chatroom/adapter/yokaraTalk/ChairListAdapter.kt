/*
 * Lays out a fixed grid of eight chat-room seats. Each seat shows a 1-based seat number, the
 * occupant's avatar, and a looping Lottie ripple while that occupant sings or speaks. Slots past
 * the end of the adapter's seat list are bound with a blank SeatInfo and drawn as empty chairs.
 * Each view holder loads the ripple asset once when it is created, and every bind resets
 * visibility and animation so a recycled view does not carry over the previous seat's look. A tap
 * on a seat reports its 0-based adapter position to onClickPosition.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.yokaraTalk

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import app.ui.binding.ChairItemBinding
import model.SeatInfo
import com.airbnb.lottie.RenderMode
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.click

class ChairListAdapter(
    context: Context?,
    private val onClickPosition: (Int) -> Unit
) : BaseAdapter<SeatInfo, BaseViewHolder<in SeatInfo>>(
    context, ChairDiffCallback()

) {
    /**
     * Seat data by index: entry i fills slot i, and a slot with no entry is treated as empty.
     */
    private var arrayChair = mutableListOf<SeatInfo>()

    /**
     * Shared by all holders, so it reflects only the seat that was bound most recently.
     */
    private var isShowAnimation = false

    // Always shows a fixed number of chairs; missing ones are bound as empty seats
    override fun getItemCount(): Int {
        return 8
    }

    override fun onBindViewHolder(holder: BaseViewHolder<in SeatInfo>, position: Int) {
        // For example, with three seats in the list, slots 0 to 2 bind those seats and slots 3 to
        // 7 get an empty SeatInfo.
        if (position < arrayChair.size) {
            holder.bind(context = getLocaleContext()!!, arrayChair[position])
        } else {
            holder.bind(context = getLocaleContext()!!, SeatInfo())
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun onChangeNotify() {
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SeatInfo> {
        val binding = ChairItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChairViewHolder(binding)
    }

    class ChairDiffCallback : DiffUtil.ItemCallback<SeatInfo>() {
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: SeatInfo, newItem: SeatInfo): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: SeatInfo, newItem: SeatInfo): Boolean {
            // Seats are matched by equality of their user objects, so two empty seats with null
            // users count as the same item.
            return oldItem.user == newItem.user

        }
    }

    inner class ChairViewHolder(
        private val binding: ChairItemBinding
    ) : BaseViewHolder<SeatInfo>(binding) {


        init {
            binding.lottieRipple.setAnimation("showTime.json")
            // A repeat count of -1 makes the ripple loop until bind cancels it.
            binding.lottieRipple.setRepeatCount(-1)
            binding.lottieRipple.setRenderMode(RenderMode.HARDWARE)
            binding.lottieRipple.setOutlineMasksAndMattes(true)


        }

        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: SeatInfo) {
            super.bind(context, item)
            // The shown number is 1-based, so the slot at adapter position 0 is labelled 1.
            val position = bindingAdapterPosition + 1
            if (item.user != null) {
                val user = item.user
                Glide.with(context)
                    .load(user?.profileImageLink)
                    .apply(
                        RequestOptions()
                            .placeholder(DrawableRes.ic_no_singer)
                    )
                    .into(binding.imgAvatarUser)

                // Made visible again because a recycled holder may have hidden it while it showed
                // an empty seat.
                binding.imgAvatarUser.visibility = View.VISIBLE
                binding.tvNameUserChair.text = "$position"
                binding.lnChairChat.click {
                    // Reads bindingAdapterPosition when the seat is tapped, not at bind time, so
                    // the callback gets the row's current 0-based position.
                    onClickPosition.invoke(bindingAdapterPosition)
                }
                val isSing = item.isSpeaking
                // Either flag starts the ripple. Otherwise the ripple is hidden and stopped so it
                // does not keep running in a recycled row.
                if (item.isSing || isSing) {
                    isShowAnimation = true

                    binding.lottieRipple.visibility = View.VISIBLE
                    binding.lottieRipple.playAnimation()
                } else {
                    isShowAnimation = false
                    binding.lottieRipple.apply {
                        visibility = View.GONE
                        cancelAnimation()
                        clearAnimation()
                    }
                }
            } else {
                isShowAnimation = false
                binding.tvNameUserChair.text = "$position"
                binding.lottieRipple.visibility = View.GONE
                binding.lottieRipple.cancelAnimation()
                binding.lottieRipple.clearAnimation()
                binding.imgAvatarUser.visibility = View.GONE
                binding.lnChairChat.click {
                    onClickPosition.invoke(bindingAdapterPosition)
                }
            }
        }

        @SuppressLint("UseCompatLoadingForDrawables")
        fun updateChairBackground(context: Context, id: Int) {
            binding.rlBgChair.background = context.getDrawable(id)
        }
    }
}
