package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.n0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer2(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    /**
     * The store is looked up on each call rather than kept in a field.
     */
    override fun invoke(): ViewModelStore = n0_2.a(owner).viewModelStore
}
