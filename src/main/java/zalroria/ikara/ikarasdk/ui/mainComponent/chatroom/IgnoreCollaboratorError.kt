/*
 * Swallows a String-typed error result with no effect. Being an object, it is one shared instance
 * that holds no state.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreCollaboratorError : ((Resource2.ErrorResult<String>) -> Unit) {
            override fun invoke(p1: Resource2.ErrorResult<String>) {

            }
        }
