/*
 * Turns each child of a Firebase snapshot into a ProfileBadge by round-tripping its value through
 * GsonUtils JSON, and always returns the list as Success.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.ProfileBadge
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object ProfileItemListMapper: Function1<DataSnapshot, Resource2<List<ProfileBadge>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<ProfileBadge>> {
        var profileList = ArrayList<ProfileBadge>()
        it.children.forEach{
            var item = GsonUtils.deserialize(GsonUtils.serialize(it.value),ProfileBadge::class.java)
            // Null results are skipped, so an empty snapshot gives an empty list.
            item?.let {
                profileList.add(item)
            }
        }
        return Resource2.Success(profileList)
    }
}
