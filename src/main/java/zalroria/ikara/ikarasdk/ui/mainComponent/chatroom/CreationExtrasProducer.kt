/*
 * Supplies the CreationExtras used to create a ViewModel, preferring an explicit producer and
 * otherwise deriving them from the lazily resolved store owner.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    /**
     * owner.value is read only when extrasProducer is null, so the owner is not resolved when
     * explicit extras are given.
     */
    override fun invoke(): CreationExtras {
        // Without given extras, fall back to the owner's defaults or to empty extras
        return extrasProducer?.invoke() ?: owner.value.let { owner ->
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
}
