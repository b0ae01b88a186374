/*
 * A chat-room header view that inflates its layout, sends every tap to an optional
 * HeaderViewListener, and offers setters the host calls to push room, song, gift, network and
 * volume state into its views. setHeaderData fills the room icon, name, id and thumbnail and
 * empties the online list. setLiveUI and setNoOneShowTime switch the header between a song-playing
 * state and an idle state. The only data kept between calls is user2, which setLiveUI stores and
 * the singer tap hands back. Each click handler reads listener only when it fires, so setListener
 * may come after construction.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.ui.binding.RoomHeaderBinding
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SofaSlotAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

class HeaderView : ConstraintLayout {
    interface HeaderViewListener {
        fun onOpenRoomInfo()
        fun onOpenTotalGift()
        fun onOpenDialogChangeTypeRoom()
        fun onShowInfoUser2(user: User?)
        fun onShowNotice()
        fun onShowMoreUser()
        fun onBack()
    }

    /**
     * Inflated with this view as parent, so the layout is attached directly. Property initializers
     * run before the constructor body, so binding is ready there.
     */
    private val binding: RoomHeaderBinding = RoomHeaderBinding.inflate(LayoutInflater.from(context), this)
    private var userOnlineAdapter: SofaSlotAdapter? = null
    private var listener: HeaderViewListener? = null
    private var user2: User? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // The field initializer has just set the adapter to null, so this block runs on every
        // construction.
        if (userOnlineAdapter == null) {
            // Tapping the adapter's extra slot calls the same callback as the user-count taps
            // below.
            userOnlineAdapter = SofaSlotAdapter(context) {
                listener?.onShowMoreUser()
            }
            // Zero the item animator timings of the online user list
            binding.lvUserOnline.itemAnimator?.changeDuration = 0L
            binding.lvUserOnline.itemAnimator?.removeDuration = 0L
            binding.lvUserOnline.itemAnimator?.addDuration = 0L

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding.lvUserOnline.layoutManager = layoutManager
            binding.lvUserOnline.adapter = userOnlineAdapter
        }

        // The animation loops forever once started. Only setLiveUI starts it, and setNoOneShowTime
        // pauses it.
        binding.lottieMusic.setAnimation("aniMusicBar.json")
        binding.lottieMusic.repeatCount = ValueAnimator.INFINITE
        binding.lottieMusic.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE)
        binding.lottieMusic.setOutlineMasksAndMattes(true)
        binding.lnNumberUser.click {
            listener?.onShowMoreUser()
        }
        binding.tvNumberUser.click {
            listener?.onShowMoreUser()
        }
        binding.lnBackRoom.click {
            listener?.onBack()
        }
        binding.ivSpeaker.click {
            listener?.onShowNotice()
        }
        binding.lnInfoRoomName.click {
            listener?.onOpenRoomInfo()
        }
        binding.lnTotalGift.click {
            listener?.onOpenTotalGift()
        }
        binding.lnInfoSinger.click {
            // Sends whatever user2 holds at tap time. This is null until setLiveUI has seen a song
            // with a second owner.
            listener?.onShowInfoUser2(user2)
        }
        binding.rltSwitchRoom.click {
            listener?.onOpenDialogChangeTypeRoom()
        }
    }

    private fun setRoomInfoName(nameRoom: String?, iD: String?, imgUrl: String?) {
        // A null name shows as empty text, while a null id is passed through unchanged.
        binding.tvNameRoom.text = nameRoom ?: ""
        binding.tvIdRoom.text = iD
        // A null URL is loaded as an empty string, and the loaded image is circle-cropped.
        Glide.with(context).load(imgUrl ?: "").apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(binding.ivRoomKara)
    }

    private fun setRoomInfoUserOnline() {
        // Empties the online list, so the count text reads "0".
        setDataUserOnline(ArrayList())
    }

    fun setCurrentPosition(position: String?) {
        binding.tvCurrentPosition.text = position
    }

    fun setDataUserOnline(arrayUser: List<User>) {
        userOnlineAdapter?.setData(arrayUser.toMutableList())
        // The count is the size of the list passed in. For example, three users show "3".
        binding.tvNumberUser.text = arrayUser.size.toString()
    }

    fun setHeaderData(liveRoom: LiveRoom) {
        // The uid check comes first, so a room with uid 100000 gets the game icon even when its
        // kind is "TALK".
        binding.imvIconTalk.setImageResource(when {
            liveRoom.uid == 100000 -> DrawableRes.ic_logo_game
            liveRoom.kind == "TALK" -> DrawableRes.ic_logo_talk
            else -> DrawableRes.ic_logo_kara
        })
        // The id shown is the common_id string formatted with the uid.
        setRoomInfoName(liveRoom.name,
            resources.getString(StringRes.common_id, liveRoom.uid.toString()),
            liveRoom.thumbnail)
        setRoomInfoUserOnline()
    }

    fun setListener(listener: HeaderViewListener) {
        this.listener = listener
    }

    fun setLiveUI(liveData: Song?, facebookIdUser: String, isOpenUnlimited: Boolean) {
        binding.tvNameSong.text = liveData?.songName
        binding.tvCurrentPosition.visibility = VISIBLE
        binding.lottieMusic.visibility = VISIBLE
        binding.lottieMusic.playAnimation()
        binding.rlInfoSongLive.visibility = VISIBLE
        binding.lnTotalGift.visibility = VISIBLE
        binding.ivSpeaker.visibility = VISIBLE
        // The volume panel shows only when the song owner's facebookId matches the given id and
        // isOpenUnlimited is true. A null song gives a null owner id, which never equals the
        // non-null facebookIdUser, so the panel is hidden.
        if (liveData?.owner?.facebookId == facebookIdUser && isOpenUnlimited) {
            binding.rlVolumeLive.visibility = VISIBLE
        } else {
            binding.rlVolumeLive.visibility = GONE
        }

        // let is called even when liveData is null, so owner2 is then null and the else branch
        // runs. Either branch overrides the speaker and gift visibility set above.
        liveData?.owner2.let { owner2 ->
            if (owner2 != null) {
                // user2 is only ever overwritten here and is never reset to null.
                this.user2 = owner2
                binding.ivSpeaker.visibility = GONE
                binding.lnTotalGift.visibility = GONE
                binding.lnInfoSinger.visibility = VISIBLE
                binding.tvNameSinger.text = owner2.name
                Glide.with(context)
                    .load(owner2.profileImageLink)
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .into(binding.imgSinger)
            } else {
                binding.ivSpeaker.visibility = VISIBLE
                binding.lnTotalGift.visibility = VISIBLE
                binding.lnInfoSinger.visibility = GONE
            }
        }
    }

    fun setNoOneShowTime(liveRoom: LiveRoom) {
        binding.rlInfoSongLive.visibility = GONE
        binding.lnInfoSinger.visibility = GONE
        binding.tvCurrentPosition.visibility = GONE
        binding.lottieMusic.pauseAnimation()
        binding.lottieMusic.visibility = GONE
        // The room's gift score is widened to Long before prettyCount formats it.
        binding.tvTotalGift.text = CommonUtils.prettyCount(liveRoom.totalGiftScore.toLong())
        binding.lnTotalGift.visibility = VISIBLE
        binding.ivSpeaker.visibility = VISIBLE
        binding.rlVolumeLive.visibility = GONE
    }

    fun setRoomName(roomName: String?) {
        binding.tvNameRoom.text = roomName
    }

    fun setTotalGift(totalGift: String?) {
        binding.tvTotalGift.text = totalGift
    }

    fun updateBassBoots(valueVolume: Int) {
        // The raw value is passed to the volume view unchanged.
        binding.volumeMicView.updateVolumeData(valueVolume)
    }

    fun updateNetworkStatusIcon(networkSpeed: Int) {
        // Only 3, 2 and 1 map to signal icons. Any other value, such as 0 or a negative number,
        // shows the no-connection icon.
        val iconStatusId = when (networkSpeed) {
            3 -> DrawableRes.ic_wifi_strong
            2 -> DrawableRes.ic_wifi_medium
            1 -> DrawableRes.ic_wifi_weak
            else -> DrawableRes.ic_wifi_no_connect
        }

        binding.wifiStatusIcon.setImageResource(iconStatusId)
    }

    fun showBottomHeader(isShowBottomHeader: Boolean) {
        binding.rlBottomHeader.visibility = if (isShowBottomHeader) View.VISIBLE else View.GONE
    }
}
