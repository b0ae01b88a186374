/*
 * On a Firebase data error for top gift users, this replaces the fragment's list with a new empty
 * ArrayList and calls sortTopGift on it.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import java.util.ArrayList

/**
 * Handler for gift top users - reset
 */
class GiftTopUsersResetHandler(private val fragment: ChatRoomFragment) : (Resource.DataError<RoomUser>) -> Unit {
    override fun invoke(result: Resource.DataError<RoomUser>) {
        fragment.arrayTopUsersGift = ArrayList()
        fragment.sortTopGift()
    }
}
