/*
 * Relays the chat room's reports from the SDK to the Flutter side. Every override but onFinish
 * funnels into send, which posts one channel call to the UI thread. onFinish also answers and
 * clears the pending stop result kept on the activity. liveRoomChannel and stopLiveRoomResult are
 * activity fields shared with the code that opens and stops the room, and both are read when the
 * posted block runs, not when the report arrives.
 */
package app.bridge

import com.yokara.v3.MainActivity
import model.LiveRoom
import model.User
import zalroria.ikara.ikarasdk.KaraokeSDKChatRoomListener
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * The host's KaraokeSDKChatRoomListener for an "openLiveRoom" call: each report of the room goes to
 * the host over liveRoomChannel, under the listener method's name (users and rooms as JSON), on the
 * UI thread. When the room has finished, a "stopLiveRoom" call that waits for it is answered.
 */
class ChatRoomResultCallback(private val activity: MainActivity) : KaraokeSDKChatRoomListener {

    override fun onStart() = send("onStart", null)

    /**
     * The channel call goes out before the stop result is answered, both in one UI-thread block.
     * Clearing the field afterwards means a second onFinish finds null and answers nothing, since
     * a MethodChannel.Result may be replied to only once.
     */
    override fun onFinish() {
        activity.runOnUiThread {
            // With no channel attached, ?. skips the call, but the stop result below is still
            // answered.
            activity.liveRoomChannel?.invokeMethod("onFinish", null, null)
            activity.stopLiveRoomResult?.success(null)
            activity.stopLiveRoomResult = null
        }
    }

    /**
     * The room goes as a JSON string and isHide as a Boolean, together in one map under these two
     * keys.
     */
    override fun onHide(liveRoom: LiveRoom?, isHide: Boolean) =
        send("onHide", hashMapOf("liveRoom" to GsonUtils.serialize(liveRoom), "isHide" to isHide))

    override fun openWallet(isOpen: Boolean) = send("openWallet", isOpen)

    override fun getCurrentPosition(position: String?) = send("getCurrentPosition", position)

    override fun openChoiceSong(user: User?, liveRoom: LiveRoom?) = send("openChoiceSong", userAndRoom(user, liveRoom))

    override fun openWaitingSong(user: User?, liveRoom: LiveRoom?) = send("openWaitingSong", userAndRoom(user, liveRoom))

    override fun openWaitingBeatForUser(user: User?, liveRoom: LiveRoom?) =
        send("openWaitingBeatForUser", userAndRoom(user, liveRoom))

    override fun openPerson(user: User?) = send("openPerson", GsonUtils.serialize(user))

    override fun openListRankUsers(user: User?) = send("openListRankUsers", GsonUtils.serialize(user))

    /**
     * Starts from the user-and-room map and adds backgroundId. A null id is still put, so the key
     * is present in every openRoomInfo report.
     */
    override fun openRoomInfo(user: User?, liveRoom: LiveRoom?, backgroundId: String?) =
        send("openRoomInfo", userAndRoom(user, liveRoom).apply { put("backgroundId", backgroundId) })

    /**
     * The id goes as the bare argument, not wrapped in a map.
     */
    override fun openRoomFamilyDetail(familyId: Long) = send("openRoomFamilyDetail", familyId)

    override fun openLoginView(liveRoom: LiveRoom?) = send("openLoginView", GsonUtils.serialize(liveRoom))

    override fun getFirebaseToken() = send("getFirebaseToken", null)

    override fun onRemoveDownloadSong(id: String?) = send("onRemoveDownloadSong", id)

    override fun onNotification(payload: String?) = send("onNotification", payload)

    override fun onMessageLogcat(message: String?) = send("onMessageLogcat", message)

    /**
     * Builds a new map on each call, so the key openRoomInfo adds never reaches another report's
     * arguments.
     */
    private fun userAndRoom(user: User?, liveRoom: LiveRoom?): HashMap<String, Any?> =
        hashMapOf("user" to GsonUtils.serialize(user), "liveRoom" to GsonUtils.serialize(liveRoom))

    /**
     * No result callback is passed, so any reply or error from the host side is dropped. If
     * liveRoomChannel is null when the block runs, the report is lost.
     */
    private fun send(method: String, arguments: Any?) {
        activity.runOnUiThread { activity.liveRoomChannel?.invokeMethod(method, arguments, null) }
    }
}
