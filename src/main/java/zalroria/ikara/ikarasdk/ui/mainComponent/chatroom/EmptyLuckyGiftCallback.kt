/*
 * No-op handler for a failed lucky-gift result, so the error is ignored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object EmptyLuckyGiftCallback : Function1<Resource2.ErrorResult<Boolean>, Unit> {
    override fun invoke(result: Resource2.ErrorResult<Boolean>) {}
}
