/*
 * Handles a successful profile lookup for a stored gift effect: while a birthday check is pending,
 * it copies the profile's resourceUrl onto the effect and plays it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2

class ApplyGiftEffectOnSuccess(private val chatRoom: ChatRoomFragment2) : ((Resource2.Success<out FacebookProfile?>) -> Unit){
            override fun invoke(it1: Resource2.Success<out FacebookProfile?>) {
                if(chatRoom.isCheckBirthday){
                    if(chatRoom.giftEffect != null){
                        chatRoom.giftEffect!!.resourceUrl = it1.data?.resourceUrl
                        chatRoom?.handleGiftEffect(chatRoom!!.giftEffect!!)
                    }
                    // Both fields reset even when no effect was stored, so later successes do
                    // nothing until the check is set again.
                    chatRoom.isCheckBirthday = false
                    chatRoom.giftEffect = null
                }
            }
        }
