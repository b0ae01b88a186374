/*
 * Accepts a share data result and ignores it, with no effect.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

private object NoOpShareEventConsumer : (Resource.DataResult<Nothing>) -> Unit {
    override fun invoke(p1: Resource.DataResult<Nothing>) { }
}
