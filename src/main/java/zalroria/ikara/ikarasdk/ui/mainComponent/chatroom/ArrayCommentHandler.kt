/*
 * Bridges a comment result into the view model's array-comment handling, routing each callback
 * type back to the fragment together with the same comment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class ArrayCommentHandler(private val fragment: YoKaraBaseLiveRoomFragment) : Function1<Resource.DataResult<Comment>, Unit> {
    override fun invoke(result: Resource.DataResult<Comment>) {
        try {
            // Results without data are skipped, and any exception thrown while handling is caught
            // here.
            if (result.data != null) {
                fragment.firebaseViewModel.handleArrayComment(result.data) { type ->
                    fragment.handleCallBack(type, result.data)
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }
}
