/*
 * Turns each child of a Firebase snapshot into a Song by serializing its value to JSON and
 * deserializing it with GsonUtils; the list is always returned as Success.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.Song
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object ProfileItemListMapper2: Function1<DataSnapshot, Resource2<List<Song>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<Song>> {
        var profileList = ArrayList<Song>()
        it.children.forEach{
            var item = GsonUtils.deserialize(GsonUtils.serialize(it.value),Song::class.java)
            // Children that deserialize to null are left out of the list.
            item?.let {
                profileList.add(item)
            }
        }
        return Resource2.Success(profileList)
    }
}
