package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.SeatInfo
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object ChairMapper : Function1<DataSnapshot, Resource2<List<SeatInfo>>> {
    override fun invoke(it: DataSnapshot): Resource2<List<SeatInfo>> {
        // The rooms' eight seats: the child "chairN" (or "N") at index N-1, as the rooms read a seat's
        // index as its chair number; a seat with no child is empty. Children read through a JSON round trip.
        val seats = MutableList(8) { i -> SeatInfo().apply { chairId = "chair${i + 1}" } }
        it.children.forEach { child ->
            val index = child.key?.filter(Char::isDigit)?.toIntOrNull()?.minus(1) ?: return@forEach
            val seat = GsonUtils.deserialize(GsonUtils.serialize(child.value), SeatInfo::class.java)
            if (seat != null && index in seats.indices) seats[index] = seat
        }
        return Resource2.Success(seats)
    }
}
