/*
 * Observer for single top-gift user updates. It hands each result to the fragment together with
 * add, reset and score-update handlers.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

internal class TopGiftItemObserver(
    private val fragment: YoKaraBaseTalkRoomFragment
) : (Resource<User>) -> Unit {
    override fun invoke(result: Resource<User>) {
        // New handler instances are built for every result; each holds only the fragment
        // reference.
        fragment.handleFirebaseResult(
            result,
            TopGiftUserAddCallback(fragment),
            TopGiftUserResetCallback(fragment),
            TopGiftScoreUpdateCallback(fragment)
        )
    }
}
