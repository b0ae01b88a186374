/*
 * Supplies CreationExtras to ViewModel creation as a () -> CreationExtras function object, and
 * returns CreationExtras.Empty when the owner offers no default extras.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Uses the given extras producer, falling back to the owner's default creation extras. */
class CreationExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        var extras = extrasProducer?.invoke()
        if (extras == null) {
            // The lazy owner is resolved only when no extras producer was given.
            val owner = this.owner.value
            extras =
                (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else null)
                    ?: CreationExtras.Empty
        }
        return extras
    }
}
