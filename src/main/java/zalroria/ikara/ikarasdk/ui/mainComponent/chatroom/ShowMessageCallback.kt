/*
 * When an API call succeeds, shows the message text from its response in the fragment's activity.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.utils.MessageUtils
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

internal class ShowMessageCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<Resource2.Success<out ApiResponse>, Unit> {
    override fun invoke(it: Resource2.Success<out ApiResponse>) {
        // requireActivity throws IllegalStateException if the fragment was detached before the
        // response arrived.
        MessageUtils.displayMessage(fragment.requireActivity(), it.data.message)
    }
}
