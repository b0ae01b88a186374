/*
 * Reacts to the lucky gift dialog's three actions for one chosen gift. Each action forwards a
 * request to the fragment's view model, using that gift's id or its giver.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.LuckyGiftGave as LuckyGiftItem
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.ui.dialog.LuckyGiftDialog
import zalroria.ikara.ikarasdk.utils.ToastUtils

internal class LuckyGiftDialogListener(
    private val fragment: ChatRoomFragment2,
    private val randomElement: LuckyGiftItem,
) : LuckyGiftDialog.LuckyGiftListener {
    override fun onAddFriend() {
        // The following toast appears before the request is sent, so it shows whatever the
        // outcome.
        ToastUtils.longToast(fragment, StringRes.user_following)
        // A missing id or password is sent as an empty string rather than null.
        fragment.viewModel.addFriend(
            fragment.user.facebookId ?: "",
            fragment.user.password ?: "",
            randomElement.user.facebookId ?: "",
        )
    }

    override fun onSeeHistoryLuckyGift() {
        fragment.viewModel.getLuckyGiftsHistory(randomElement.id)
    }

    override fun onTakeLuckyGift() {
        // The id is converted to Long here, while the history request passes it unconverted.
        fragment.viewModel.takeLuckyGift(randomElement.id.toLong())
    }
}
