package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import util.CallableResultExtractor
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.LiveRoomInfo

/**
 * Same steps as the ApiResponse handlers, but the result is typed as LiveRoomInfo.
 */
class AddUserOnlineResultHandler(
    private val endPoint: String,
    private val viewModel: ChatRoomViewModel
) :
    Continuation<HttpsCallableResult, LiveRoomInfo?> {

    @Throws(Exception::class)
    override fun then(task: Task<HttpsCallableResult>): LiveRoomInfo? {
        // This continuation runs on either success or failure, but if the task
        // has failed then result will throw an Exception which will be
        // propagated down.
        val result = task.result

        val resultJSON = CallableResultExtractor.extract(result, task)
        val liveRoomInfo = GsonUtils.deserialize(resultJSON, LiveRoomInfo::class.java)
        // Set only on success, since a failed task throws at task.result. A null value is still
        // published as null.
        viewModel.addUserOnlineObservable.value = liveRoomInfo
        return liveRoomInfo
    }
}
