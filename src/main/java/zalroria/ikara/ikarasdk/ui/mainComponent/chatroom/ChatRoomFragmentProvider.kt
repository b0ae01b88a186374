/*
 * Wraps a fixed Fragment as a supplier that returns that same instance on every call.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment

class ChatRoomFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
