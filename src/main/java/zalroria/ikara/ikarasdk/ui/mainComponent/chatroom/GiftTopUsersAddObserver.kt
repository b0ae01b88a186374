/*
 * Adds a newly reported top-gift user to the fragment's list unless a user with the same Facebook
 * id is already there. It then recomputes the total score and re-sorts the list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

/**
 * Observer for gift top users - user added
 */
class GiftTopUsersAddObserver(private val fragment: ChatRoomFragment) : (Resource.DataResult<RoomUser>) -> Unit {
    override fun invoke(result: Resource.DataResult<RoomUser>) {
        // Null data is skipped entirely, so the totals and order are left untouched.
        if (result.data == null) return
        var isUserAlreadyHadTopGift = false
        for (user in fragment.arrayTopUsersGift) {
            if (user.facebookId == result.data?.facebookId) {
                isUserAlreadyHadTopGift = true
            }
        }
        if (!isUserAlreadyHadTopGift) {
            fragment.arrayTopUsersGift.add(result.data!!)
        }
        // The total and order are refreshed even when the user was a duplicate.
        fragment.sumTotalScore()
        fragment.sortTopGift()
    }
}
