package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.google.firebase.database.DatabaseTree
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import zalroria.ikara.ikarasdk.R
import zalroria.ikara.ikarasdk.core.data.Resource2

/** D7, L3, L4, L5: the talk room follows the state the Firebase replacement holds for it. */
@RunWith(RobolectricTestRunner::class)
class RoomStateTest {
    init {
        // Coroutine delays keep the test's clock (the partner timer's minute passes without waiting).
        System.setProperty("kotlinx.coroutines.main.delay", "true")
    }

    private val host = RoomHost()

    @After
    fun stop() = host.stop()

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun lists(v: View): List<RecyclerView> =
        if (v is RecyclerView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { lists(v.getChildAt(it)) } else emptyList()

    /** The texts of the first comment the room's list holds, bound as the list binds it. */
    private fun firstComment(room: YoKaraTalkRoomFragment): String {
        val list = lists(room.binding.listCommentView).single()
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        return texts(holder.itemView).filter { it.isNotBlank() }.joinToString(" ")
    }

    private fun idleFor(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        RoomHost.idle(700)
    }

    /** D7, L5: the lucky-gift flag and the bulletin set in the database reach the screen (a "null" bulletin the default); the latency settings reach the prefs. */
    @Test
    fun theRoomShowsItsLuckyGiftFlagAndBulletinAndStoresTheLatency() {
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-an")) as YoKaraTalkRoomFragment
        val lucky = fragment.requireView().findViewById<View>(R.id.btnLuckyGift)
        idleFor(6)
        assertEquals(View.GONE, lucky.visibility)
        DatabaseTree.get().set("liveRooms/502/info/isLuckyGift", true)
        DatabaseTree.get().set("liveRooms/502/info/bulletin", "Sing kindly tonight")
        RoomHost.idle(1000)
        assertEquals(View.VISIBLE, lucky.visibility)
        assertEquals("Notice: Sing kindly tonight", firstComment(fragment))
        // A bulletin cleared to the text "null" shows the default one.
        DatabaseTree.get().set("liveRooms/502/info/bulletin", "null")
        RoomHost.idle(1000)
        assertEquals("Notice: Welcome to the room! Be kind and have fun.", firstComment(fragment))
        // The server's settings for this device's maker (seed: robolectric → 48000 Hz, 1 channel, 100/60 ms).
        assertEquals(listOf(48000L, 1L), listOf(fragment.spUtils.sampleRateFromServer, fragment.spUtils.channelCountFromServer))
        val latency = fragment.spUtils.latencyInfo
        assertEquals(listOf(100, 60, 200), listOf(latency.latencyPlug, latency.latencyDefault, latency.hardwareLatency))
    }

    /** L3: a chair task of another room starts no clock; this room's counts down on the clock and is submitted. */
    @Test
    fun theDailyTaskClockCountsDownAndSubmitsTheTask() {
        fun task(room: String, seconds: Int) = mapOf("taskId" to "TALK_CHAIR", "deepLinkId" to room, "requireTime" to seconds,
            "requestNumber" to 1, "currentNumber" to 0, "fromAPI" to "AddConversationRoomChair")
        DatabaseTree.get().set("inProgressTasks/fb-an", task("999", 4))
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-an"))
        val clock = fragment.requireView().findViewById<View>(R.id.clockDailyView)
        assertEquals(View.GONE, clock.visibility)
        DatabaseTree.get().set("inProgressTasks/fb-an", task("502", 5))
        idleFor(2)
        assertEquals(View.VISIBLE, clock.visibility)
        idleFor(4)
        assertEquals("Task completed.", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, clock.visibility)
        assertNull(DatabaseTree.get().read("inProgressTasks/fb-an"))
    }

    /** L4: with a collaborator in the room, its time is saved every minute; a touch between two saves counts. */
    @Test
    fun aCollaboratorsTimeIsSavedEveryMinute() {
        val fragment = host.fragment(host.open(502, 9502, "TALK", "fb-chi", "fb-an"))
        val saved = fragment.yoKaraTalkRoomViewModel.savePartnerDurationTimeStatusObserver
        DatabaseTree.get().set("liveRooms/502/info/collaboratorId", "null")
        idleFor(61)
        assertNull(saved.value)
        DatabaseTree.get().set("liveRooms/502/info/collaboratorId", "fb-binh")
        RoomHost.idle()
        idleFor(61)
        assertEquals("OK", ((saved.value as Resource2.Success).data.status))
        fragment.requireView().findViewById<View>(R.id.viewClick)
            .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(0L, host.server.store().partnerDuration("fb-an", 502))
        idleFor(61)
        assertTrue(host.server.store().partnerDuration("fb-an", 502) > 0)
    }
}
