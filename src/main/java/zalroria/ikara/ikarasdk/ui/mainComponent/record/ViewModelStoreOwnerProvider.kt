/*
 * Wraps a function that produces an owner and calls it again on every invoke instead of caching
 * the result.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
