/*
 * Supplies CreationExtras when a view model is created lazily. A result from the caller's producer
 * is used first. If there is none, the owner's default extras are used, and otherwise empty
 * extras.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * CreationExtras provider
 */
class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // The owner lazy is read only when no producer result exists.
        val owner = ownerDelegate.value
        // Owners that do not implement HasDefaultViewModelProviderFactory get
        // CreationExtras.Empty.
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
