/*
 * Hands back the fragment given at construction on every call.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment

class ViewModelFragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
        override fun invoke(): Fragment = fragment
}
