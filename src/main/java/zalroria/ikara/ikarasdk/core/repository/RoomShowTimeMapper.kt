/*
 * Turns a show-time node into a Song through a Gson JSON round trip and wraps it in
 * Resource2.Success, unlike RoomShowTimeOptimizedMapper, which returns the bare Song.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.Song
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object RoomShowTimeMapper : Function1<DataSnapshot, Resource2<Song?>> {
    override fun invoke(it: DataSnapshot): Resource2<Song?> {
        // The song on stage; null when nobody sings.
        return Resource2.Success(GsonUtils.deserialize(GsonUtils.serialize(it.value), Song::class.java))
    }
}
