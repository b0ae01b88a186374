package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.n0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the store of the owner that n0_2.a returns from ownerDelegate.
 */
class ViewModelStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    (() -> ViewModelStore) {
            override fun invoke() = n0_2.a(ownerDelegate).viewModelStore
        }
