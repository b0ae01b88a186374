package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import kotlinx.coroutines.channels.ProducerScope
import model.Comment
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * Feeds getRoomAllCommentNew's flow: each comment added to the room arrives as a one-item list,
 * the existing ones first, in key order.
 */
class RoomAllCommentListener(private val scope: ProducerScope<Resource2<List<Comment>>>) : ChildEventListener {
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val comment = GsonUtils.deserialize(GsonUtils.serialize(snapshot.value), Comment::class.java)
        if (comment != null) {
            scope.trySend(Resource2.Success(listOf(comment)))
        }
    }

    // Changes, removals and moves of a comment are followed elsewhere (the comment observables).
    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {
    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {
    }

    override fun onCancelled(error: DatabaseError) {
        scope.trySend(Resource2.ErrorResult(errorId = error.code.toString(), message = error.message))
    }
}
