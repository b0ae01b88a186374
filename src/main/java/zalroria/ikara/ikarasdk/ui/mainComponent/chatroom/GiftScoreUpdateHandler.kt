/*
 * Writes the new total to both the song owner and the matching room user, then refreshes the
 * online list, the user dialog, the second-owner visibility and the gift counter, in that order.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.CommonUtils

/** Applies the new gift total to the current song's owner and refreshes the room views. */
class GiftScoreUpdateHandler(
    private val fragment: ChatRoomFragment
) : (Resource2.Success<Long>) -> Unit {
    override fun invoke(resource: Resource2.Success<Long>) {
        // Without a current song or a total there is no owner to update, so every view is left as
        // it is.
        if (fragment.currentSongLiveStream == null || resource.data == null) {
            return
        }
        fragment.currentSongLiveStream?.owner?.totalScore = resource.data!!
        val facebookId = fragment.currentSongLiveStream?.owner?.facebookId
        val roomUser = fragment.firebaseViewModel.arrayUser.find { it.facebookId == facebookId }
        if (roomUser != null) {
            roomUser.totalScore = resource.data as Long
        }
        fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
        fragment.userRoomDialog?.setValueUser(fragment.firebaseViewModel.arrayUser)
        if (fragment.isKaraRoom()) {
            // Only in a kara room: the second owner is shown when the song has an owner2 with a
            // name and its owner is not the current user.
            fragment.setOwner2Visible(
                fragment.currentSongLiveStream != null &&
                        fragment.currentSongLiveStream?.owner2 != null &&
                        fragment.currentSongLiveStream?.owner2?.name != null &&
                        fragment.currentSongLiveStream?.owner != fragment.user
            )
        }
        fragment.updateTotalGift(CommonUtils.prettyCount(resource.data as Long))
    }
}
