/*
 * Reacts to a live-room renewal response by hiding progress and the cover dialog, then branching
 * on the response status. OK updates the room's expiry and shows the message. NOTENOUGH swaps in a
 * confirm dialog whose callbacks depend on whether the user owns the room. Any other status only
 * shows the message.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.RenewLiveRoomResponse
import zalroria.ikara.ikarasdk.IkaraSdk
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.constant.RequestStatus
import zalroria.ikara.ikarasdk.constant.RoomUserType
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.ui.dialog.ConfirmDialog2
import zalroria.ikara.ikarasdk.utils.ToastUtils

class RenewRoomResultHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource2.Success<RenewLiveRoomResponse>, Unit> {
    override fun invoke(result: Resource2.Success<RenewLiveRoomResponse>) {
        (fragment.requireActivity() as ChatRoomActivity).hideProgress()
        fragment.coverRoomDialog?.dismissDialog()
        // Progress and the cover dialog are cleared before branching, so every status leaves them
        // closed.
        when (result.data.status) {
            RequestStatus.OK -> {
                fragment.expiredDialog?.dismissDialog()
                ToastUtils.longToast(fragment, result.data.message)
                fragment.liveRoom.expiredDate = result.data.expiredDate
            }
            RequestStatus.NOTENOUGH -> {
                // The previous expired dialog is dismissed before its reference is overwritten, so
                // it cannot stay on screen without a reference.
                fragment.expiredDialog?.dismissDialog()
                fragment.expiredDialog = ConfirmDialog2(
                    fragment.requireContext(),
                    fragment.getString(StringRes.msg_error_renew_liveroom_not_enough_icoin),
                    fragment.user.roomUserType == RoomUserType.OWNER,
                    {
                        // The role is read again when this callback runs, while the flag passed
                        // above was fixed when the dialog was built.
                        if (fragment.user.roomUserType != RoomUserType.OWNER)
                            fragment.expiredDialog?.dismissDialog()
                        if (fragment.user.roomUserType == RoomUserType.OWNER) {
                            IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(true)
                            IkaraSdk.findKaraokeSDKChatRoomListener()?.onHide(fragment.liveRoom, false)
                        } else {
                            IkaraSdk.findKaraokeSDKChatRoomListener()?.openWallet(false)
                            fragment.deleteAll()
                        }
                    },
                    {
                        // For a non-owner this path also ends with deleteAll; for an owner this
                        // callback does nothing.
                        if (fragment.user.roomUserType != RoomUserType.OWNER) {
                            fragment.deleteAll()
                        }
                    },
                )
            }
            else -> ToastUtils.longToast(fragment, result.data.message)
        }
    }
}
