/*
 * Shows a full-screen dialog where the user swipes through lucky-gift packages and sends the one
 * on screen. The constructor builds the dialog, wires the pager and the send button, asks the
 * caller for the gift list through the getAllLuckyGifts callback, and shows the dialog at once.
 * The caller must then pass the reply to getAllLuckyGiftsSuccess, which fills the pager with one
 * fragment per gift. The send button reads luckyGifts by the pager's current index, so the list
 * and the pages must stay in the same order. The context must be a ChatRoomActivity, because the
 * adapter and each fragment cast it to one.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.luckygift

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import com.google.android.material.tabs.TabLayoutMediator
import app.ui.binding.LuckyGiftDialogBinding
import di.AppComponentHolder
import messages.GiftListRequest
import messages.LuckyGiftRequest
import model.LiveRoom
import model.LuckyGift
import response.AllLuckyGiftsResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomActivity
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import kotlin.math.abs

class LuckyGiftDialog(private val mContext: Context,
                      private val liveRoom: LiveRoom,
                      private val getAllLuckyGifts: (GiftListRequest) -> Unit,
                      private val sendLuckyGift: (LuckyGiftRequest) -> Unit) {
     /**
      * Inflated when the object is built, so init can give its root to the dialog.
      */
     var binding: LuckyGiftDialogBinding = LuckyGiftDialogBinding.inflate(LayoutInflater.from(mContext))
    private var spUtils: SpUtils
    /**
     * Stays empty until getAllLuckyGiftsSuccess stores a non-empty reply, and the send button
     * checks it before indexing into it.
     */
    private var luckyGifts: List<LuckyGift>
    var adapter: GiftPagerAdapter? = null
    private var dialogLuckyGift: Dialog? = null

    init {
        spUtils = AppComponentHolder.appComponent.spUtils
        luckyGifts = arrayListOf()
        if (dialogLuckyGift == null) {
            dialogLuckyGift = Dialog(mContext)
            // The window fills the screen and its background is transparent, so only the layout's
            // views are drawn, and a tap on rlMain closes the dialog.
            dialogLuckyGift?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            dialogLuckyGift?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialogLuckyGift?.setContentView(binding.root)
            adapter = GiftPagerAdapter(mContext as ChatRoomActivity)
            binding.apply {
                // The first child of a ViewPager2 is its inner RecyclerView, and turning off its
                // overscroll removes the edge glow.
                viewPager.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
                val compositePageTransformer = CompositePageTransformer()
                // Puts a 40-pixel margin between neighbouring pages.
                compositePageTransformer.addTransformer(MarginPageTransformer(40))
                // Pages away from the centre are shrunk vertically
                compositePageTransformer.addTransformer { page, position ->
                    val scaleValue = 1f - abs(position)
                    // Position 0 gives scaleY 1, position ±0.5 gives 0.85 + 0.5 × 0.15 = 0.925,
                    // and position ±1 gives 0.85.
                    page.scaleY = 0.85f + scaleValue * 0.15f
                }
                viewPager.setPageTransformer(compositePageTransformer)

                rlMain.setOnClickListener { dismissDialog() }
                btnSendLuckyGift.setOnClickListener {
                    // The range check catches a pager whose current page has no matching entry in
                    // luckyGifts. In that case, as with an empty list, the list is requested
                    // again, the generic error is shown and the dialog closes.
                    if (!luckyGifts.isNullOrEmpty()
                        && viewPager.currentItem >= 0
                        && viewPager.currentItem < luckyGifts.size) {
                        val luckyGiftRequest = LuckyGiftRequest()
                        luckyGiftRequest.userId = spUtils.deviceId
                        luckyGiftRequest.platform = spUtils.platform
                        luckyGiftRequest.language = spUtils.language
                        luckyGiftRequest.packageName = spUtils.packageName
                        luckyGiftRequest.targetId = liveRoom.liveRoomId
                        luckyGiftRequest.luckyGiftId = luckyGifts[viewPager.currentItem].id
                        // The dialog closes before the send callback runs.
                        dismissDialog()
                        sendLuckyGift.invoke(luckyGiftRequest)
                    } else {
                        getAllLuckyGifts()
                        MessageUtils.displayMessage(mContext, mContext.getString(StringRes.msg_error_happen))
                        dismissDialog()
                    }
                }
                // Sends the first list request. The pager has no pages until
                // getAllLuckyGiftsSuccess is called.
                getAllLuckyGifts()
            }
        }
        showDialog()
    }

    /**
     * Builds the list request from the stored device and locale settings and passes it to the
     * constructor callback. The bare getAllLuckyGifts() calls in this class resolve to this member
     * function, while .invoke names the property.
     */
    private fun getAllLuckyGifts() {
        val giftRequest = GiftListRequest()
        giftRequest.userId = spUtils.deviceId
        giftRequest.platform = spUtils.platform
        giftRequest.language = spUtils.language
        giftRequest.packageName = spUtils.packageName
        getAllLuckyGifts.invoke(giftRequest)
    }

    fun dismissDialog() {
        dialogLuckyGift?.dismiss()
    }

    fun isShowDialog(): Boolean {
        // Returns false when there is no dialog.
        return this.dialogLuckyGift?.isShowing ?: false
    }

    fun showDialog() {
        // Calls show() only when the dialog is hidden, so repeated calls show it once.
        if (!this.dialogLuckyGift!!.isShowing) {
            this.dialogLuckyGift?.show()
        }
    }

    fun removeFragment() {
        // The adapter empties its stored fragment list.
        adapter?.removeFragment()
    }

    /**
     * Each gift's fragment is appended to the adapter, so a second successful reply adds to the
     * existing pages unless removeFragment runs first. TabLayoutMediator links the indicator dots
     * to the pager, and its empty configure lambda leaves the tabs unlabelled.
     */
    fun getAllLuckyGiftsSuccess(allLuckyGiftsResponse: AllLuckyGiftsResponse) {
        binding.run {
            if (!allLuckyGiftsResponse.luckyGifts.isNullOrEmpty()) {
                luckyGifts = allLuckyGiftsResponse.luckyGifts
                for (i in luckyGifts.indices) {
                    adapter?.addFragment(LuckyGiftFragment.newInstance(mContext as ChatRoomActivity, luckyGifts[i]))
                }
                viewPager.adapter = adapter
                TabLayoutMediator(indicatorView, viewPager) { _, _ -> }.attach()
            } else {
                // A null or empty reply requests the list again, shows the generic error and
                // closes the dialog.
                getAllLuckyGifts()
                MessageUtils.displayMessage(mContext, mContext.getString(StringRes.msg_error_happen))
                dismissDialog()
            }
        }
    }

    /**
     * Gives ViewPager2 fragment objects built in advance instead of creating them on demand.
     * createFragment returns the stored instance for each position.
     */
    class GiftPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        private val arrayList = ArrayList<Fragment>()

        fun removeFragment() {
            arrayList.clear()
        }

        fun addFragment(fragment: Fragment) {
            arrayList.add(fragment)
        }

        override fun getItemCount(): Int {
            return arrayList.size
        }

        override fun createFragment(position: Int): Fragment {
            return arrayList[position]
        }
    }

}
