/*
 * A shared handler that does nothing with Firebase comment errors. It fills a required error slot,
 * and errors are dropped silently.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal object FirebaseErrorIgnored : (Resource.DataError<out Comment>) -> Unit {
    override fun invoke(@Suppress("UNUSED_PARAMETER") it: Resource.DataError<out Comment>) {}
}
