package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import androidx.fragment.app.Fragment

/**
 * Always returns the fragment given at construction.
 */
private class FragmentProvider2 (
    private val thisViewModels: Fragment
) : (() -> Fragment){
    override operator fun invoke(): Fragment { return thisViewModels }
}
