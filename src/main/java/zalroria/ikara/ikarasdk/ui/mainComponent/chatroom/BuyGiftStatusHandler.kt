/*
 * Reacts to a successful gift-purchase response by its status. FAILED shows the server message as
 * a long toast, NOTENOUGH builds a confirm dialog for topping up, and any other status does
 * nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.longToast

internal class BuyGiftStatusHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<ApiResponse>) -> Unit {
    override fun invoke(result: Resource.Success<ApiResponse>) {
        when {
            RequestStatus.FAILED == result.data.status -> {
                fragment.longToast(result.data.message)
            }
            // Reached only when the status is not FAILED, since at most one branch of the when
            // runs.
            result.data.status.equals(RequestStatus.NOTENOUGH) -> {
                // Confirming runs OpenFlutterAction for this fragment, and the dialog is built
                // with the fragment's activity as its context.
                ConfirmDialog2(
                    mContext = fragment.requireActivity(),
                    text = fragment.getString(StringRes.msg_error_buy_gift_not_enough_icoin),
                    positiveBtnText = fragment.getString(StringRes.wallet_pay_icoin),
                    confirmClickListener = OpenFlutterAction(fragment),
                    cancelClickListener = EmptyAction
                )
            }
        }
    }
}
