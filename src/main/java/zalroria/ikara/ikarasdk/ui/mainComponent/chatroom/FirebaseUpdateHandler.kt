/*
 * Applies a Firebase update result to the firebase view model by passing the comment together with
 * its own idFirebase.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class FirebaseUpdateHandler(private val fragment: ChatRoomFragment2) : (Resource.FirebaseUpdateResult<out Comment>) -> Unit {
    override fun invoke(it: Resource.FirebaseUpdateResult<out Comment>) {
        // Updates that carry no data are ignored.
        if (it.data != null) {
            fragment.firebaseViewModel.updateComment(
                it.data,
                it.data.idFirebase,
            )
        }
    }
}
