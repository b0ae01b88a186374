package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback for resetting top gift users when a Firebase dataReset event is received
 */
internal class TopGiftUserResetCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<zalroria.ikara.ikarasdk.core.data.Resource2.DataError<out User>, Unit> {
    override fun invoke(it: zalroria.ikara.ikarasdk.core.data.Resource2.DataError<out User>) {
        // Assigns a new empty list, so references to the old list still see old entries.
        fragment.arrayTopUsersGift = ArrayList()
        fragment.sortTopGift()
    }
}
