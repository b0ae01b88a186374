/*
 * Routes a Firebase comment resource through handleFirebaseResult, with handlers for comments, for
 * errors (ignored) and for updates.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class FirebaseResultHandler(private val fragment: ChatRoomFragment2) : (Resource<out Comment>?) -> Unit {
    override fun invoke(resource: Resource<out Comment>?) {
        fragment.handleFirebaseResult(
            resource!!,
            FirebaseCommentResultHandler(fragment = fragment),
            FirebaseErrorIgnored,
            FirebaseUpdateHandler(fragment = fragment),
        )
    }
}
