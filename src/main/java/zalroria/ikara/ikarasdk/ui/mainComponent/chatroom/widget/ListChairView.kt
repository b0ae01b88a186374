package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.ViewRoomListChairBinding
import com.opensource.svgaplayer.SVGAImageView
import decoration.SpaceItemDecoration
import model.SeatInfo
import model.User
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.ChairAdapter as ChatChairAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils

/**
 * Shows up to eight seats in a RecyclerView grid. Seat taps and avatar-frame requests coming from
 * the adapter are passed on to the listener given to setListener.
 */
class ListChairView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding: ViewRoomListChairBinding
    /**
     * lastChair1 to lastChair8 hold a clone of each seat as it was when last rebound.
     * setDataUserChair compares against them with != (equals) to skip unchanged rows, and
     * onDetachedFromWindow resets them to null.
     */
    private var lastChair1: SeatInfo? = null
    private var lastChair2: SeatInfo? = null
    private var lastChair3: SeatInfo? = null
    private var lastChair4: SeatInfo? = null
    private var lastChair5: SeatInfo? = null
    private var lastChair6: SeatInfo? = null
    private var lastChair7: SeatInfo? = null
    private var lastChair8: SeatInfo? = null
    private var listener: ChairListener? = null
    /**
     * Compared with each seat user's facebookId to set isSing. It stays an empty string until
     * setIdLive is called.
     */
    private var facebookIdLive: String? = ""
    /**
     * Starts with four columns; changeViewChair switches between 4 and 8.
     */
    private val layoutManager = GridLayoutManager(context, 4)
    private var itemDecoration = SpaceItemDecoration(CommonUtils.dpToPx(context, 4f))
    /**
     * Begins as eight empty placeholder seats. setDataUserChair replaces the whole content with
     * the caller's items.
     */
    var arrayUserChair: MutableList<SeatInfo> = mutableListOf(
        SeatInfo(),  SeatInfo(), SeatInfo(),
        SeatInfo(),  SeatInfo(), SeatInfo(),
        SeatInfo(),  SeatInfo()
    )
    /**
     * getOrNull means a tap at an index past the list end, for example after the list is cleared
     * on detach, is ignored. The label is one-based, so index 2 is reported as "chair3".
     */
    private val userChairAdapter: ChatChairAdapter = ChatChairAdapter(context, { index: Int ->
        arrayUserChair.getOrNull(index)?.let { listener?.onUserChairClick(index, "chair${index+1}", it) }
    }, { user: User, viewPng: ImageView, viewSvga: SVGAImageView ->
        listener?.showFrameAvatarUser(viewPng, viewSvga, user)
    })

    init {
        // Passing this as the parent attaches the inflated layout directly to this view.
        binding = ViewRoomListChairBinding.inflate(LayoutInflater.from(context), this)
        binding.rvChair.addItemDecoration(itemDecoration)
        binding.rvChair.adapter = userChairAdapter
        binding.rvChair.layoutManager = layoutManager
        binding.lnListChair.gravity = Gravity.CENTER
    }

    /**
     * Only stores the id. It affects isSing on the next setDataUserChair, where checkIdLiveInChair
     * runs.
     */
    fun setIdLive(facebookIdLive: String?) {
        this.facebookIdLive = facebookIdLive
    }

    /**
     * Mutates the seat in place. isSing becomes true only when the seat has a user whose
     * facebookId equals facebookIdLive; a seat with no user gets false.
     */
    private fun checkIdLiveInChair(user: SeatInfo?) {
        if (user == null) return
        user.isSing = user.user?.let { it.facebookId == facebookIdLive } ?: false
    }

    /**
     * Rebinds only a holder that is currently laid out at that position; otherwise nothing
     * happens. It also clears the network-error image by passing false.
     */
    private fun setDataToView(index: Int) {
        val viewHolder =
            binding.rvChair.findViewHolderForAdapterPosition(index) as ChatChairAdapter.ChairViewHolder?
        viewHolder?.let {
            it.bind(context, arrayUserChair[index])
            it.showImageNetworkError(context, arrayUserChair[index], false)
        }
    }

    /**
     * Used before a snapshot is recorded. When no holder exists, the snapshot stays stale, so the
     * seat still counts as changed and is retried on the next update.
     */
    private fun hasViewHolder(index: Int): Boolean =
        binding.rvChair.findViewHolderForAdapterPosition(index) != null

    /**
     * true gives 4 columns, 4dp spacing and centred gravity; false gives 8 columns, no spacing and
     * start gravity. The old decoration is removed before the new one is added so spacing does not
     * stack. Returns early when the list is empty, as after detach.
     */
    fun changeViewChair(isChanged: Boolean) {
        if (arrayUserChair.size <= 0) return
        if (isChanged) {
            binding.rvChair.removeItemDecoration(itemDecoration)
            itemDecoration = SpaceItemDecoration(CommonUtils.dpToPx(context, 4f))
            binding.rvChair.addItemDecoration(itemDecoration)
            layoutManager.spanCount = 4
            binding.lnListChair.gravity = Gravity.CENTER
        } else {
            binding.rvChair.removeItemDecoration(itemDecoration)
            itemDecoration = SpaceItemDecoration(CommonUtils.dpToPx(context, 0f))
            binding.rvChair.addItemDecoration(itemDecoration)
            layoutManager.spanCount = 8
            binding.lnListChair.gravity = Gravity.START
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // With the snapshots null, every seat compares unequal when data next arrives, so all
        // visible holders are rebound after reattaching.
        arrayUserChair.clear()
        lastChair1 = null
        lastChair2 = null
        lastChair3 = null
        lastChair4 = null
        lastChair5 = null
        lastChair6 = null
        lastChair7 = null
        lastChair8 = null
    }

    /**
     * Counterpart of setDataToView. It passes true to show the error image for the seat at index.
     */
    fun setChairNetworkError(index: Int) {
        val viewHolder = binding.rvChair.findViewHolderForAdapterPosition(index) as ChatChairAdapter.ChairViewHolder
        viewHolder.showImageNetworkError(context, arrayUserChair[index], true)
    }

    // Only chairs whose data changed since the last update are rebound.
    @Throws(CloneNotSupportedException::class)
    fun setDataUserChair(arrayUser: List<SeatInfo>) {
        // arrayUserChair now holds the caller's SeatInfo objects, so checkIdLiveInChair below
        // changes those same objects.
        arrayUserChair.clear()
        arrayUserChair.addAll(arrayUser)
        // Indices above 7 match no branch, so every seat is stored but only the first eight are
        // checked and rebound.
        for (index in arrayUser.indices) {
            when (index) {
                0 -> {
                    checkIdLiveInChair(arrayUser[0])
                    // Example: if seat 0 equals lastChair1, it is skipped. If it differs but no
                    // holder exists at 0, nothing is recorded, and it is tried again next call.
                    if (lastChair1 != arrayUser[0] && hasViewHolder(0)) {
                        // Stores a clone rather than the list item itself, so the snapshot is a
                        // separate object from the one later updates mutate.
                        lastChair1 = arrayUser[0].clone() as SeatInfo
                        setDataToView(0)
                    }
                }
                1 -> {
                    checkIdLiveInChair(arrayUser[1])
                    if (lastChair2 != arrayUser[1] && hasViewHolder(1)) {
                        lastChair2 = arrayUser[1].clone() as SeatInfo
                        setDataToView(1)
                    }
                }
                2 -> {
                    checkIdLiveInChair(arrayUser[2])
                    if (lastChair3 != arrayUser[2] && hasViewHolder(2)) {
                        lastChair3 = arrayUser[2].clone() as SeatInfo
                        setDataToView(2)
                    }
                }
                3 -> {
                    checkIdLiveInChair(arrayUser[3])
                    if (lastChair4 != arrayUser[3] && hasViewHolder(3)) {
                        lastChair4 = arrayUser[3].clone() as SeatInfo
                        setDataToView(3)
                    }
                }
                4 -> {
                    checkIdLiveInChair(arrayUser[4])
                    if (lastChair5 != arrayUser[4] && hasViewHolder(4)) {
                        lastChair5 = arrayUser[4].clone() as SeatInfo
                        setDataToView(4)
                    }
                }
                5 -> {
                    checkIdLiveInChair(arrayUser[5])
                    if (lastChair6 != arrayUser[5] && hasViewHolder(5)) {
                        lastChair6 = arrayUser[5].clone() as SeatInfo
                        setDataToView(5)
                    }
                }
                6 -> {
                    checkIdLiveInChair(arrayUser[6])
                    if (lastChair7 != arrayUser[6] && hasViewHolder(6)) {
                        lastChair7 = arrayUser[6].clone() as SeatInfo
                        setDataToView(6)
                    }
                }
                7 -> {
                    checkIdLiveInChair(arrayUser[7])
                    if (lastChair8 != arrayUser[7] && hasViewHolder(7)) {
                        lastChair8 = arrayUser[7].clone() as SeatInfo
                        setDataToView(7)
                    }
                }
            }
        }
    }

    fun setListener(listener: ChairListener) {
        this.listener = listener
    }

    /**
     * onUserChairClick receives the zero-based index, the "chairN" label and the seat.
     * showFrameAvatarUser receives the PNG and SVGA views from the adapter along with the user to
     * draw the frame for.
     */
    interface ChairListener {
        fun onUserChairClick(index: Int, chairPosition: String, dataChair: SeatInfo)
        fun showFrameAvatarUser(viewPng: ImageView, svgaPng: SVGAImageView, user: User)
    }
}
