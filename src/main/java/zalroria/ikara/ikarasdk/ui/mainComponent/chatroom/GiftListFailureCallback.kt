package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.GiftList
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Callback to handle gift list loading failure
 */
internal class GiftListFailureCallback : Function1<Resource2.ErrorResult<out GiftList>, Unit> {
    /**
     * Failures are ignored; nothing is shown to the user here.
     */
    override fun invoke(it: Resource2.ErrorResult<out GiftList>) {
    }
}
