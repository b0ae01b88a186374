/*
 * Accepts a failed string result as a function value and does nothing with it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

@Suppress("NOTHING_TO_INLINE")
internal object BulletinErrorHandler : (Resource2.ErrorResult<String>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<String>) {

    }
}
