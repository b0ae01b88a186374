/*
 * Passes a Firebase comment result to the firebase view model when it carries a comment, along
 * with a callback bound to that result. Results with no data are skipped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.util.Log
import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class FirebaseCommentResultHandler(
    private val fragment: ChatRoomFragment2,
) : (Resource.DataResult<out Comment>) -> Unit {
    override fun invoke(it: Resource.DataResult<out Comment>) {
        // The exception is caught here, so it never reaches whoever invoked this handler.
        try {
            if (it.data != null) {
                // handleArrayComment can report a type string back, and it reaches
                // fragment.handleCallBack through CommentCallbackHandler.
                fragment.firebaseViewModel.handleArrayComment(
                    it.data,
                    CommentCallbackHandler(
                        fragment = fragment,
                        it = it,
                    ),
                )
            }
        } catch (e: Exception) {
            // Exceptions from comment handling are logged, and the comment is not
            // processed.
            Log.e("FirebaseCommentResult", "Failed to handle incoming comment", e)
        }
    }
}
