/*
 * Returns the same stored fragment on every call, serving as a producer lambda.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment

class FragmentProducer(private val thisViewModels: Fragment) : (() -> Fragment) {
            override fun invoke() = thisViewModels
        }
