/*
 * Binds one comment result to the fragment, so a callback type string reported later goes to
 * handleCallBack together with that result's comment.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class CommentCallbackHandler(
    private val fragment: ChatRoomFragment2,
    private val it: Resource.DataResult<out Comment>,
) : (String) -> Unit {
    override fun invoke(type: String) {
        fragment.handleCallBack(type, it.data)
    }
}
