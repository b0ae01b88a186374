/*
 * Takes an error result for a chair list and ignores it, so nothing changes when a request fails.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlin.jvm.functions.Function1
import zalroria.ikara.ikarasdk.core.data.Resource2
import model.SeatInfo as UserChair

object EmptyResultHandler : Function1<Resource2.ErrorResult<List<UserChair>>, Unit> {
    override fun invoke(it: Resource2.ErrorResult<List<UserChair>>) {
    }
}
