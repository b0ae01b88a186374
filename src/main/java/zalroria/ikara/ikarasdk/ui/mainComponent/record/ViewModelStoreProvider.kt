/*
 * Returns the ViewModelStore of the lazily held owner; the first call resolves the Lazy, and later
 * calls reuse that owner.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

internal class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
