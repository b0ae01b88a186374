package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import zalroria.ikara.ikarasdk.core.data.Resource2

object RoomUserScoreMapper : Function1<DataSnapshot, Resource2<Long?>> {
    override fun invoke(it: DataSnapshot): Resource2<Long?> {
        // The score stored as a number; null while the user has none in this room.
        return Resource2.Success((it.value as? Number)?.toLong())
    }
}
