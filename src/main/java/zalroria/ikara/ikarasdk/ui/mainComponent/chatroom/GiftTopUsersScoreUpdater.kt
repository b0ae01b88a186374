/*
 * Applies a score change to the top gift user with the matching Facebook id, then recomputes the
 * total and re-sorts the list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User as RoomUser
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

/**
 * Updater for gift top users - score updated
 */
class GiftTopUsersScoreUpdater(private val fragment: ChatRoomFragment) : (Resource.FirebaseUpdateResult<RoomUser>) -> Unit {
    override fun invoke(result: Resource.FirebaseUpdateResult<RoomUser>) {
        // Only the first match is updated. With no match, the total is left as it is and the list
        // is only re-sorted.
        for (user in fragment.arrayTopUsersGift) {
            if (user.facebookId == result.data?.facebookId) {
                user.totalScore = result.data?.totalScore
                fragment.sumTotalScore()
                break
            }
        }
        fragment.sortTopGift()
    }
}
