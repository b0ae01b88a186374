/*
 * Checks two flow helpers. resultFlowNoCache emits a ConfigResource before the request's result
 * when emitLoading is true, and only the result with the default emitLoading. getFirebaseData maps
 * each snapshot of a database reference to a Resource2, collected while the value changes.
 */
package zalroria.ikara.ikarasdk.core.data

import android.os.Looper
import com.google.firebase.database.DatabaseTree
import com.google.firebase.database.FirebaseDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleSourceOfTruthStrategyTest {

    @Test
    fun resultFlowNoCacheEmitsLoadingThenTheResultAndPassesAnErrorOn() = runBlocking {
        val ok = resultFlowNoCache(request = { Resource2.Success("done") }, emitLoading = true).toList()
        assertEquals(2, ok.size)
        assertTrue(ok[0] is Resource2.ConfigResource)
        assertEquals(Resource2.Success("done"), ok[1])

        val error = Resource2.ErrorResult<String>("E1", "no room", "404", listOf("room"), "Room")
        // An error result passes through as the flow's only item.
        assertEquals(listOf(error), resultFlowNoCache(request = { error }).toList())
    }

    @Test
    fun getFirebaseDataReadsEachSnapshotIntoAResource() {
        DatabaseTree.get().reset()
        DatabaseTree.get().set("liveRooms/7/name", "Room 7")
        val seen = ArrayList<Resource2<Any?>>()
        // Unconfined runs the collector on this thread until it first suspends, so the listener is
        // attached before the looper is idled.
        val job = GlobalScope.launch(Dispatchers.Unconfined) {
            FirebaseDatabase.getInstance().getReference("liveRooms/7/name")
                .getFirebaseData { Resource2.Success(it.value) }
                .collect { seen.add(it) }
        }
        // Each idle delivers the pending snapshot: first the seeded name, then the change.
        shadowOf(Looper.getMainLooper()).idle()
        DatabaseTree.get().set("liveRooms/7/name", "Room 8")
        shadowOf(Looper.getMainLooper()).idle()
        // Cancelling ends the collection before the list is compared.
        job.cancel()
        // Exactly one resource per value, in order.
        assertEquals(listOf(Resource2.Success("Room 7"), Resource2.Success("Room 8")), seen)
    }
}
