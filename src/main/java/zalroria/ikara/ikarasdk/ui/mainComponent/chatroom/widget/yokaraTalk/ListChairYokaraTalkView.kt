/*
 * A custom ConstraintLayout that shows an MC seat and a row of eight guest seats, with buttons to
 * order a song and to slide the seat strip in or out, plus a beat-download progress bar. Seat data
 * comes in through setDataUserChair and onUpdateRoomAdminUser. Both mark the seat whose user
 * matches the id from setIdLive, then rebind only the view holders that changed. Per-index
 * snapshots let setDataUserChair skip seats that are equal to what was last bound. Clicks are
 * forwarded to the ChairListener given to setListener. Live-video mode, set by
 * onUpdateBackGroundChair, swaps backgrounds and stops the scroll listener from driving the edge
 * fades.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.widget.yokaraTalk

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import app.ui.binding.YokaraTalkListChairBinding
import decoration.SpaceItemDecoration
import imagecache.CacheStrategyConstants
import com.bumptech.glide.request.RequestOptions
import com.airbnb.lottie.RenderMode
import model.SeatInfo
import model.User
import zalroria.ikara.ikarasdk.R.dimen as DimenRes
import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.yokaraTalk.ChairListAdapter
import zalroria.ikara.ikarasdk.utils.CommonUtils
import zalroria.ikara.ikarasdk.utils.ScreenUtils

class ListChairYokaraTalkView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated layout directly to this view.
     */
    private val binding = YokaraTalkListChairBinding.inflate(LayoutInflater.from(context), this)

    private var listener: ChairListener? = null
    private var isUserLogin = false
    /**
     * Eight spans with the default vertical orientation put all eight seats in a single row.
     */
    private val layoutManager = GridLayoutManager(context, 8)
    private var itemDecoration = SpaceItemDecoration(CommonUtils.dpToPx(context, 0F))
    private var userInfoMc: User? = null

    /**
     * Per-index copies of the seat last bound at that index. setDataUserChair compares against
     * them to skip rebinding unchanged seats, and onDetachedFromWindow clears them.
     */
    private var lastChair1: SeatInfo? = null
    private var lastChair2: SeatInfo? = null
    private var lastChair3: SeatInfo? = null
    private var lastChair4: SeatInfo? = null
    private var lastChair5: SeatInfo? = null
    private var lastChair6: SeatInfo? = null
    private var lastChair7: SeatInfo? = null
    private var lastChair8: SeatInfo? = null

    private var isTurnOn: Boolean = false
    private var isLiveVideo:Boolean = false
    // khoi tao san 8 vi tri
    var arrayUserChair = mutableListOf(
        SeatInfo(), SeatInfo(), SeatInfo(), SeatInfo(), SeatInfo(), SeatInfo(), SeatInfo(), SeatInfo()
    )
    /**
     * Flipped only by toggleChairList, and only while isUserLogin is true.
     */
    private var isShowListChair = true
    private var facebookIdLive: String? = ""
    /**
     * The adapter reports a position. getOrNull drops clicks when the list is shorter, for example
     * after a detach has cleared it. The tag is 1-based, so position 0 becomes "chair1".
     */
    private var userChairAdapter = ChairListAdapter(context) {
        arrayUserChair.getOrNull(it)?.let { seat -> listener?.onUserChairClick(it, "chair${it + 1}", seat) }
    }

    private var isRippleSvga: Boolean = false

    /**
     * The left fade shows once scrolled past 10dp, and the right fade shows while more than 10dp
     * remains. For example, at density 2 the threshold is 20px; with a 1000px child in a 600px
     * view, maxScrollX is 400, so the right fade hides once scrollX reaches 380. In live video
     * this is skipped so the fades stay GONE.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        val currentScrollX = binding.horizontalScrollView.scrollX
        val maxScrollX = binding.horizontalScrollView.getChildAt(0).width - binding.horizontalScrollView.width
        if (!isLiveVideo) {
            binding.blurLeft.visibility =
                    if (currentScrollX > dpToPx()) View.VISIBLE else View.INVISIBLE
            binding.blurRight.visibility =
                    if (currentScrollX < maxScrollX - dpToPx()) View.VISIBLE else View.INVISIBLE
        }
    }

    /**
     * The ripple loops until cancelled; turnOnMicro starts and stops it.
     */
    init {
        binding.lottieRippleMc.setAnimation("showTime.json")
        binding.lottieRippleMc.repeatCount = ValueAnimator.INFINITE
        binding.lottieRippleMc.renderMode = RenderMode.HARDWARE
        binding.lottieRippleMc.setOutlineMasksAndMattes(true)

        binding.rvChair.addItemDecoration(itemDecoration)
        binding.rvChair.adapter = userChairAdapter
        binding.rvChair.layoutManager = layoutManager

        binding.lnListChair.gravity = Gravity.START

        binding.rlBtnShowChair.setOnClickListener {
            toggleChairList()
        }

        binding.btnOrderSong.setOnClickListener {
            listener?.onOpenSelectSong()
        }

        binding.btnSeatMC.setOnClickListener {
            listener?.onMCClick()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow so the listener is not left on the tree
        // observer.
        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    /**
     * Null hides the avatar, ripple and role badge and resets isRippleSvga. A non-null user loads
     * the avatar, with a fallback drawable when the link is null.
     */
    fun setMCInfo(userInfoMc: User?) {
        this.userInfoMc = userInfoMc
        if (userInfoMc != null) {
            CommonUtils.showRoleUser(context, userInfoMc.role, binding.icRole)
            Glide.with(context).load(userInfoMc.profileImageLink)
                    .apply(RequestOptions().diskCacheStrategy(CacheStrategyConstants.ALL).fallback(DrawableRes.ic_no_singer)).into(binding.imgAvatarUser)
            binding.imgAvatarUser.visibility = View.VISIBLE
        } else {
            binding.imgAvatarUser.visibility = View.GONE
            binding.lottieRippleMc.cancelAnimation()
            binding.lottieRippleMc.visibility = View.GONE
            isRippleSvga = false
            binding.icRole.visibility = View.GONE
        }

        // The host placeholder shows whenever the role badge is not visible, so it depends on what
        // showRoleUser did to icRole.
        binding.imgHostMc.visibility =
                if (binding.icRole.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }
    /**
     * isSing becomes true only when the seat has a user whose facebookId equals facebookIdLive. A
     * null seat is left untouched, so setIdLive must come before seat data for the mark to be
     * right.
     */
    private fun checkIdLiveInChair(user: SeatInfo?) {
        // Check if live room id user chair:
        user?.isSing = if (user?.user != null) user.user?.facebookId == facebookIdLive else false
    }

    /**
     * Returns 10dp in whole pixels, truncated; density 2.75 gives 27.
     */
    private fun dpToPx(): Int {
        val density = resources.displayMetrics.density
        return (10 * density).toInt()
    }

    /**
     * findViewHolderForAdapterPosition returns null for positions that are not laid out. In that
     * case nothing is changed here.
     */
    private fun onHandleColorBgItemChair(index: Int, drawableId: Int) {
        (binding.rvChair.findViewHolderForAdapterPosition(index) as (ChairListAdapter.ChairViewHolder?))?.updateChairBackground(context, drawableId)
    }

    /**
     * Rebinds only a laid-out holder. arrayUserChair[index] throws if index is outside the list,
     * so callers keep it in range.
     */
    private fun setDataToView(index: Int) {
        (binding.rvChair.findViewHolderForAdapterPosition(index) as ChairListAdapter.ChairViewHolder?)?.bind(context, arrayUserChair[index])
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun toggleChairList() {

        if (isUserLogin) {
            val animator: ObjectAnimator?
            if (isShowListChair) {
                isShowListChair = false
                animator = ObjectAnimator.ofFloat(
                    binding.rlListChairs, "translationX", 0F, -ScreenUtils.getScreenWidth(context).toFloat()
                )
                animator.duration = 300
                animator.start()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.imgBtnShowChair.setBackground(context.getDrawable(DrawableRes.ic_double_arrow_to_right))
                    }
                })
            } else {
                isShowListChair = true
                animator = ObjectAnimator.ofFloat(
                    binding.rlListChairs,
                    "translationX",
                    -ScreenUtils.getScreenWidth(context).toFloat(),
                    0F
                )
                animator.duration = 300
                animator.start()

                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        binding.imgBtnShowChair.setBackground(context.getDrawable(DrawableRes.ic_double_arrow_to_left))
                    }
                })
            }
        }

        // Runs on every tap, whether or not the strip moved.
        listener?.onToggleChairList(isShowListChair)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        super.onDetachedFromWindow()
        // Emptying the list and the snapshots means that, after reattaching, the next
        // setDataUserChair sees every seat as changed and rebinds it.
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
     * Live shows the order-song button and gives the spacer 45dp. Otherwise the spacer shrinks to
     * 0 but its visibility is not reset.
     */
    fun onOnOffMicChoiceSong(isLive: Boolean) {

        val linParam = binding.rlEmptyView.layoutParams
        if (isLive) {
            binding.rlOrderSong.visibility = View.VISIBLE
            linParam.width = resources.getDimension(DimenRes.dp_45).toInt()
            linParam.height = resources.getDimension(DimenRes.dp_45).toInt()
            binding.rlEmptyView.visibility = View.VISIBLE
        } else {
            binding.rlOrderSong.visibility = View.GONE
            linParam.width = resources.getDimension(DimenRes.dp_0).toInt()
            linParam.height = resources.getDimension(DimenRes.dp_0).toInt()
        }
        // Reassigning layoutParams makes the size change take effect.
        binding.rlEmptyView.layoutParams = linParam

    }

    /**
     * Picks one drawable set per mode and applies it to the MC seat, the toggle button and the
     * host icon.
     */
    fun onUpdateBackGroundChair(isLive: Boolean) {
        var bgItemChair = DrawableRes.bg_item_chair_ver2
        var bgBtnShowChair = DrawableRes.bg_btn_show_chair
        var icHostTalkRoom = DrawableRes.ic_host_talk_room
        isLiveVideo = isLive
        if (isLive) {
            binding.blurRight.visibility = View.GONE
            binding.blurLeft.visibility = View.GONE
            bgItemChair = DrawableRes.bg_item_chair_live_ver2
            bgBtnShowChair = DrawableRes.bg_btn_show_chair_black
            icHostTalkRoom = DrawableRes.ic_host_talk_room_black
        } else {
            binding.blurRight.visibility = View.VISIBLE
            binding.blurLeft.visibility = View.VISIBLE
        }
        binding.btnSeatMC.setBackgroundResource(bgItemChair)
        binding.rlBtnShowChair.setBackgroundResource(bgBtnShowChair)
        binding.imgHostMc.setBackgroundResource(icHostTalkRoom)
        // Only the first eight holders that are currently laid out are recoloured.
        for (index in arrayUserChair.indices) {
            if (index in 0..7) onHandleColorBgItemChair(index, bgItemChair)
        }
    }

    /**
     * Finds the first seat whose user has the same facebookId, replaces it, recomputes isSing and
     * rebinds that one holder. With no match, or a null user on either side, nothing happens.
     */
    fun onUpdateRoomAdminUser(userChair: SeatInfo) {
        val indexUserUpdate = arrayUserChair.indexOfFirst {
            it.user != null &&
                    userChair.user != null &&
                    (it.user as User).facebookId == (userChair.user as User).facebookId
        }
        if (indexUserUpdate >= 0) {
            //update Roi
            arrayUserChair[indexUserUpdate] = userChair
            checkIdLiveInChair(arrayUserChair[indexUserUpdate])
            setDataToView(indexUserUpdate)
        }
    }

    /**
     * Replaces the whole list in place, so the adapter's click lookups see the new seats.
     */
    fun setDataUserChair(arrayUser: List<SeatInfo>) {
        // Check if live room id user chair:
        //Update chair Id live
        arrayUserChair.clear()
        arrayUserChair.addAll(arrayUser)
        arrayUserChair.forEachIndexed { index, user ->
            if (index !in 0..7) return
            // Runs before the comparison, so the snapshot includes the updated isSing.
            checkIdLiveInChair(arrayUserChair[index])

            val lastChair = when (index) {
                0 -> lastChair1
                1 -> lastChair2
                2 -> lastChair3
                3 -> lastChair4
                4 -> lastChair5
                5 -> lastChair6
                6 -> lastChair7
                7 -> lastChair8
                else -> lastChair8
            }

            // Uses SeatInfo equality. A seat equal to its snapshot is not rebound, even if it is a
            // different object.
            if (lastChair == null || lastChair != user) {
                // Storing the clone, not the incoming object, keeps the snapshot independent of
                // the list entry.
                val lastChairNew = user.clone() as SeatInfo
                when (index) {
                    0 -> lastChair1 = lastChairNew
                    1 -> lastChair2 = lastChairNew
                    2 -> lastChair3 = lastChairNew
                    3 -> lastChair4 = lastChairNew
                    4 -> lastChair5 = lastChairNew
                    5 -> lastChair6 = lastChairNew
                    6 -> lastChair7 = lastChairNew
                    7 -> lastChair8 = lastChairNew
                }
                setDataToView(index)
            }
        }
    }

    /**
     * Only stores the id. Marks change on the next setDataUserChair or onUpdateRoomAdminUser.
     */
    fun setIdLive(facebookIdLive: String?) {
        this.facebookIdLive = facebookIdLive
    }

    fun setListener(listener: ChairListener) {
        this.listener = listener
    }

    /**
     * Gates whether toggleChairList animates.
     */
    fun setStatusLogin(isUserLogin: Boolean) {
        this.isUserLogin = isUserLogin
    }

    //MC
    fun turnOnMicro(isTurnOn: Boolean) {
        // The ripple shows only while the mic is on and an MC is set. It is not restarted if it is
        // already animating.
        this.isTurnOn = isTurnOn
        if (isTurnOn && userInfoMc != null) {
            binding.lottieRippleMc.visibility = View.VISIBLE
            if (!binding.lottieRippleMc.isAnimating) binding.lottieRippleMc.playAnimation()
        } else {
            binding.lottieRippleMc.visibility = View.GONE
            binding.lottieRippleMc.cancelAnimation()
        }
    }

    fun updateDownloadBeatFail() {
        binding.progressBarPlayer.visibility = View.GONE
    }

    /**
     * Null or any value of 100 or more hides the bar and resets it to 0. For example, 42 shows the
     * bar at 42, and 100 hides it.
     */
    fun updateDownloadBeatProgressBar(process: Int? = null) {

        if (process != null && process < 100) {
            binding.progressBarPlayer.visibility = View.VISIBLE
            binding.progressBarPlayer.progress = process
        } else {
            binding.progressBarPlayer.progress = 0
            binding.progressBarPlayer.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host. All calls happen on taps, except onToggleChairList, which reports
     * the strip state after each toggle tap.
     */
    interface ChairListener {
        fun onMCClick()
        fun onOpenSelectSong()
        fun onToggleChairList(isShowList: Boolean)
        fun onUserChairClick(index: Int, tagUserChair: String, user: SeatInfo)
    }
}
