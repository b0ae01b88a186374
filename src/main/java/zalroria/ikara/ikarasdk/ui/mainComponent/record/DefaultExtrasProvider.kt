/*
 * Supplies CreationExtras for a ViewModel lookup: explicit extras from the producer come first,
 * then the owner's default extras, and otherwise CreationExtras.Empty.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class DefaultExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val explicitDefault = extrasProducer?.invoke()
        if (explicitDefault != null) return explicitDefault

        // The Lazy owner is resolved only when no explicit extras were produced, and an owner
        // without a default factory falls through to Empty.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
