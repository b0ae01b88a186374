package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.Song
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * Read through getFirebaseDataDirect, so it gives the Song itself rather than a Resource2.
 */
object RoomShowTimeOptimizedMapper : Function1<DataSnapshot, Song?> {
    override fun invoke(it: DataSnapshot): Song? {
        // With nobody on stage the node is empty: null, as the show-time collector takes it.
        return GsonUtils.deserialize(GsonUtils.serialize(it.value), Song::class.java)
    }
}
