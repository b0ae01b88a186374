/*
 * Failure callback for the all-lucky-gifts request; it takes no action, so this handler leaves the
 * lucky gift dialog untouched.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.AllLuckyGiftsResponse
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

internal object LuckyGiftsErrorHandler : (Resource.ErrorResult<AllLuckyGiftsResponse>) -> Unit {
    override fun invoke(result: Resource.ErrorResult<AllLuckyGiftsResponse>) {
    }
}
