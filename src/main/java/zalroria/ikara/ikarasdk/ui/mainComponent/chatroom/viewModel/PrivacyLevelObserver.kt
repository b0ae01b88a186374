/*
 * Streams the repository's privacy-level results for the given Long into a LiveData builder scope.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import androidx.lifecycle.LiveDataScope
import zalroria.ikara.ikarasdk.core.data.Resource2

class PrivacyLevelObserver(private val viewModel: ChatRoomViewModel, private val value: Long) {
    suspend operator fun invoke(scope: LiveDataScope<Resource2<String>>) {
        // Passes each result through unchanged.
        viewModel.repository.getPrivacyLevel(value).collect {
            scope.emit(it)
        }
    }
}
