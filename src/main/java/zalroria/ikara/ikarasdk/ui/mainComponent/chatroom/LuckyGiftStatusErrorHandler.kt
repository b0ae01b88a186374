/*
 * Failure callback for Boolean lucky-gift status results; its invoke ignores the error entirely.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

object LuckyGiftStatusErrorHandler : (Resource.ErrorResult<Boolean>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<Boolean>) {
    }
}
