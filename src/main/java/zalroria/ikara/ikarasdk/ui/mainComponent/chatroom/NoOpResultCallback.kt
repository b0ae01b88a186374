/*
 * Handler for failed API results that does nothing; each instance receives the error and drops it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class NoOpResultCallback : Function1<Resource2.ErrorResult<out ApiResponse>, Unit> {
    override fun invoke(it: Resource2.ErrorResult<out ApiResponse>) {
        // No operation needed
    }
}
