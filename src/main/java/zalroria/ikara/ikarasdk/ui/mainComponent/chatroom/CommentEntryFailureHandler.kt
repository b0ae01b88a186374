/*
 * Accepts a failed profile result and does nothing with it, so an error leaves the fragment's
 * state unchanged.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.FacebookProfile

object CommentEntryFailureHandler : Function1<Resource2.ErrorResult<out FacebookProfile>, Unit> {

    override fun invoke(result: Resource2.ErrorResult<out FacebookProfile>) {
    }

}
