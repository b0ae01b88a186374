/*
 * Drops a String error result silently, and no chat room state is read or written.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnorePrivacyLevelError : ((Resource2.ErrorResult<String>) -> Unit){
            override fun invoke(p1: Resource2.ErrorResult<String>) {

            }
        }
