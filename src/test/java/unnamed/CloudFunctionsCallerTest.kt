/*
 * Drives CloudFunctionsCaller against a DatabaseTree seeded with one room and checks that each
 * callable function's writes reach listeners attached through FirebaseDatabase. call turns the
 * request into JSON and encrypts it with DigitalSignature.encryptForFirebase under "parameters".
 * It then waits for the task to complete and idles the main looper so queued listener callbacks
 * run before the result is read. The single test signs in as ann to join, comment and take chair
 * 2, then as bob to try the same chair.
 */
package unnamed

import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.CustomToken
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseTree
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import zalroria.ikara.nativelib.signature.DigitalSignature

@RunWith(RobolectricTestRunner::class)
class CloudFunctionsCallerTest {

    /**
     * isSuccessful is read without waiting, so the sign-in must already be finished when the call
     * returns.
     */
    private fun signIn(uid: String) {
        // The token as the REST server replacement hands it out.
        assertTrue(FirebaseAuth.getInstance().signInWithCustomToken(CustomToken.issue(uid)).isSuccessful)
    }

    private fun call(name: String, request: Map<String, Any?>): Map<*, *> {
        // Default Gson leaves out null map values, so the password null in the join request is
        // sent as an empty user object.
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(Gson().toJson(request)))
        val task: Task<HttpsCallableResult> = CloudFunctionsCaller.call(parameters, name, parameters)
        // Polls every 5 ms until the task completes. The idle after it runs the callbacks posted
        // to the main looper.
        while (!task.isComplete) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
        // Throws a ClassCastException if the function's data is not a map.
        return task.result.data as Map<*, *>
    }

    @Test
    fun roomChangesReachListenersAndATakenChairIsRefused() {
        // Empties the tree so data left by other tests cannot reach these listeners.
        DatabaseTree.get().reset()
        // The room as the REST server replacement creates it.
        DatabaseTree.get().set("liveRooms/7/info", mapOf("name" to "Room 7", "ownerId" to "owner"))
        DatabaseTree.get().set("users/ann", mapOf("facebookId" to "ann", "name" to "Ann"))
        val room = FirebaseDatabase.getInstance().getReference("liveRooms/7")

        // Each listener adds one entry per callback, so the lists also show how many times they
        // fired.
        val online = ArrayList<Any?>()
        room.child("usersOnline").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { online.add(snapshot.child("ann/name").value) }
            override fun onCancelled(error: DatabaseError) {}
        })
        val comments = ArrayList<String?>()
        room.child("comments").addChildEventListener(object : ChildEventListener {
            override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
                comments.add(snapshot.child("message").getValue(String::class.java))
            }
            override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onChildRemoved(snapshot: DataSnapshot) {}
            override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
            override fun onCancelled(error: DatabaseError) {}
        })
        val chair = ArrayList<Any?>()
        room.child("chairs/2").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { chair.add(snapshot.child("user/facebookId").value) }
            override fun onCancelled(error: DatabaseError) {}
        })

        signIn("ann")
        // roomId is sent as a number here and as a string in the later calls.
        val joined = call("v11-AddUserOnline", mapOf("roomId" to 7, "user" to mapOf("password" to null)))
        assertEquals("OK", joined["status"])
        assertEquals("USER", joined["roomUserType"])
        // Two entries: null from the callback at attach time, before anyone is online, and "Ann"
        // from the join.
        assertEquals(listOf(null, "Ann"), online)

        assertEquals("OK", call("v10-AddComment", mapOf("roomId" to "7", "message" to "hello"))["status"])
        assertEquals("hello", comments.last())

        val seat = mapOf("roomId" to "7", "chair" to "2", "user" to mapOf("facebookId" to "ann", "name" to "Ann"))
        assertEquals("OK", call("v11-AddConversationRoomChair", seat)["status"])
        // The chair fired once when attached, empty, and once when ann took it.
        assertEquals(listOf(null, "ann"), chair)

        // The later call runs as bob, not ann.
        signIn("bob")
        val second = call("v11-AddConversationRoomChair",
            mapOf("roomId" to "7", "chair" to "2", "user" to mapOf("facebookId" to "bob")))
        assertEquals("FAILED", second["status"])
        // The list is unchanged, so the refused seat caused no further callback on chair 2.
        assertEquals(listOf(null, "ann"), chair)
    }
}
