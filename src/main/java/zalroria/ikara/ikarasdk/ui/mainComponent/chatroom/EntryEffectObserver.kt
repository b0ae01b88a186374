/*
 * Plays a room-entry effect once a profile fetch succeeds. It copies the pending entry comment's
 * name, avatar and user id into the fetched profile before handing that profile to the fragment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Observer for entry effect
 */
class EntryEffectObserver(private val fragment: ChatRoomFragment) : (Resource2.Success<FacebookProfile>) -> Unit {
    override fun invoke(result: Resource2.Success<FacebookProfile>) {
        // The effect runs only when an entry comment is pending and the profile has a name frame
        // URL.
        if (fragment.commentEntryEffect != null && result.data?.nameFrameUrl != null) {
            result.data?.userName = fragment.commentEntryEffect?.userName
            result.data?.userProfile = fragment.commentEntryEffect?.userProfile
            result.data?.facebookId = fragment.commentEntryEffect?.userId
            // isIntoRoom is cleared and the pending comment is replaced before handling, so a
            // later success does not replay the effect.
            if (fragment.isIntoRoom) {
                fragment.isIntoRoom = false
                fragment.commentEntryEffect = Comment()
                fragment.handleIntoRoom(result.data)
            }
        }
    }
}
