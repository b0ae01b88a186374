/*
 * Applies a fetched total-gift score to the current song's owner, both on the stream object and in
 * the online user list. It then refreshes the online-user and user-room views and shows the total
 * formatted by CommonUtils.prettyCount. Nothing happens when there is no current stream or no
 * data.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.CommonUtils

class TotalGiftHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.Success<out Long>, Unit> {

    override fun invoke(result: Resource2.Success<out Long>) {

        if (fragment.currentSongLiveStream != null && result.data != null) {

            fragment.currentSongLiveStream?.owner?.totalScore = result.data
            // Only the first user whose facebookId matches the owner's is updated; if none
            // matches, the list is left as it is.
            fragment.firebaseViewModel.arrayUser.find { it.facebookId == fragment.currentSongLiveStream?.owner?.facebookId }?.totalScore =
                result.data

            fragment.updateUserOnline(fragment.firebaseViewModel.arrayUser)
            fragment.userRoomDialog?.setValueUser(fragment.firebaseViewModel.arrayUser)

            if (fragment.isKaraRoom()) {

                // In a kara room, the second owner is shown only when owner2 and its name exist
                // and the owner is not the fragment's own user.
                val hasOwner2 =
                    fragment.currentSongLiveStream?.owner2 != null && fragment.currentSongLiveStream?.owner2?.name != null && fragment.currentSongLiveStream?.owner != fragment.user

                fragment.setOwner2Visible(hasOwner2)

            }

            fragment.updateTotalGift(CommonUtils.prettyCount(result.data))

        }


    }

}
