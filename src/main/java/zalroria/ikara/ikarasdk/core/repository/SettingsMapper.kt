/*
 * Converts the whole snapshot value into a UserInfo through a GsonUtils JSON round trip; it
 * produces no error case and always returns Success.
 */
package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.UserInfo
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object SettingsMapper : Function1<DataSnapshot, Resource2<UserInfo>> {
    override fun invoke(it: DataSnapshot): Resource2<UserInfo> {
        return Resource2.Success(GsonUtils.deserialize(GsonUtils.serialize(it.value),UserInfo::class.java));
    }
}
