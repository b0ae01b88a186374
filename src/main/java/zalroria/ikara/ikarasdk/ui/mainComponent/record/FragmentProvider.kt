/*
 * Returns the same Fragment it was built with on every call.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
