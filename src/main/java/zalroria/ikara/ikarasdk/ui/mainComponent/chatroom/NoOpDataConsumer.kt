/*
 * Accepts any API response and ignores it entirely.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import response.ApiResponse

object NoOpDataConsumer : (ApiResponse) -> Unit {
    override fun invoke(p1: ApiResponse) { }
}
