/*
 * Error callback for Long results that discards the error without any effect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreLongResultHandler : (Resource2.ErrorResult<Long>) -> Unit {
    override fun invoke(errorResult: Resource2.ErrorResult<Long>) {
    }
}
