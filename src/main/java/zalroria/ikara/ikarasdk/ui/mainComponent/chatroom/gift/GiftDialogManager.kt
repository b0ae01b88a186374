/*
 * Runs the gift bottom sheet for a chat room. The constructor builds the dialog, wires its
 * buttons, asks the host for the gift list through getAllGifts and shows the sheet. The host
 * answers through getAllGiftsSuccess, which builds a pager with eight gifts per page. The current
 * choice lives in giftChoose and is shared by the grid's click callback, the page-change callback
 * and the send paths. Sends go out as ComboGiftRequest objects through the sendGiftInRecording
 * lambda. The host then reports back through sendGiftInLiveRoomSuccess or
 * sendGiftInLiveRoomFailed, which re-enable sending and update the coin balance.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.gift

import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import app.ui.binding.DialogGiftRoomBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator

import di.AppComponentHolder

import messages.ComboGiftRequest
import messages.GiftListRequest

import zalroria.ikara.ikarasdk.R.drawable as DrawableRes
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.R.style as AppStyles
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchBottomSheetDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.utils.SpUtils

import response.GiftList

import java.text.DecimalFormat
import java.util.UUID

/**
 * mContext must be a ChatRoomActivity, because loadAdapter casts it to one. A null
 * currentSongLiveStream means there is no one to send to, and sends are refused.
 */
class GiftDialogManager(
    private val mContext: Context, private val user: model.User, private val liveRoom: model.LiveRoom,
    private var currentSongLiveStream: model.Song?,
    private val onShowAnimationGift: (gift: model.Gift) -> Unit,
    private val onLuckyGift: () -> Unit,
    private val sendGiftInRecording: (comboGiftRequest: ComboGiftRequest) -> Unit,
    private val showDefaultGift: (gift: model.Gift) -> Unit,
    private val getAllGifts: (giftLisRequest: GiftListRequest) -> Unit,
    private val openWallet: () -> Unit
) {
/**
 * Serves pages that were built ahead of time. Pages are added in order with addFragment, and
 * createFragment returns the stored instance for a position rather than a new one, so the
 * page-change callback reaches the fragment the pager shows. A position with no stored page gets
 * an empty Fragment.
 */
class GiftsShopAdapter(fragment: FragmentActivity, private val gifts: List<model.Gift>) : FragmentStateAdapter(fragment) {
    private val arrayList: ArrayList<Fragment> = arrayListOf()
    fun addFragment(fragment: Fragment) {
        arrayList.add(fragment)
    }

    /**
     * Eight gifts per page, rounded up: 17 gifts give 2 + 1 = 3 pages, and 16 give exactly 2. The
     * count is read from the list passed in, which is the manager's own gifts list.
     */
    override fun getItemCount(): Int {
        return if (gifts.size % 8 == 0) {
            gifts.size / 8
        } else {
            gifts.size / 8 + 1
        }
    }

    override fun createFragment(position: Int): Fragment {
        return if (position < arrayList.size) {
            arrayList[position]
        } else {
            Fragment()
        }
    }

    /**
     * Once cleared, every position falls back to an empty Fragment until pages are added again.
     */
    fun removeFragment(){
        arrayList.clear()
    }
}
    var giftsShopAdapter: GiftsShopAdapter? = null
    var timeProgress: Int = 0
    private var gifts: MutableList<model.Gift> = mutableListOf()
    /**
     * Holds the choice saved by removeGiftChoose so that showDialog can restore it.
     */
    private var lastGiftChoose : model.Gift? = null
    private var giftChoose : model.Gift? = null
    /**
     * Gifts in the running combo; each entry's noItem is the running total sent under comboId.
     * While this list is non-empty, a combo is in progress.
     */
    private var arrGiftCombo: MutableList<model.Gift> = mutableListOf()
    /**
     * Set to a fresh UUID when a combo starts and null otherwise; the combo tap handler uses it to
     * choose between restarting and cancelling the timer.
     */
    private var comboId: String? = null
    private var spUtils: SpUtils = AppComponentHolder.getAppComponent().spUtils
    private var countDownTimer: CountDownTimer? = null
    var count: Int = 1
    /**
     * Quantity per send; it stays 1 in this code and feeds every request and coin deduction.
     */
    private var noItem: Long = 1
    /**
     * Taps left before the combo total reaches a price sum of 100; shown in tvCombo.
     */
    private var noItemToTV: Long = 1
    private var dialogGift: SharedTouchBottomSheetDialog? = null
    var binding  = DialogGiftRoomBinding.inflate(LayoutInflater.from(mContext))

    init {
        // dialogGift starts null on construction, so this block always runs once per manager.
        if (this.dialogGift == null) {
            // create bottom sheet dialog
            this.dialogGift = SharedTouchBottomSheetDialog(mContext, AppStyles.BottomSheetDialog)
            // Fixed, fully expanded sheet with no dimming behind it.
            dialogGift?.behavior?.isDraggable = false
            dialogGift?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            val window: Window? = dialogGift?.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialogGift?.setContentView(binding.root)
            binding.tvErrorText1.setText(StringRes.msg_empty_no_gift)
            binding.rlXu.setOnClickListener {
                openWallet.invoke()
            }
            binding.rlSendGift.setOnClickListener {
                sendGiftInRecording()
            }
            // Each tap adds noItem to the matching combo entry and sends the new total as
            // noItemSent. Once buyPrice times the total reaches 100, the request is marked final
            // and the combo ends. With price 10, the opening send counts 1 and the ninth tap
            // reaches 10 items, which is 100.
            binding.rlSendGiftCombo.setOnClickListener {
                for (i in 0 until arrGiftCombo.size) {
                    if (giftChoose?.id.equals(arrGiftCombo[i].id, false)) {
                        arrGiftCombo[i].noItem = arrGiftCombo[i].noItem + noItem
                        noItemToTV -= 1
                        val sum = arrGiftCombo[i].buyPrice!! * arrGiftCombo[i].noItem

                        if (sum >= 100) {
                            val comboGiftRequest = ComboGiftRequest()
                            comboGiftRequest.userId = spUtils.deviceId
                            comboGiftRequest.platform = spUtils.platform
                            comboGiftRequest.language = spUtils.language
                            comboGiftRequest.packageName = spUtils.packageName
                            comboGiftRequest.toFacebookId = currentSongLiveStream?.owner?.facebookId
                            comboGiftRequest.giftId = giftChoose?.id
                            comboGiftRequest.noItem = noItem
                            comboGiftRequest.liveRoomId = liveRoom.id
                            comboGiftRequest.noItemSent = arrGiftCombo[i].noItem
                            comboGiftRequest.isFinishCombo = true
                            comboGiftRequest.comboId = comboId
                            comboGiftRequest.facebookIdDuet = currentSongLiveStream?.owner2?.facebookId
                            sendGiftInRecording.invoke(comboGiftRequest)

                            // finishCombo nulls comboId, so the check after this loop cancels the
                            // timer instead of restarting it, and the sheet closes.
                            finishCombo()
                        } else {
                            val comboGiftRequest = ComboGiftRequest()
                            comboGiftRequest.userId = spUtils.deviceId
                            comboGiftRequest.platform = spUtils.platform
                            comboGiftRequest.language = spUtils.language
                            comboGiftRequest.packageName = spUtils.packageName
                            comboGiftRequest.toFacebookId = currentSongLiveStream?.owner?.facebookId
                            comboGiftRequest.giftId = giftChoose?.id
                            comboGiftRequest.noItem = noItem
                            comboGiftRequest.liveRoomId = liveRoom.id
                            comboGiftRequest.noItemSent = arrGiftCombo[i].noItem
                            comboGiftRequest.isFinishCombo = false
                            comboGiftRequest.comboId = comboId
                            comboGiftRequest.facebookIdDuet = currentSongLiveStream?.owner2?.facebookId
                            sendGiftInRecording.invoke(comboGiftRequest)
                        }
                    }
                }
                binding.tvCombo.text = String.format(mContext.getString(StringRes.main_user_gift_noitem), noItemToTV)
                // Every tap restarts the full 12-second window while the combo is still running.
                if (comboId != null) startTimerCombo() else cancelTimer()
            }
            // Closing during a combo drops it without a final request; the grid and the choice are
            // kept for the next showDialog.
            binding.lnHide.setOnClickListener {
                if (arrGiftCombo.size > 0) {
                    binding.processSendGift.progress = 0f
                    cancelTimer()
                    cancelCombo()
                }
                dismissDialog()
            }
            // loadAdapter uses the GONE pager as its "not built yet" marker, so the grid is built
            // only on the first gift list.
            binding.viewPager.visibility = View.GONE
            binding.indicatorView.visibility = View.GONE
            val giftListRequest = GiftListRequest()
            giftListRequest.userId = spUtils.deviceId
            giftListRequest.packageName = spUtils.packageName
            giftListRequest.platform = spUtils.platform
            giftListRequest.language = spUtils.language
            // The reply is expected through getAllGiftsSuccess.
            getAllGifts.invoke(giftListRequest)
            setValueXu(current = currentSongLiveStream)
        }
        // The callback property is declared below this init block, so it is still uninitialized
        // here. showDialog skips it now only because giftChoose and lastGiftChoose are both null.
        showDialog()
    }

    /**
     * Called by the host after a send succeeds. The balance is reduced locally: 3 per item for a
     * lucky-gift list, otherwise noItem × buyPrice. For example, 1 item at 50 from 1,200 leaves
     * 1,150, shown as "1,150".
     */
    fun sendGiftInLiveRoomSuccess(giftListHasLuckyGift : Boolean) {
        binding.sendGift.isEnabled = true
        binding.rlSendGift.setBackgroundResource(DrawableRes.round_send_gift)
        if (giftListHasLuckyGift) {
            user.totalIcoin = (user.totalIcoin ?: 0) - noItem * 3
            // format xu
            val format = DecimalFormat("#,###.##")
            binding.valueXu.text = format.format(user.totalIcoin).toString()
        } else if (giftChoose != null) {
            user.totalIcoin = (user.totalIcoin ?: 0) - (noItem * giftChoose!!.buyPrice!!)
            // format xu
            val format = DecimalFormat("#,###.##")
            binding.valueXu.text = format.format(user.totalIcoin).toString()
            // The animation plays only after the send is confirmed, and only for ANIMATED gifts.
            if (giftChoose?.type != null && giftChoose?.type.equals("ANIMATED", false)) {
                onShowAnimationGift.invoke(giftChoose!!)
            }
        }
    }

    /**
     * Resets combo state and UI without closing the sheet, and also zeroes the progress bar.
     * Callers cancel the timer first; otherwise its onFinish would later call finishCombo and
     * close the sheet.
     */
    private fun cancelCombo() {
        // khi tắt dialog quà
        binding.rlSendGift.visibility = View.VISIBLE

        binding.rlSendGiftCombo.visibility = View.GONE

        binding.processSendGift.progress = 0f

        // ẩn progress loading quà
        binding.processSendGift.visibility = View.GONE

        binding.rlComboBtn.visibility = View.GONE

        arrGiftCombo.clear()

        comboId = null
    }

    /**
     * Nulling the field makes repeated calls harmless and lets startTimerCombo replace the timer.
     */
    private fun cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer?.cancel()
            countDownTimer = null
        }
    }

    /**
     * Runs when the 12-second window ends or the total reaches 100. It sends nothing itself and
     * closes the sheet.
     */
    private fun finishCombo() {
        // khi hết time thật
        binding.rlSendGift.visibility = View.VISIBLE

        binding.rlSendGiftCombo.visibility = View.GONE

        // ẩn progress loading quà
        binding.processSendGift.visibility = View.GONE

        binding.rlComboBtn.visibility = View.GONE

        arrGiftCombo.clear()

        comboId = null

        dismissDialog()
    }

    /**
     * A null balance is shown as 0; 1234567 shows as "1,234,567" with the default locale's
     * separators.
     */
    private fun formatterIcon() {
        val xu = user.totalIcoin ?: 0
        val format = DecimalFormat("#,###.##")
        binding.valueXu.text = format.format(xu)
    }

    private fun hideProgress() {
        binding.processLoadGift.visibility = View.GONE
    }

    private fun longToast(id: Int) {
        Toast.makeText(mContext, mContext.getString(id), Toast.LENGTH_LONG).show()
    }

    /**
     * Send button handler. With no choice it shows an error toast, and the lucky gift goes to
     * onLuckyGift. With no current song, nothing is sent and the combo UI is reset. COMBO gifts
     * open a combo window; other gifts are sent once and the sheet closes.
     */
    private fun sendGiftInRecording() {
        giftChoose?.let {
            if (it.id.equals("LUCKYGIFT", false)) {
                onLuckyGift.invoke()
                dismissDialog()
            } else {
                if (currentSongLiveStream != null) {
                    // kiểm tra xem có phải là quà combo ko?
                    if (giftChoose?.type.equals("COMBO", false)) {
                        comboId = UUID.randomUUID().toString()
                        // show combo gift
                        binding.rlSendGift.visibility = View.INVISIBLE
                        binding.rlSendGiftCombo.visibility = View.VISIBLE

                        binding.rlComboBtn.visibility = View.VISIBLE

                        // hiện progress loading quà
                        binding.processSendGift.visibility = View.VISIBLE
                        startTimerCombo()
                        // Taps left with noItem at 1. Price 10 gives 100 / 10 − 1 = 9, since the
                        // opening send already counts one. Price 30 gives 3: the third tap makes 4
                        // items, 120, which passes 100. buyPrice must be non-null and non-zero
                        // here.
                        noItemToTV = if (100 % (giftChoose?.buyPrice!!) == 0L) {
                            ((100 / (giftChoose?.buyPrice!!)) - 1)
                        } else {
                            (100 / (giftChoose?.buyPrice!!))
                        }
                        binding.tvCombo.text = String.format(mContext.getString(StringRes.main_user_gift_noitem), noItemToTV)

                        // Writes onto the shared Gift object, so each combo's running total starts
                        // again from noItem.
                        giftChoose?.noItem = noItem
                        if (!arrGiftCombo.contains(giftChoose)) {
                            arrGiftCombo.add(giftChoose!!)
                        }

                        val comboGiftRequest = ComboGiftRequest()
                        comboGiftRequest.userId = spUtils.deviceId
                        comboGiftRequest.platform = spUtils.platform
                        comboGiftRequest.language = spUtils.language
                        comboGiftRequest.packageName = spUtils.packageName
                        comboGiftRequest.toFacebookId = currentSongLiveStream?.owner?.facebookId
                        comboGiftRequest.giftId = giftChoose?.id
                        comboGiftRequest.noItem = noItem
                        comboGiftRequest.liveRoomId = liveRoom.id
                        comboGiftRequest.noItemSent = noItem
                        comboGiftRequest.isFinishCombo = false
                        comboGiftRequest.comboId = comboId
                        comboGiftRequest.facebookIdDuet = currentSongLiveStream?.owner2?.facebookId
                        sendGiftInRecording.invoke(comboGiftRequest)
                        showDefaultGift.invoke(giftChoose!!)
                    } else {
                        // Stays disabled until the host calls sendGiftInLiveRoomSuccess or
                        // sendGiftInLiveRoomFailed.
                        binding.sendGift.isEnabled = false

                        // This local shadows the constructor lambda of the same name, which is why
                        // the call below goes through this.
                        val sendGiftInRecording = ComboGiftRequest()
                        sendGiftInRecording.userId = spUtils.deviceId
                        sendGiftInRecording.platform = spUtils.platform
                        sendGiftInRecording.language = spUtils.language
                        sendGiftInRecording.packageName = spUtils.packageName
                        sendGiftInRecording.toFacebookId = currentSongLiveStream?.owner?.facebookId
                        sendGiftInRecording.giftId = giftChoose!!.id
                        sendGiftInRecording.noItem = noItem
                        sendGiftInRecording.liveRoomId = liveRoom.id
                        // A null noItemSent and a null comboId mark this as a single send, not
                        // part of a combo.
                        sendGiftInRecording.noItemSent = null
                        sendGiftInRecording.isFinishCombo = false
                        sendGiftInRecording.comboId = null
                        sendGiftInRecording.facebookIdDuet = currentSongLiveStream?.owner2?.facebookId
                        this.sendGiftInRecording.invoke(sendGiftInRecording)
                        showDefaultGift.invoke(giftChoose!!)
                        dismissDialog()
                    }
                } else {
                    comboId = null
                    binding.sendGift.isEnabled = true
                    binding.rlSendGift.visibility = View.VISIBLE
                    binding.processSendGift.visibility = View.GONE
                    binding.rlSendGiftCombo.visibility = View.GONE
                    longToast(StringRes.room_no_one)
                }
            }
        } ?: longToast(StringRes.error_happen)
    }

    /**
     * Opens a 12-second window with 100 ms ticks. Each tick sets the progress to the elapsed
     * milliseconds, so 3000 ms remaining gives 9000. cancelTimer runs before the new timer is
     * created so only one timer is ever live. If the song goes away mid-window, the combo is
     * dropped and the sheet stays open.
     */
    private fun startTimerCombo() {
        timeProgress = 0
        binding.processSendGift.animateProgress(12000)
        cancelTimer()
        countDownTimer = object : CountDownTimer(12000, 100) {
            override fun onTick(currentTime: Long) {
                if (currentSongLiveStream != null) {
                    binding.processSendGift.progress = (12000 - currentTime).toFloat()
                } else {
                    cancelTimer()
                    cancelCombo()
                }
            }

            override fun onFinish() {
                finishCombo()
            }
        }
        countDownTimer?.start()
    }

    private fun loadAdapter() {
        binding.apply {
            if (viewPager.visibility == View.GONE) {
                // Index 4 is the fifth entry, counting the lucky-gift entry at index 0.
                if (gifts.size > 4 && giftChoose == null)
                    giftChoose = gifts[4]
                viewPager.visibility = View.VISIBLE
                indicatorView.visibility = View.VISIBLE
                giftsShopAdapter = GiftsShopAdapter(mContext as ChatRoomActivity, gifts)
                viewPager.registerOnPageChangeCallback(callback)
                // Same rounding as getItemCount, so the stored pages match the page count.
                count =
                    if (gifts.size % 8 == 0) gifts.size / 8
                    else gifts.size / 8 + 1
                giftsShopAdapter?.removeFragment()
                for (i in 0 until count) {
                    // Every page receives the full list, the current choice and its own page
                    // index.
                    val giftGridFragment = GiftGridFragment.newInstance((mContext as FragmentActivity), gifts, giftChoose, {
                        // The lucky gift acts at once and never becomes giftChoose.
                        if (it.id == "LUCKYGIFT") {
                            onLuckyGift.invoke()
                            dismissDialog()
                        } else {
                            // Switching away from a COMBO choice, or any tap while a combo holds
                            // entries, drops the combo before the new choice takes effect.
                            if (it.id != giftChoose?.id && giftChoose?.type.equals("COMBO", false)) {
                                cancelTimer()
                                cancelCombo()
                            } else {
                                if (arrGiftCombo.size > 0) {
                                    cancelTimer()
                                    cancelCombo()
                                }
                            }
                            giftChoose = it
                        }
                    }, i)
                    giftsShopAdapter!!.addFragment(giftGridFragment)
                }
                viewPager.adapter = giftsShopAdapter
                // The empty configuration still gives one indicator tab per page.
                TabLayoutMediator(indicatorView, viewPager) { _, _ ->
                }.attach()
                val currentItem = viewPager.currentItem
                viewPager.setCurrentItem(currentItem)
                // ViewPager2 rejects a limit of 0, so it is skipped. A limit equal to the page
                // count keeps every stored page alive.
                if (count != 0)
                    viewPager.offscreenPageLimit = count
                hideProgress()
                binding.rlSendGift.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Puts a lucky-gift entry first, then the server's gifts. The empty view reflects only the
     * server list, so the lucky entry still shows. Gifts are appended, not replaced, and
     * loadAdapter registers callback, so this must run after the constructor has finished.
     */
    fun getAllGiftsSuccess(it : GiftList) {
        val gift = model.Gift().apply {
            this.id = "LUCKYGIFT"
            this.type = "STATIC"
            this.name = mContext.getString(StringRes.give_lucky_gift)
            this.tag = "NORMAL"
            this.url = ""
        }
        gifts.add(gift)
        gifts.addAll(it.gifts)
        binding.emptyView.visibility = if (it.gifts.isEmpty()) View.VISIBLE else View.GONE
        loadAdapter()
    }

    /**
     * showDialog registers the callback again only when a choice exists.
     */
    fun dismissDialog() {
        binding.viewPager.unregisterOnPageChangeCallback(callback)
        dialogGift?.dismiss()
    }

    fun isShowDialog(): Boolean {
        return dialogGift?.isShowing ?: false
    }

    fun removeFragment() {
        giftsShopAdapter?.removeFragment()
    }

    fun removeGiftChoose() {
        lastGiftChoose = giftChoose
        giftChoose = null
    }

    /**
     * Re-enables sending and hides the combo controls, but arrGiftCombo and comboId are left as
     * they are.
     */
    fun sendGiftInLiveRoomFailed() {
        binding.sendGift.isEnabled = true
        binding.rlSendGift.setBackgroundResource(DrawableRes.round_send_gift)
        binding.rlComboBtn.visibility = View.GONE
        binding.processSendGift.visibility = View.GONE
    }

    /**
     * Called with no argument, this clears the song, so later sends show the room_no_one toast and
     * a running combo cancels itself on its next tick.
     */
    fun setValueXu(current : model.Song? = null) {
        currentSongLiveStream = current
        binding.sendGift.isEnabled = true
        formatterIcon()
        binding.rlSendGift.visibility = View.VISIBLE
    }

    /**
     * Restores a choice saved by removeGiftChoose, or falls back to the fifth gift. The callback
     * is registered only when a choice exists.
     */
    fun showDialog() {
        if (lastGiftChoose != null)
            giftChoose = lastGiftChoose
        if (giftChoose == null) {
            if (gifts.size > 4)
                giftChoose = gifts[4]
        } else {
            binding.viewPager.registerOnPageChangeCallback(callback)
        }
        if (!dialogGift!!.isShowing) {
            dialogGift?.show()
        }
    }

    fun updateIcon(xu : Long) {
        user.totalIcoin = xu
        formatterIcon()
    }

    /**
     * When a page is selected, its stored GiftGridFragment is refreshed to highlight giftChoose.
     * createFragment returns the stored instance, not a new one.
     */
    private var callback: ViewPager2.OnPageChangeCallback = object: ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            if (giftChoose != null && giftsShopAdapter != null && position < giftsShopAdapter!!.itemCount) {
                val fragment = giftsShopAdapter?.createFragment(position)
                if (fragment is GiftGridFragment) {
                    fragment.refresh(giftChoose!!)
                }
            }
        }
    }
}
