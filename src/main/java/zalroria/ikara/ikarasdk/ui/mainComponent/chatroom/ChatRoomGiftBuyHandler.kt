/*
 * Checks the status of a successful gift-buy response. FAILED shows the server message as a long
 * toast. NOTENOUGH builds a ConfirmDialog2 with the not-enough-icoin message and the wallet text.
 * Any other status does nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.ToastUtils

class ChatRoomGiftBuyHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<ApiResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<ApiResponse>) {
        if (RequestStatus.FAILED == it.data.status) {
            ToastUtils.longToast(fragment, it.data.message)
            return
        }
        if (it.data.status.equals(RequestStatus.NOTENOUGH)) {
            // The dialog gets OpenWalletAndHideAction and the no-op NoopActionD as its callbacks.
            ConfirmDialog2(
                fragment.requireActivity(),
                fragment.getString(StringRes.msg_error_buy_gift_not_enough_icoin),
                fragment.getString(StringRes.wallet_pay_icoin),
                OpenWalletAndHideAction(fragment),
                NoopActionD
            )
        }
    }
}
