/*
 * Failure callback for the Boolean mic on/off request; the error is ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal object OnOffMicMcErrorHandler : (Resource.ErrorResult<Boolean>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<Boolean>) {
    }
}
