/*
 * Ignores failures when loading the room's user list, so nothing changes on error.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Error handler for room users
 */
object RoomUsersErrorHandler : (Resource2.ErrorResult<List<RoomUser>>) -> Unit {
    override fun invoke(result: Resource2.ErrorResult<List<RoomUser>>) {
    }
}
