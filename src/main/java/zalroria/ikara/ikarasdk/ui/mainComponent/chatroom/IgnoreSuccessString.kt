/*
 * Empty success handler for String results; the value is dropped.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreSuccessString : ((Resource2.Success<String>) -> Unit){
            override fun invoke(p1: Resource2.Success<String>) {

            }
        }
