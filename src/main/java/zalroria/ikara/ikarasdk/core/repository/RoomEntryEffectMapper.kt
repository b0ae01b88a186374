package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.FacebookProfile
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object RoomEntryEffectMapper : Function1<DataSnapshot, Resource2<FacebookProfile?>> {
    override fun invoke(it: DataSnapshot): Resource2<FacebookProfile?> {
        // The user's entry effect as a FacebookProfile through a JSON round trip; null when none is set.
        return Resource2.Success(GsonUtils.deserialize(GsonUtils.serialize(it.value), FacebookProfile::class.java))
    }
}
