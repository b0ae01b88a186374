/*
 * Success callback for String results; the delivered string is ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreStringSuccessHandler : (Resource2.Success<String>) -> Unit {
    override fun invoke(resource: Resource2.Success<String>) {
    }
}
