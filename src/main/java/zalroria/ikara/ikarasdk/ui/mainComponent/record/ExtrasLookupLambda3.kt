/*
 * Chooses CreationExtras for a ViewModel: the producer's value if it is non-null, otherwise the
 * owner's default extras, and otherwise CreationExtras.Empty.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ExtrasLookupLambda3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val explicitDefault = extrasProducer?.invoke()
        if (explicitDefault != null) return explicitDefault

        // The Lazy is read only when explicit extras are missing, so the owner is not resolved
        // when the producer supplies them.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
