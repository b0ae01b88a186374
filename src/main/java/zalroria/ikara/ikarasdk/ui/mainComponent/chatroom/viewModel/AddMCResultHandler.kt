package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import util.CallableResultExtractor
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

/**
 * Publishes the response as well as returning it to the next continuation.
 */
class AddMCResultHandler(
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

        val apiResponse = GsonUtils.deserialize(resultJSON, ApiResponse::class.java)

        // Reached only on success: a failed task throws earlier and leaves the observable
        // untouched. A null response is still published.
        viewModel.addMCObservable.value = apiResponse

        return apiResponse

    }
}
