package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Lấy ViewModelStore từ owner được khởi tạo lười */
class OwnerViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelStore) {
    /**
     * Reading value creates the owner on the first call, then reuses it.
     */
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
