/*
 * Turns a successful list of given lucky gifts into a dialog when the fragment is waiting to open
 * one. It picks a random gift, shows that gift's giver and current user, and then asks for the
 * giver's friend status.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlin.random.Random
import response.AllLuckyGiftsGaveResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.LuckyGiftDialog
import zalroria.ikara.ikarasdk.utils.ToastUtils

class LuckyGiftsGaveHandler(private val fragment: ChatRoomFragment2) : (Resource2.Success<AllLuckyGiftsGaveResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<AllLuckyGiftsGaveResponse>) {
        // isOpenLucky works as a one-shot flag that is cleared first. Later successes therefore do
        // nothing until the fragment sets it again.
        if (fragment.isOpenLucky) {
            fragment.isOpenLucky = false
            // A null list and an empty list both lead to the gift-ended toast.
            if (it.data.luckyGiftsGave == null || it.data.luckyGiftsGave.isEmpty()) {
                ToastUtils.longToast(fragment, StringRes.sorry_gift_end)
            } else {
                // Each gift is equally likely, so with three gifts each has a one-in-three chance.
                val randomElement = it.data.luckyGiftsGave.random(Random)
                // The new dialog is stored on the fragment, replacing any earlier one.
                fragment.userGiveLuckyGiftDialog =
                    LuckyGiftDialog(
                        fragment.requireContext(),
                        fragment.user,
                        randomElement.user,
                        LuckyGiftDialogListener(fragment, randomElement),
                    )
                fragment.userGiveLuckyGiftDialog!!.show()
                // The request carries a single-element list, holding an empty string if the giver
                // has no facebookId.
                fragment.viewModel.getFriendsStatusUserGiveLuckyGift(
                    arrayListOf(randomElement.user.facebookId ?: ""),
                )
            }
        }
    }
}
