/*
 * Returns the fragment given at construction each time it is invoked.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment

/**
 * Fragment provider
 */
class FragmentProvider2(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
