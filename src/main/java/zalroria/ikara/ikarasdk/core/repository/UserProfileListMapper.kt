/*
 * Turns each child of a Firebase snapshot into a User by round-tripping its value through
 * GsonUtils JSON, and always returns the list as Success.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object UserProfileListMapper: Function1<DataSnapshot, Resource2<List<User>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<User>> {
        var profileList = ArrayList<User>()
        it.children.forEach{
            var item = GsonUtils.deserialize(GsonUtils.serialize(it.value),User::class.java)
            // Null results are skipped, so the list may hold fewer users than the snapshot has
            // children.
            item?.let {
                profileList.add(item)
            }
        }
        return Resource2.Success(profileList)
    }
}
