/*
 * Resolves CreationExtras in order: first the producer's non-null result, then the lazily held
 * owner's default extras, and otherwise CreationExtras.Empty.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0

internal class ExtrasLookupLambda2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val explicitDefault = extrasProducer?.invoke()
        if (explicitDefault != null) return explicitDefault

        // The owner is fetched only when the producer is absent or returns null, and an owner
        // without a default factory yields Empty.
        val owner = ownerDelegate.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
