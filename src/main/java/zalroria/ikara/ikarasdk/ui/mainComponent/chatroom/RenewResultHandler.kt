/*
 * Applies a live room renewal reply after hiding progress and closing any cover-room dialog, then
 * branches on the reply status. OK stores the new expiry date, NOTENOUGH replaces the expired
 * dialog with a confirm dialog, and any other status only toasts the message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.ToastUtils
import response.RenewLiveRoomResponse

@Suppress("NOTHING_TO_INLINE")
internal class RenewResultHandler(private val fragment: ChatRoomFragment2) :
    (Resource2.Success<RenewLiveRoomResponse>) -> Unit {
    override fun invoke(it: Resource2.Success<RenewLiveRoomResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        // This is closed for every status. When no dialog is held, nothing happens.
        fragment.coverRoomDialog?.dismissDialog()
        when (it.data.status) {
            RequestStatus.OK -> {
                fragment.expiredDialog?.dismissDialog()
                ToastUtils.longToast(
                    fragment, it.data.message
                )
                // The date is copied from the reply, so liveRoom now holds the renewed expiry
                // date.
                fragment.liveRoom.expiredDate =
                    it.data.expiredDate
            }
            RequestStatus.NOTENOUGH -> {
                fragment.expiredDialog?.dismissDialog()
                // The old dialog is closed first and then replaced. The new one gets the
                // not-enough-icoin message, an owner flag, RoomUserWalletAction and
                // DeleteAllIfNotOwnerAction.
                fragment.expiredDialog = ConfirmDialog2(
                    fragment.requireContext(),
                    fragment.getString(StringRes.msg_error_renew_liveroom_not_enough_icoin),
                    fragment.user.roomUserType == RoomUserType.OWNER,
                    RoomUserWalletAction(fragment),
                    DeleteAllIfNotOwnerAction(
                        fragment
                    )
                )
            }
            else -> ToastUtils.longToast(
                fragment, it.data.message
            )
        }
    }
}
