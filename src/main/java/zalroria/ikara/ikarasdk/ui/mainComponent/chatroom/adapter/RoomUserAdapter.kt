/*
 * Shows the users in a live room, one row per user, with a role badge, avatar, name, score or
 * status line and VIP level. The row's VIP views go out through the showLevelVip callback, and a
 * tap on the row reports the user through onClickUser. setData must run before the rows can show
 * status text, because it sets userMain. It also replaces the backing list and redraws every row;
 * localeContext must be non-null when rows bind.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import app.ui.binding.OnlineUserItemBinding
import model.LiveRoom
import model.User
import vip.LevelVipInfo
import zalroria.ikara.ikarasdk.R.color as ColorRes
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.base.BaseAdapter
import zalroria.ikara.ikarasdk.ui.base.BaseViewHolder
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.ScreenUtils

class RoomUserAdapter(context: Context?, private val onClickUser: (User) -> Unit, private val showLevelVip: (LevelVipInfo) -> Unit) : BaseAdapter<User, BaseViewHolder<User>>(context, RoomUserDiffCallback()) {
    /**
     * Items match on facebookId plus roomUserType, and contents match through User equality.
     */
    class RoomUserDiffCallback : DiffUtil.ItemCallback<User>() {
        override fun areItemsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem.facebookId == newItem.facebookId && oldItem.roomUserType == newItem.roomUserType
        }

        override fun areContentsTheSame(oldItem: User, newItem: User): Boolean {
            return oldItem == newItem
        }
    }

    private var arrayUser: MutableList<User> = mutableListOf()
    private var liveRoom: LiveRoom? = null
    /**
     * The viewing user, set by setData; tester-mode status text compares each row's facebookId
     * against it.
     */
    private var userMain: User? = null
    override fun getItemCount(): Int {
        return arrayUser.size
    }

    override fun onBindViewHolder(holder: BaseViewHolder<User>, position: Int) {
        holder.bind(localeContext!!, arrayUser[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        val _binding = OnlineUserItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return RoomUserViewHolder(_binding)
    }

    inner class RoomUserViewHolder(private val binding: OnlineUserItemBinding) : BaseViewHolder<User>(binding) {
        @SuppressLint("SetTextI18n")
        override fun bind(context: Context, item: User) {
            super.bind(context, item)
            with(binding) {
                // isAdmin
                val scaleTextSize = ScreenUtils.scaleToTextSize(context, context.resources.getDimension(DimenRes.dp_14))
                ScreenUtils.updateSize(isAdmin, scaleTextSize, scaleTextSize)
                CommonUtils.showRoleUser(context, item.role, isAdmin)
                Glide.with(context).load(item.profileImageLink).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.ic_no_singer)).into(avatar)
                // A missing vipInfo counts as level 0. A user at level 8 or above gets the
                // red_2_yellow name gradient; level 7 or no VIP data gets black_2_black.
                if (item.vipInfo != null && (item.vipInfo?.vipLevel ?: 0) >= 8) {
                    // When name is null, tvName is not set in either branch, so it keeps whatever
                    // text it had before.
                    item.name?.let {
                        CommonUtils.showNameGradient(context, it, tvName, ColorRes.red_2_yellow)
                    }
                } else {
                    item.name?.let { CommonUtils.showNameGradient(context, it, tvName, ColorRes.black_2_black) }
                }
                // If totalScore is null, the line shows "0". In tester mode, it shows connection
                // status from isConnectedAnt, with one pair of texts for the viewing user's own
                // row and another pair for everyone else. Otherwise it shows totalScore as a Long
                // formatted by prettyCount.
                val tvMinutesOnlineString = if (item.totalScore != null) {
                    if (CommonUtils.isTester()) {
                        if (item.facebookId == userMain?.facebookId) {
                            if (item.isConnectedAnt) "Đang publish" else "Đang nghe"
                        } else {
                            if (item.isConnectedAnt) "Đã kết nối" else "Chưa kết nối"
                        }
                    } else {
                        CommonUtils.prettyCount((item.totalScore?.toLong() ?: 0))
                    }
                } else {
                    "0"
                }
                tvMinutesOnline.text = tvMinutesOnlineString
                // The VIP icon and level views are not filled here; they are passed with the user
                // in a LevelVipInfo to the showLevelVip callback, which draws them.
                showLevelVip.invoke(LevelVipInfo(item, icVip, rlIcVip, tvLevelUser, tvLevelUser1, rlLevelUser1, imgLevelUser1))
                rlUserOnline.setOnClickListener {
                    onClickUser.invoke(item)
                }
            }
        }
    }

    /**
     * Must be called before userMain is read; it stores the list reference and the two users, then
     * redraws every row.
     */
    fun setData(liveRoom: LiveRoom, user: User, userKaraokes: MutableList<User>) {
        this.arrayUser = userKaraokes
        this.liveRoom = liveRoom
        this.userMain = user
        notifyDataSetChanged()
    }

}
