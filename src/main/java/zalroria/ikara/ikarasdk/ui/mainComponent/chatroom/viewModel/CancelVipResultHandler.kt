package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import util.CallableResultExtractor
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

/**
 * Stores the response in cancelVipForUserObservable and returns it.
 */
class CancelVipResultHandler(
    private val endPoint: String,
    private val viewModel: ChatRoomViewModel
) :
    Continuation<HttpsCallableResult, ApiResponse?> {
    @Throws(Exception::class)
    override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
        // This continuation runs on either success or failure, but if the task
        // has failed then result will throw an Exception which will be
        // propagated down.
        val result = task.result

        val resultJSON = CallableResultExtractor.extract(result, task)

        // The observable is set before the value is returned, and only on success. A null result
        // is published as null.
        return GsonUtils.deserialize(resultJSON, ApiResponse::class.java).also {
            viewModel.cancelVipForUserObservable.value = it
        }

    }
}
