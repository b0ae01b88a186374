/*
 * Accepts any Resource2 data result, whatever its payload type, and discards it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

object IgnoreBasicErrorHandler : (Resource.DataResult<*>) -> Unit {
    override fun invoke(it: Resource.DataResult<*>) {
    }
}
