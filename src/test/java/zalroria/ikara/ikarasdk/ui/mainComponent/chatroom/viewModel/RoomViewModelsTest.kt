package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.CustomToken
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseTree
import com.google.firebase.database.FirebaseDatabase
import model.LiveRoom
import model.SeatInfo
import model.User
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import zalroria.ikara.ikarasdk.core.api.RetrofitService
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.core.repository.remote.RemoteSource2
import zalroria.ikara.ikarasdk.utils.SpUtils

/**
 * The room's view models on the Firebase replacement: joining, commenting and taking a chair go
 * through their Cloud Function calls, and the room's chair stream sees the seat taken.
 */
@RunWith(RobolectricTestRunner::class)
class RoomViewModelsTest {
    private fun <T> await(task: Task<T>): T {
        while (!task.isComplete) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return task.result
    }

    @Test
    fun aUserJoinsCommentsAndTakesAChairOnlyOnce() {
        DatabaseTree.get().reset()
        DatabaseTree.get().set("liveRooms/7/info", mapOf("name" to "Room 7", "ownerId" to "owner"))
        DatabaseTree.get().set("users/ann", mapOf("facebookId" to "ann", "name" to "Ann"))
        FirebaseAuth.getInstance().signInWithCustomToken(CustomToken.issue("ann"))
        val spUtils = SpUtils(RuntimeEnvironment.getApplication())
        // No REST call is made here; the base URL only has to be well formed.
        val repository = Repository(
            RemoteSource2(RetrofitService.create("http://127.0.0.1:1/"), FirebaseDatabase.getInstance())
        )
        val room = ChatRoomViewModel(repository, spUtils)
        val talkRoom = YoKaraTalkRoomViewModel(repository, spUtils)
        val ann = User().apply { facebookId = "ann"; name = "Ann" }
        val liveRoom = LiveRoom().apply { id = 7 }
        val chairs = ArrayList<List<SeatInfo>>()
        talkRoom.getChairObserve.observeForever { if (it is Resource2.Success) chairs.add(it.data) }
        talkRoom.setRoomId(7)

        assertEquals("USER", await(room.addUserOnline(ann, liveRoom))?.roomUserType)
        assertEquals("OK", await(room.addComment("hello", null, null, "7"))?.status)
        assertEquals("OK", await(talkRoom.addUserChair(ann, liveRoom, "2")).status)
        // The chair stream answers on its own thread: give it a moment to show the seat.
        repeat(200) { if (chairs.lastOrNull()?.any { it.chairId == "2" } != true) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) } }
        assertEquals("ann", chairs.last().single { it.chairId == "2" }.user.facebookId)
        assertEquals("FAILED", await(talkRoom.addUserChair(ann, liveRoom, "2")).status)
    }
}
