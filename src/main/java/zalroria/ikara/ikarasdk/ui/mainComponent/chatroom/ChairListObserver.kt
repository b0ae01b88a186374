package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import zalroria.ikara.ikarasdk.core.data.Resource2
import model.SeatInfo as UserChair

class ChairListObserver(private val fragment: YoKaraTalkRoomFragment) : (Resource2.Success<out List<UserChair>>) -> Unit {
    override fun invoke(it1: Resource2.Success<out List<UserChair>>) {
        // Replaces the chair list with the one received.
        fragment.arrayChair = it1.data
        // idLive is set only when a song is live and at least one chair has a user.
        val listChairYokaraTalkView = fragment.arrayChair.any { it.user != null }
        val currentSongLiveStream = fragment.currentSongLiveStream
        if (currentSongLiveStream != null && listChairYokaraTalkView) {
            fragment.binding.listChairYokaraTalkView.setIdLive(fragment.currentSongLiveStream?.owner?.facebookId)
        }
        fragment.updateRoomTypeChair(null)
        val numberChair = fragment.arrayChair.indexOfFirst {
            val user = it.user
            user != null && fragment.user.facebookId == user.facebookId
        }
        // indexOfFirst gives -1 when no chair matches, so no match gives "chair0" and index 0
        // gives "chair1".
        fragment.viewModel.numberChair = "chair" + (numberChair + 1)
        if (numberChair >= 0) {
            if (fragment.isConnectAnt) {
                if (!fragment.effectViewModel.getIsPlaying()) {
                    fragment.binding.footerYokaraView.showMicro(true)
                } else {
                    // While a song plays, the micro is hidden only for the owner of the current song
                    if (fragment.currentSongLiveStream == null ||
                            fragment.user.facebookId != fragment.currentSongLiveStream?.owner?.facebookId) return
                    fragment.binding.footerYokaraView.showMicro(false)
                }
            }
        } else {
            // With no matching chair, isConnectAnt is reset. The micro is hidden unless mcInfo is
            // null or is the current user.
            fragment.isConnectAnt = false
            if (fragment.mcInfo == null || fragment.user.facebookId == fragment.mcInfo?.facebookId) {
                return
            }
            fragment.binding.footerYokaraView.showMicro(false)
        }
    }
}
