/*
 * Copies the fragment's pending comment-entry user fields into a successfully loaded profile and,
 * if the fragment is still entering the room, passes that profile to handleIntoRoom.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.Comment
import model.FacebookProfile

class CommentEntryHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.Success<out FacebookProfile>, Unit> {

    override fun invoke(result: Resource2.Success<out FacebookProfile>) {

        // A result without a nameFrameUrl, or with no pending commentEntryEffect, is ignored, and
        // isIntoRoom keeps its value.
        if (fragment.commentEntryEffect != null && result.data != null && result.data.nameFrameUrl != null) {

            // These writes change the profile object held by the result itself.
            result.data.userName = fragment.commentEntryEffect?.userName
            result.data.userProfile = fragment.commentEntryEffect?.userProfile
            result.data.facebookId = fragment.commentEntryEffect?.userId

            if (fragment.isIntoRoom) {

                // Clearing isIntoRoom before handleIntoRoom keeps later results from repeating
                // room entry, and commentEntryEffect is replaced by a fresh Comment once its
                // fields are copied.
                fragment.isIntoRoom = false
                fragment.commentEntryEffect = Comment()
                fragment.handleIntoRoom(result.data)

            }

        }

    }

}
