/*
 * Applies a changed score from a live update to the matching top-gift user, then re-sorts the
 * list.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import model.User
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.ChatRoomFragment2 as YoKaraBaseTalkRoomFragment

/**
 * Callback for updating top gift user scores when a Firebase onFirebaseUpdate event is received
 */
internal class TopGiftScoreUpdateCallback(
    private val fragment: YoKaraBaseTalkRoomFragment
) : Function1<zalroria.ikara.ikarasdk.core.data.Resource2.FirebaseUpdateResult<out User>, Unit> {
    override fun invoke(it: zalroria.ikara.ikarasdk.core.data.Resource2.FirebaseUpdateResult<out User>) {
        val user = it.data
        // Entries are matched by facebookId. If none matches, no score changes, but the list is
        // still re-sorted.
        fragment.arrayTopUsersGift.find {existedUser ->
            existedUser.facebookId == user?.facebookId
        }?.let { existTopGiftUser ->
            existTopGiftUser.totalScore = user?.totalScore
            // The total is recomputed only when a user was updated. A null incoming score is
            // copied as null.
            fragment.sumTotalScore()
        }
        fragment.sortTopGift()
    }
}
