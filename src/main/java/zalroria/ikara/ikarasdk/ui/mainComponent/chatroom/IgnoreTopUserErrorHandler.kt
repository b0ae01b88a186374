/*
 * Drops a failed top-user-day result without touching the view model or the dialog.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.TopUserDayResponse
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreTopUserErrorHandler : (Resource2.ErrorResult<TopUserDayResponse>) -> Unit {
    override fun invoke(it: Resource2.ErrorResult<TopUserDayResponse>) {
    }
}
