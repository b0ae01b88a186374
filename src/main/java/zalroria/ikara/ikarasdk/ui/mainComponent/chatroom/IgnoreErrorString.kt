/*
 * Accepts a String error result and does nothing, acting as a silent failure callback.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreErrorString : ((Resource2.ErrorResult<String>) -> Unit){
                override fun invoke(p1: Resource2.ErrorResult<String>) {

                }
            }
