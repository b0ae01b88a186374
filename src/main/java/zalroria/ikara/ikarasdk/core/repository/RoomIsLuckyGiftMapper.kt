package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import zalroria.ikara.ikarasdk.core.data.Resource2

object RoomIsLuckyGiftMapper : Function1<DataSnapshot, Resource2<Boolean>> {
    override fun invoke(it: DataSnapshot): Resource2<Boolean> {
        // Only a stored true counts; an unset lucky-gift flag reads as false.
        return Resource2.Success(it.value == true)
    }
}
