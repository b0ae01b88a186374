package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import zalroria.ikara.ikarasdk.core.data.Resource2

object RoomIsMcMapper : Function1<DataSnapshot, Resource2<Boolean>> {
    override fun invoke(it: DataSnapshot): Resource2<Boolean> {
        // Only a stored true counts; an unset MC flag reads as false.
        return Resource2.Success(it.value == true)
    }
}
