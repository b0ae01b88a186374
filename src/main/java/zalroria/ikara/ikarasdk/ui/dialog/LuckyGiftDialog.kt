/*
 * Shows one user's lucky gift in a dialog with two panels: a main panel with avatar, title and
 * actions, and a detail panel that shows either a taken gift or the gift history. Button taps are
 * passed to the listener. The caller then sends results back through showDetail, setAdapter and
 * setFriendStatus, which switch panels and fill in views. A companion flag is shared by every
 * instance and records whether a dialog is up, so show and dismiss work as a pair.
 */
package zalroria.ikara.ikarasdk.ui.dialog

import android.content.Context
import android.graphics.Paint
import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.UserGiveLuckyGiftBinding
import com.bumptech.glide.Glide
import imagecache.CacheStrategyConstants
import model.User
import response.FriendsStatusResponse
import response.LuckyGiftHistoryResponse
import response.TakeLuckyGiftResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.yokaraTalk.SharedTouchDialog
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.adapter.LuckyGiftHistoryAdapter

/**
 * The listener is only captured by the click lambdas in init and is not stored as a property.
 */
class LuckyGiftDialog(
    var mContext: Context,
    var mainUser: User,
    var user: User,
    onUserGiveLuckyGiftListener: LuckyGiftListener
) :
    SharedTouchDialog(mContext) {
    var binding: UserGiveLuckyGiftBinding

    init {
        binding = UserGiveLuckyGiftBinding.inflate(LayoutInflater.from(mContext))
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = window
        // Makes the default dialog background transparent, so only the inflated layout is drawn.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.lnClose.setOnClickListener { dismiss() }
        binding.tvYourLuckyGift2.paintFlags =
            binding.tvYourLuckyGift2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.btnFollow.setOnClickListener {
            onUserGiveLuckyGiftListener.onAddFriend()
            // Hides the follow button as soon as onAddFriend is called, without waiting for any
            // result.
            binding.btnFollow.visibility = View.GONE
        }
        binding.lnYourLuckyGift.setOnClickListener {
            seeHistory(
                onUserGiveLuckyGiftListener
            )
        }
        binding.tvYourLuckyGift1.setOnClickListener {
            seeHistory(
                onUserGiveLuckyGiftListener
            )
        }
        binding.tvYourLuckyGift2.setOnClickListener {
            seeHistory(
                onUserGiveLuckyGiftListener
            )
        }
        binding.btnSendLuckyGift.setOnClickListener { onUserGiveLuckyGiftListener.onTakeLuckyGift() }
        // The dialog always opens on the main panel, and the detail panel stays hidden until
        // showDetail or seeHistory runs.
        binding.rlMain.visibility = View.VISIBLE
        binding.rlDetail.visibility = View.GONE
        // Both titles get the same format string with user.name filled in.
        binding.titleDetail.text =
            String.format(mContext.getString(StringRes.user_give_lucky_gift), user.name)
        binding.title.text = String.format(mContext.getString(StringRes.user_give_lucky_gift), user.name)
        Glide.with(mContext)
            .load(user.profileImageLink)
            .apply(
                RequestOptions()
                    .diskCacheStrategy(CacheStrategyConstants.DEFAULT)
            )
            .into(binding.avatar)
        // Only the owner of the lucky gift sees their own gift section
        if (mainUser.facebookId == user.facebookId) {
            binding.btnSendLuckyGift.visibility = View.GONE
            binding.lnYourLuckyGift.visibility = View.VISIBLE
        } else {
            binding.btnSendLuckyGift.visibility = View.VISIBLE
            binding.lnYourLuckyGift.visibility = View.GONE
        }
    }

    /**
     * Switches to the detail panel. A null gift shows the response message in place of the gift
     * row. Otherwise the gift image is loaded from its url.
     */
    fun showDetail(data: TakeLuckyGiftResponse) {
        binding.rlMain.visibility = View.GONE
        binding.rlDetail.visibility = View.VISIBLE
        if (data.gift == null) {
            binding.sorryGiftEnd.text = data.message
            binding.sorryGiftEnd.visibility = View.VISIBLE
            binding.lnReceiveGift.visibility = View.GONE
        } else {
            binding.sorryGiftEnd.visibility = View.GONE
            binding.lnReceiveGift.visibility = View.VISIBLE
            Glide.with(mContext)
                .load(data.gift.url)
                .apply(
                    RequestOptions()
                        .diskCacheStrategy(CacheStrategyConstants.DEFAULT)
                )
                .into(binding.imgGiftGive)
        }
    }

    /**
     * Switches panels and presets the end-of-gift text without changing its visibility. The
     * history list stays empty until setAdapter is called.
     */
    private fun seeHistory(onUserGiveLuckyGiftListener: LuckyGiftListener) {
        binding.rlMain.visibility = View.GONE
        binding.rlDetail.visibility = View.VISIBLE
        binding.sorryGiftEnd.setText(StringRes.user_give_lucky_gift_end)
        onUserGiveLuckyGiftListener.onSeeHistoryLuckyGift()
    }

    /**
     * Clears the shared flag so the next show call on any instance goes through the first branch.
     */
    override fun dismiss() {
        super.dismiss()
        showed = false
    }

    /**
     * Example: with the flag false, the first branch shows the dialog and sets the flag, and the
     * second is skipped because isShowing is now true. If the flag is already true but this dialog
     * is not showing, only the second branch runs.
     */
    override fun show() {
        if (!showed) {
            super.show()
            showed = true
        }
        if (!isShowing && showed) {
            super.show()
        }
    }

    /**
     * A null history leaves the list and message as they were. Each call builds a new adapter and
     * layout manager.
     */
    fun setAdapter(getLuckyGiftsHistoryResponse: LuckyGiftHistoryResponse) {
        val luckyGiftsHistory = getLuckyGiftsHistoryResponse.luckyGiftsHistory
        if (luckyGiftsHistory != null) {
            val adapter = LuckyGiftHistoryAdapter(
                mContext, luckyGiftsHistory
            )
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.rvLuckys.layoutManager = linearLayoutManager
            binding.rvLuckys.adapter = adapter
            binding.historyMessage.text = getLuckyGiftsHistoryResponse.message
        }
    }

    /**
     * Reads only the first status, so an empty friendsStatus throws on the index. Any other string
     * leaves the button unchanged. On the user's own profile, every listed status hides the
     * button.
     */
    fun setFriendStatus(getFriendsStatusResponse: FriendsStatusResponse) {
        // Follow button is hidden for friends and for the user's own profile
        when (getFriendsStatusResponse.friendsStatus[0]) {
            "FRIEND" -> if (user.facebookId == mainUser.facebookId) {
                binding.btnFollow.visibility = View.GONE
            } else {
                binding.btnFollow.visibility = View.GONE
            }
            "BLOCKED" -> if (user.facebookId == mainUser.facebookId) {
                binding.btnFollow.visibility = View.GONE
            } else {
                binding.btnFollow.visibility = View.VISIBLE
            }
            "NOTFRIEND" -> if (user.facebookId == mainUser.facebookId) {
                binding.btnFollow.visibility = View.GONE
            } else {
                binding.btnFollow.visibility = View.VISIBLE
            }
        }
    }

    interface LuckyGiftListener {
        fun onAddFriend()
        fun onSeeHistoryLuckyGift()
        fun onTakeLuckyGift()
    }

    companion object {
        /**
         * Companion state is shared by all instances in the process, not held per dialog.
         */
        private var showed = false
    }
}
