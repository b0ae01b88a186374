/*
 * Ignores an error result for a nullable FacebookProfile request and changes nothing on the chat
 * room.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

object IgnoreGiftEffectError : ((Resource2.ErrorResult<out FacebookProfile?>) -> Unit){
            override fun invoke(p: Resource2.ErrorResult<out FacebookProfile?>) {

            }
        }
