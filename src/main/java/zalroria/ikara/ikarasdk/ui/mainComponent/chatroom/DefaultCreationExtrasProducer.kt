/*
 * Supplies the CreationExtras used to build a view model. A caller-given producer takes priority.
 * Otherwise the store owner's default extras are used if it offers them, and empty extras if it
 * does not.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * The owner is read from ownerDelegate only when no explicit producer is given.
 */
class DefaultCreationExtrasProducer(
            private val extrasProducer: (() -> CreationExtras)?,
            private val ownerDelegate: Lazy<ViewModelStoreOwner>
        ) : (() -> CreationExtras) {
            override fun invoke(): CreationExtras {
                // Explicit extras first, then the owner's defaults, then empty extras
                return extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
                    if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
                }
            }
        }
