/*
 * Adds the user from a live add event to the top-gift list, unless one with the same facebookId is
 * already there. It then recomputes the totals and the order.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback for adding a new top user when a Firebase dataAdd event is received
 */
internal class TopGiftUserAddCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<zalroria.ikara.ikarasdk.core.data.Resource2.DataResult<out User>, Unit> {
    override fun invoke(it: zalroria.ikara.ikarasdk.core.data.Resource2.DataResult<out User>) {
        // A null payload ends the call before any totals or sorting.
        val user = it.data ?: return
        val isExisted = fragment.arrayTopUsersGift.any { existedUser ->
            existedUser.facebookId == user?.facebookId
        }
        if (!isExisted) {
            fragment.arrayTopUsersGift.add(user!!)
        }
        // This runs for duplicates too, so totals and order are refreshed either way.
        fragment.sumTotalScore()
        fragment.sortTopGift()
    }
}
