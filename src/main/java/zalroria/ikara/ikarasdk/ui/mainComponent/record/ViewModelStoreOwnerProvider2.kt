/*
 * Calls the wrapped producer on each invoke, so whether the owner is new or the same one depends
 * only on that producer.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class ViewModelStoreOwnerProvider2(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
