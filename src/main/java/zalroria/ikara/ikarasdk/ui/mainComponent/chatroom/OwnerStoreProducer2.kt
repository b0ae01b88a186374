/*
 * Casts the wrapped producer's result to ViewModelStoreOwner; null or any other type throws.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProducer2(
    private val ownerProducer: Function0<Any?>
) : Function0<ViewModelStoreOwner> {

    override fun invoke() = ownerProducer() as ViewModelStoreOwner

}
