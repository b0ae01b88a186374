/*
 * Turns a chair action into a call on the room view model: addUserChair for the fragment's current
 * user, or removeUserChair for the room id and chair number.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import kotlin.jvm.functions.Function1
import model.User

class ChairToggleHandler(
        private val chairType: String,
        private val fragment: YoKaraTalkRoomFragment,
        private val chairNumber: String
) : Function1<User, Unit> {
    override fun invoke(it: User) {
        // Only the exact string "PUSH" adds; any other chairType, in any case, removes. The User
        // passed in is ignored in both branches.
        if (chairType == "PUSH") {
            fragment.yoKaraTalkRoomViewModel.addUserChair(
                    fragment.user,
                    fragment.liveRoom,
                    chairNumber
            )
        } else {
            fragment.yoKaraTalkRoomViewModel.removeUserChair(
                    fragment.liveRoom.id.toString(),
                    chairNumber
            )
        }
    }
}
