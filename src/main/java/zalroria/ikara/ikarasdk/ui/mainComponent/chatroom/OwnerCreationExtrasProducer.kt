/*
 * Supplies creation extras for building a view model. A non-null result from the given producer
 * wins. Otherwise it uses the lazily resolved owner's default extras, or empty extras if that
 * owner has no default factory.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

    private class OwnerCreationExtrasProducer(
        private val extrasProducer: (() -> CreationExtras?)?,
        private val ownerDelegate: Lazy<ViewModelStoreOwner>
    ) : (() -> CreationExtras) {
        override fun invoke(): CreationExtras {
            // Use the given extras if any, otherwise
            // fall back to the owner's default creation extras
            return extrasProducer?.invoke()
                ?: run {
                    // Reading the lazy owner only here leaves it unresolved whenever explicit
                    // extras exist.
                    val owner = ownerDelegate.value
                    if (owner is HasDefaultViewModelProviderFactory) {
                        owner.defaultViewModelCreationExtras
                    }else CreationExtras.Empty
                     }
        }

    }
