/*
 * Handles a successful gift-send response according to its status. OK reports success to the gift
 * dialog. NOTENOUGH reports failure and opens a confirm dialog about the wallet. Any other status
 * reports failure and shows the server's message in a toast.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.ApiResponse

class GiftSendResultHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.Success<out ApiResponse>, Unit> {

    override fun invoke(result: Resource2.Success<out ApiResponse>) {

        if (RequestStatus.OK == result.data.status) {

            fragment.giftRoomDialog?.sendGiftInLiveRoomSuccess(fragment.isDefaultGift)
            // isDefaultGift is read by the dialog call first and only reset afterwards, so the
            // next send starts as non-default.
            fragment.isDefaultGift = false

        } else if (result.data.status.equals(RequestStatus.NOTENOUGH)) {

            fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()

            // ShowFlutterAction and NoOpAction are passed to the confirm dialog as its two
            // callbacks, after the error and wallet strings.
            ConfirmDialog2(
                fragment.requireActivity(),
                fragment.getString(StringRes.msg_error_buy_gift_not_enough_icoin),
                fragment.getString(StringRes.wallet_pay_icoin), ShowFlutterAction(fragment),
                NoOpAction
            )

        } else {

            fragment.giftRoomDialog?.sendGiftInLiveRoomFailed()
            ToastUtils.longToast(fragment, result.data.message)

        }

    }

}
