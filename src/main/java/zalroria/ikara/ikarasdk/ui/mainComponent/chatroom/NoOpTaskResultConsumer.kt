/*
 * Accepts an error result for a progress task and ignores it silently.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

import model.ProgressTask

object NoOpTaskResultConsumer :  (Resource2.ErrorResult<ProgressTask>) -> kotlin.Unit {
    override fun invoke(it: Resource2.ErrorResult<ProgressTask>) { }
}
