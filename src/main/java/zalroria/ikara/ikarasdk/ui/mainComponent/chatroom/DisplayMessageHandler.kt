/*
 * Shows the message text from a successful ApiResponse result through MessageUtils, using the
 * fragment's activity as the context; requireActivity throws if the fragment is detached.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.MessageUtils

class DisplayMessageHandler(private val fragment: ChatRoomFragment) :
    (Resource2.Success<out ApiResponse>) -> Unit {

    override fun invoke(it: Resource2.Success<out ApiResponse>) {
        MessageUtils.displayMessage(fragment.requireActivity(), it.data.message)
    }
}
