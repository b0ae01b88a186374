/*
 * Error callback for String results; it discards the error and does nothing.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreStringErrorHandler : (Resource2.ErrorResult<String>) -> Unit {
    override fun invoke(errorResult: Resource2.ErrorResult<String>) {
    }
}
