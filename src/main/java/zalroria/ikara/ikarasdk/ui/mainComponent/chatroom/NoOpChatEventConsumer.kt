/*
 * Accepts a chat data error result and ignores it, with no effect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

private object NoOpChatEventConsumer : (Resource.DataError<Nothing>) -> Unit {
    override fun invoke(p1: Resource.DataError<Nothing>) { }
}
