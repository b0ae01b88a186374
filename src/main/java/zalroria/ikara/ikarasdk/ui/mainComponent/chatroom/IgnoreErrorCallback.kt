/*
 * Error handler that accepts a failed API result and discards it, so failures cause no reaction.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object IgnoreErrorCallback : Function1<Resource2.ErrorResult<out ApiResponse>, Unit> {
    override fun invoke(it: Resource2.ErrorResult<out ApiResponse>) {
        // Ignore silently
    }
}
