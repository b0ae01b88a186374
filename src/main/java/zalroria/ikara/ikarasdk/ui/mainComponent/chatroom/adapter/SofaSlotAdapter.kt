/*
 * Shows a fixed row of three sofa seats, filling them in order from the given users and showing an
 * empty sofa image for each unfilled seat. onBindViewHolder hands a seat either its user or a
 * blank User, and the view holder chooses occupied or empty drawing by comparing its adapter
 * position with the list size. Taps on any seat go to the argument-less onItemClick callback.
 * setData replaces the list and redraws all three seats.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import databinding.SofaUserItemBinding
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder

class SofaSlotAdapter(context: Context?, private val onItemClick: () -> Unit) : BaseAdapter<User, BaseViewHolder<User>>(context, SofaSlotDiffCallback()) {
    class SofaSlotDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            // Unlike the room list callbacks, this one matches items on facebookId alone.
            return oldItem.facebookId == newItem.facebookId
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem == newItem
        }
    }

    private var arrayUser: MutableList<User> = mutableListOf()

    override fun getItemCount(): Int {
        // The count is fixed at 3 whatever the list size. With five users only the first three
        // appear, and with one user seats 1 and 2 are empty.
        return 3
    }

    override fun onBindViewHolder(holder: BaseViewHolder<User>, position: Int) {
        // Positions past the end of the list get a fresh User() so that bind always receives a
        // value.
        if (position < arrayUser.size) {
            holder.bind(localeContext!!, arrayUser[position])
        } else {
            holder.bind(localeContext!!, User())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        val _binding = SofaUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SofaSlotViewHolder(_binding)
    }

    inner class SofaSlotViewHolder(private val binding: SofaUserItemBinding) : BaseViewHolder<User>(binding) {
        override fun bind(context: Context, user: User) {
            super.bind(context, user)
            with(binding) {
                // This repeats the position check from onBindViewHolder, so a seat with a blank
                // User always takes the empty branch.
                if (absoluteAdapterPosition < arrayUser.size) {
                    // The avatar loads with the sofa drawable as its placeholder, so the seat
                    // looks empty until the image arrives.
                    Glide.with(context).load(user.profileImageLink).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.ic_btn_kroom_sofa)).into(imgUser)
                    rlUserOnline.setOnClickListener {
                        onItemClick.invoke()
                    }
                    imgUser.setOnClickListener {
                        onItemClick.invoke()
                    }
                } else {
                    // Glide loads the sofa drawable resource directly, so empty seats draw through
                    // the same request path as avatars.
                    Glide.with(context).load(DrawableRes.ic_btn_kroom_sofa).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.ic_btn_kroom_sofa)).into(imgUser)
                    // In the empty case only imgUser gets a listener; rlUserOnline is not set
                    // here.
                    imgUser.setOnClickListener {
                        onItemClick.invoke()
                    }
                }
            }
        }
    }

    fun setData(
        arrayUser: MutableList<User>
    ) {
        // Keeps the caller's list reference and redraws all three seats.
        this.arrayUser = arrayUser
        notifyDataSetChanged()
    }
}
