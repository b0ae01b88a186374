package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.SeatInfo
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object ChairMapper : Function1<DataSnapshot, Resource2<List<SeatInfo>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<SeatInfo>> {
        // One chair per child, in key order, through a JSON round trip; children that read as null are skipped.
        return Resource2.Success(it.children.mapNotNull { child ->
            GsonUtils.deserialize(GsonUtils.serialize(child.value), SeatInfo::class.java)
        })
    }
}
