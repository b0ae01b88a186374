/*
 * No-op handler for a comment data error, so nothing is shown or retried.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

object EmptyCommentCallback : Function1<Resource.DataError<Comment>, Unit> {
    override fun invoke(result: Resource.DataError<Comment>) {}
}
