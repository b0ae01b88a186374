/*
 * Passes a loaded user to the fragment's chair update, then serves whichever one-shot requests are
 * pending through checkInfoUser, checkVipUser and checkMcUser. Each flag is cleared after it is
 * handled, even when the data was null.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.User

class UserInfoHandler(
    private val fragment: ChatRoomFragment2
) : Function1<Resource2.Success<out User>, Unit> {

    override fun invoke(result: Resource2.Success<out User>) {

        if (result.data != null) fragment.updateRoomTypeChair(result.data)

        if (fragment.checkInfoUser) {

            result.data?.let { fragment.showInfoUser(it) }
            fragment.checkInfoUser = false

        }

        if (fragment.checkVipUser) {

            // When the data is null, the VIP lookup falls back to userSingInfo.
            if (result.data != null) fragment.getVipUser(result.data)
            else fragment.userSingInfo?.let { fragment.getVipUser(it) }

            fragment.checkVipUser = false

        }

        if (fragment.checkMcUser) {

            if (result.data != null && fragment.mcInfo != null)
                fragment.mcInfo?.shopEquips = result.data.shopEquips

            // setRippleMc runs whenever mcInfo exists, even when shopEquips were not copied.
            fragment.mcInfo?.let { fragment.setRippleMc(it) }
            fragment.checkMcUser = false

        }

    }

}
