/*
 * Chained after the exit-room callable task, it extracts and deserializes the result into an
 * ApiResponse and also publishes it to the view model.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse
import util.CallableResultExtractor

class ExitRoomCallableResultParser(
    private val endPoint: String,
    private val viewModel: ChatRoomViewModel,
) : Continuation<HttpsCallableResult, ApiResponse?> {
    override fun then(task: Task<HttpsCallableResult?>): ApiResponse? {
        val node = CallableResultExtractor.extract(task.result, task)
        val apiResponse = GsonUtils.deserialize(node, ApiResponse::class.java)
        // This is set before returning, so observers of exitRoomGameObservable get the same object
        // that later continuations receive, even if no continuation reads it.
        viewModel.exitRoomGameObservable.value = apiResponse
        return apiResponse
    }
}
