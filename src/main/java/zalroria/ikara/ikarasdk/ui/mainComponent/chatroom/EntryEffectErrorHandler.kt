/*
 * Ignores failures when fetching the profile used for a room-entry effect, so nothing changes on
 * error.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Error handler for entry effect
 */
object EntryEffectErrorHandler : (Resource2.ErrorResult<FacebookProfile>) -> Unit {
    override fun invoke(result: Resource2.ErrorResult<FacebookProfile>) {
    }
}
