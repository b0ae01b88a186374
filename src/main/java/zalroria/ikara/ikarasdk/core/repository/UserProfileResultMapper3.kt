/*
 * Parses the snapshot value into a User the same way and wraps it in FirebaseUpdateResult; the
 * wrapper type is all that separates the three result mappers.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.User
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object UserProfileResultMapper3 : Function1<DataSnapshot, Resource<User>> {
    override fun invoke(it: DataSnapshot): Resource<User> {
        return Resource.FirebaseUpdateResult(GsonUtils.deserialize(GsonUtils.serialize(it.value),User::class.java));
    }
}
