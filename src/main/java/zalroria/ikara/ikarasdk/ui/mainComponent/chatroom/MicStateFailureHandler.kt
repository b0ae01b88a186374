/*
 * Ignores a failed mic-state result, so the mic display is not changed.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object MicStateFailureHandler : (Resource2.ErrorResult<Boolean>) -> Unit {

    override fun invoke(it: Resource2.ErrorResult<Boolean>) {

    }
}
