package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class FirebaseCommentResultHandler(
    private val fragment: ChatRoomFragment2,
) : (Resource.DataResult<out Comment>) -> Unit {
    override fun invoke(it: Resource.DataResult<out Comment>) {
        try {
            // Results with null data are ignored.
            if (it.data != null) {
                fragment.firebaseViewModel.handleArrayComment(
                    it.data,
                    CommentCallbackHandler(
                        fragment = fragment,
                        it = it,
                    ),
                )
            }
        } catch (e: Exception) {
            // Exceptions from comment handling are swallowed, so the comment is simply not
            // processed.
            e.message
        }
    }
}
