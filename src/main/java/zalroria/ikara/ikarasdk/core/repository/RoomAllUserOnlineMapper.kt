package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object RoomAllUserOnlineMapper : Function1<DataSnapshot, Resource2<List<User>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<User>> {
        // One online user per child, in key order, through a JSON round trip; children that read as null are skipped.
        return Resource2.Success(it.children.mapNotNull { child ->
            GsonUtils.deserialize(GsonUtils.serialize(child.value), User::class.java)
        })
    }
}
