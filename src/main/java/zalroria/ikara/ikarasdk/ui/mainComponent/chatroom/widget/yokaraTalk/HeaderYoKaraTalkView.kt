/*
 * Custom chat-room header that inflates its layout into itself, sends every tappable area to a
 * Listener callback, and switches between a live-song state and an idle state. The host sets the
 * Listener, then calls setHeaderData with a LiveRoom, then setLiveUI or setNoOneShowTime as a song
 * starts or stops. setCurrentPosition, setDataUserOnline and updateBassBoots push ongoing updates.
 * The only state shared between methods is user2: setLiveUI stores it and the singer-info tap
 * hands it back. Click handlers read listener when tapped, so taps before setListener do nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import app.ui.binding.YokaraTalkRoomHeaderBinding
import com.bumptech.glide.request.RequestOptions
import com.airbnb.lottie.RenderMode
import model.LiveRoom
import model.Song
import model.User
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.SofaSlotAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.click

class HeaderYoKaraTalkView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Property initializers and init run in textual order, so the views are inflated into this
     * layout before init wires them.
     */
    private val binding: YokaraTalkRoomHeaderBinding = YokaraTalkRoomHeaderBinding.inflate(LayoutInflater.from(context), this)
    private var userOnlineAdapter: SofaSlotAdapter? = null
    private var listener: Listener? = null
    /**
     * Second performer of the current song. It is set by setLiveUI and passed to onShowInfoUser2,
     * and stays null until a song with owner2 arrives.
     */
    private var user2: User? = null

    interface Listener {
        fun onBack()
        fun onOpenTotalGift()
        fun onOpenRoomInfo()
        fun onShowNotice()
        fun onShowMoreUser()
        fun onShowInfoUser2(user: User?)
        fun onOpenDialogChangeTypeRoom()
    }

    init {
        if (userOnlineAdapter == null) {
            // Taps routed through the adapter go to onShowMoreUser, the same callback as the
            // user-count views.
            userOnlineAdapter = SofaSlotAdapter(context) {
                listener?.onShowMoreUser()
            }
            // Zero out the item animation durations
            (binding.lvUserOnline.itemAnimator)?.changeDuration = 0
            (binding.lvUserOnline.itemAnimator)?.removeDuration = 0
            (binding.lvUserOnline.itemAnimator)?.addDuration = 0
            // Online users show as a single horizontal strip.
            val mLayoutManager = LinearLayoutManager(context)
            mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
            binding.lvUserOnline.layoutManager = mLayoutManager
            binding.lvUserOnline.adapter = userOnlineAdapter
        }

        binding.lottieMusic.setAnimation("aniMusicBar.json")
        // -1 makes the music-bar animation loop until setNoOneShowTime pauses it.
        binding.lottieMusic.setRepeatCount(-1)
        binding.lottieMusic.setRenderMode(RenderMode.HARDWARE)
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
            // Passes whatever user2 holds when tapped, which may be null.
            listener?.onShowInfoUser2(user2)
        }

        binding.rltSwitchRoom.click {
            listener?.onOpenDialogChangeTypeRoom()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The title becomes the song name plus " ft " and the second owner's name: "Hello" with owner2
     * "An" gives "Hello ft An". A null song or null songName leaves the previous title in place.
     */
    fun setLiveUI(song: Song?, facebookIdUser: String, isListenerSong: Boolean) {
        if (song != null) {
            val songName = song.songName
            if (songName != null) {
                var text: String = songName
                if (song.owner2 != null) {
                    text += " ft ${song.owner2.name}"
                }
                updateMarqueeText(text)
            }
        }
        binding.tvCurrentPosition.visibility = View.VISIBLE
        binding.lottieMusic.visibility = View.VISIBLE
        binding.lottieMusic.playAnimation()
        binding.rlInfoSongLive.visibility = View.VISIBLE
        binding.lnTotalGift.visibility = View.VISIBLE
        binding.ivSpeaker.visibility = View.VISIBLE
        // Case-sensitive match. When song is null, the null receiver never equals the non-null
        // facebookIdUser, so the volume panel is hidden.
        if (song?.owner?.facebookId.equals(facebookIdUser, false)) {
            binding.rlVolumeLive.visibility = View.VISIBLE
        } else {
            binding.rlVolumeLive.visibility = View.GONE
        }

        // With a second owner, the singer chip replaces the speaker and gift views that were shown
        // above. Without one, those views return and the chip is hidden.
        if (song?.owner2 != null) {
            user2 = song.owner2
            binding.ivSpeaker.visibility = View.GONE
            binding.lnTotalGift.visibility = View.GONE
            binding.lnInfoSinger.visibility = View.VISIBLE
            binding.tvNameSinger.text = song.owner2.name
            Glide.with(context).load(song.owner2.profileImageLink).apply(RequestOptions.circleCropTransform())
                .into(binding.imgSinger)
        } else {
            binding.ivSpeaker.visibility = View.VISIBLE
            binding.lnTotalGift.visibility = View.VISIBLE
            binding.lnInfoSinger.visibility = View.GONE
        }
    }

    /**
     * A null name shows as empty text. The thumbnail is circle-cropped like the singer image.
     */
    private fun setRoomInfoName(name: String?, id: String, thumbnail: String?) {
        binding.tvNameRoom.text = name ?: ""
        binding.tvIdRoom.text = id
        Glide.with(context).load(thumbnail ?: "").apply(RequestOptions.circleCropTransform()).into(binding.ivRoomKara)
    }

    /**
     * Empties the online list and shows a count of 0.
     */
    private fun setRoomInfoUserOnline() {
        setDataUserOnline(ArrayList())
    }

    /**
     * Selection is cleared before the text change and set again after it, so a marquee TextView
     * scrolls the new text.
     */
    private fun updateMarqueeText(text: String) {
        binding.tvNameSong.isSelected = false
        binding.tvNameSong.text = text
        binding.tvNameSong.isSelected = true
    }

    fun setCurrentPosition(position: String?) {
        binding.tvCurrentPosition.text = position
    }

    /**
     * The adapter gets a mutable copy, and the count shows the list size: three users display "3".
     */
    fun setDataUserOnline(arrayUser: List<User>) {
        userOnlineAdapter?.setData(arrayUser.toMutableList())
        binding.tvNumberUser.text = arrayUser.size.toString()
    }

    /**
     * A uid of 100000 always gets the game icon, whatever its kind. Other rooms get the talk icon
     * only when kind is exactly "TALK", and the kara icon otherwise. This also resets the online
     * users to empty, so call setDataUserOnline afterwards.
     */
    fun setHeaderData(liveRoom: LiveRoom) {
        var isTalk = false
        if (liveRoom.uid == 100000) {
            binding.imvIconTalk.setImageResource(DrawableRes.ic_logo_game)
        } else {
            if (liveRoom.kind == "TALK") {
                isTalk = true
            }
            binding.imvIconTalk.setImageResource(if (isTalk) DrawableRes.ic_logo_talk else DrawableRes.ic_logo_kara)
        }
        setRoomInfoName(liveRoom.name, resources.getString(StringRes.common_id, liveRoom.uid.toString()), liveRoom.thumbnail)
        setRoomInfoUserOnline()

    }

    /**
     * Idle counterpart of setLiveUI. It hides the song info, singer, position and animation, shows
     * the formatted gift total and the speaker, and hides the volume panel.
     */
    fun setNoOneShowTime(liveRoom: LiveRoom) {
        binding.tvNameSong.isSelected = false
        binding.rlInfoSongLive.visibility = View.GONE
        binding.lnInfoSinger.visibility = View.GONE
        binding.tvCurrentPosition.visibility = View.GONE
        binding.lottieMusic.pauseAnimation()
        binding.lottieMusic.visibility = View.GONE
        binding.tvTotalGift.text = CommonUtils.prettyCount(liveRoom.totalGiftScore)
        binding.lnTotalGift.visibility = View.VISIBLE
        binding.ivSpeaker.visibility = View.VISIBLE
        binding.rlVolumeLive.visibility = View.GONE
    }

    fun updateBassBoots(valueVolume: Int) {
        binding.volumeMicView.updateVolumeData(valueVolume)
    }

    fun showBottomHeader(isShowBottomHeader: Boolean) {
        if (isShowBottomHeader) {
            binding.rlBottomHeader.visibility = View.VISIBLE
        } else {
            binding.rlBottomHeader.visibility = View.GONE
        }
    }

    fun setRoomName(roomName: String?) {
        binding.tvNameRoom.text = roomName
    }

    fun setTotalGift(totalGift: String?) {
        binding.tvTotalGift.text = totalGift
    }

    fun setUiLiveLayerView(isVisible: Boolean) {
        // Shows or hides the header's top overlay layer.
        binding.layerTop.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
