package zalroria.ikara.ikarasdk

import model.LiveRoom
import model.User

/**
 * What the live room reports to the host app, and the host screens it asks for
 * (IkaraSdk.findKaraokeSDKChatRoomListener).
 */
interface KaraokeSDKChatRoomListener {
    /** The user joined the room. */
    fun onStart()

    /** The room was closed. */
    fun onFinish()

    /** The room went to the background (minimised, or a host screen opened on top). */
    fun onHide(liveRoom: LiveRoom?, isHide: Boolean)

    /** Open the coin wallet. */
    fun openWallet(isOpen: Boolean)

    /** The live song's playback time, as text. */
    fun getCurrentPosition(position: String?)

    fun openChoiceSong(user: User?, liveRoom: LiveRoom?)

    fun openWaitingSong(user: User?, liveRoom: LiveRoom?)

    fun openWaitingBeatForUser(user: User?, liveRoom: LiveRoom?)

    fun openPerson(user: User?)

    fun openListRankUsers(user: User?)

    fun openRoomInfo(user: User?, liveRoom: LiveRoom?, backgroundId: String?)

    fun openRoomFamilyDetail(familyId: Long)

    /** A guest must log in first. */
    fun openLoginView(liveRoom: LiveRoom?)

    /** The Firebase token is missing or no longer valid; the room closes. */
    fun getFirebaseToken()

    /** The user removed a beat from the download queue. */
    fun onRemoveDownloadSong(id: String?)

    /** A push notification was tapped inside the room. */
    fun onNotification(payload: String?)

    /** The text of a bug report. */
    fun onMessageLogcat(message: String?)
}
