/*
 * Ignores a failed total-gift result; nothing in the fragment changes on error.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object TotalGiftFailureHandler : Function1<Resource2.ErrorResult<out Long>, Unit> {

    override fun invoke(result: Resource2.ErrorResult<out Long>) {
    }

}
