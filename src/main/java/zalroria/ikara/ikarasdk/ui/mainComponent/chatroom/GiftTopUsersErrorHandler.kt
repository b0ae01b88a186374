/*
 * Ignores failures when loading the top gift users list, so the error is neither shown nor stored.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2

/**
 * Error handler for gift top users
 */
object GiftTopUsersErrorHandler : (Resource2.ErrorResult<List<RoomUser>>) -> Unit {
    override fun invoke(result: Resource2.ErrorResult<List<RoomUser>>) {
    }
}
