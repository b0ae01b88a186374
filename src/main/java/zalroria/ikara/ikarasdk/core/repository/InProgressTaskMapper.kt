package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import model.ProgressTask
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

object InProgressTaskMapper : Function1<DataSnapshot, Resource2<ProgressTask>> {
    override fun invoke(it: DataSnapshot): Resource2<ProgressTask> {
        // The node goes to ProgressTask through a JSON round trip; an empty node (no task) is an ErrorResult.
        return GsonUtils.deserialize(GsonUtils.serialize(it.value), ProgressTask::class.java)
            ?.let { Resource2.Success(it) } ?: Resource2.ErrorResult(message = "No task")
    }
}
