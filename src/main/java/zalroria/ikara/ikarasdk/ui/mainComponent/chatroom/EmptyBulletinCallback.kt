/*
 * No-op handler for a failed bulletin result, so the error is ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptyBulletinCallback : Function1<Resource2.ErrorResult<String>, Unit> {
    override fun invoke(result: Resource2.ErrorResult<String>) {}
}
