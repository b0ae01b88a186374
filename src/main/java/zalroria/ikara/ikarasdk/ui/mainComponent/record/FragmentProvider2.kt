/*
 * Hands back the captured Fragment on every invocation and does no lookup.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

internal class FragmentProvider2(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
