package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object RoomMcInfoMapper : Function1<DataSnapshot, Resource2<User>> {
    override fun invoke(it: DataSnapshot): Resource2<User> {
        // The node goes to User through a JSON round trip; an empty node (no MC) is a success
        // without a user, which the room's loadMCData takes as "the MC left".
        return Resource2.Success(GsonUtils.deserialize(GsonUtils.serialize(it.value), User::class.java))
    }
}
