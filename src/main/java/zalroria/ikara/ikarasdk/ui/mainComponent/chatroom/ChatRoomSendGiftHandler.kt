/*
 * Acts on a successful send-gift response by its status. OK reports success to giftRoomDialog.
 * NOTENOUGH reports failure and builds the not-enough-icoin ConfirmDialog2. Any other status
 * reports failure and shows the server message as a long toast.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.ToastUtils

class ChatRoomSendGiftHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
        if (RequestStatus.OK == it.data.status) {
            fragment.giftRoomDialog?.sendGiftInLiveRoomSuccess(fragment.isDefaultGift)
            // isDefaultGift is read for the success call, then cleared so it does not carry over
            // to the next send.
            fragment.isDefaultGift = false
            return
        }

        if (it.data.status.equals(RequestStatus.NOTENOUGH)) {
            fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()
            // The dialog gets ChatRoomWalletOpenAction and the no-op ChatRoomNotEnoughEmptyAction
            // as its callbacks.
            ConfirmDialog2(
                fragment.requireActivity(),
                fragment.getString(StringRes.msg_error_buy_gift_not_enough_icoin),
                fragment.getString(StringRes.wallet_pay_icoin),
                ChatRoomWalletOpenAction(fragment),
                ChatRoomNotEnoughEmptyAction
            )
        } else {
            fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()
            ToastUtils.longToast(fragment, it.data.message)
        }
    }
}
