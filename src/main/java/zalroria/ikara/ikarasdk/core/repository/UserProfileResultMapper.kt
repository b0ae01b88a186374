/*
 * Parses the snapshot value into a User through a GsonUtils JSON round trip and wraps it as
 * Resource2.DataResult, handling no error case.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object UserProfileResultMapper : Function1<DataSnapshot, Resource<User>> {
    override fun invoke(it: DataSnapshot): Resource<User> {
        return Resource.DataResult(GsonUtils.deserialize(GsonUtils.serialize(it.value),User::class.java))
    }
}
