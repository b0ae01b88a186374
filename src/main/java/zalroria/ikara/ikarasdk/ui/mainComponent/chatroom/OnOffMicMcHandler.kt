/*
 * Passes the mic state from a successful result to the fragment; a null value and false both
 * become false.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal class OnOffMicMcHandler(
    private val fragment: ChatRoomFragment2
) : (Resource.Success<Boolean>) -> Unit {
    override fun invoke(result: Resource.Success<Boolean>) {
        fragment.onOffMicMc(result.data == true)
    }
}
