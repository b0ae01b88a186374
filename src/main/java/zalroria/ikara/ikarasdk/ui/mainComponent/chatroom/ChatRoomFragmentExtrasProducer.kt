/*
 * Supplies the CreationExtras used when building a ViewModel, taking the first of three sources
 * that is available.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ChatRoomFragmentExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The order matters. A non-null explicit producer always wins. Otherwise the lazily
        // resolved owner's default extras are used when it has a default factory. Otherwise the
        // result is CreationExtras.Empty.
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
