/*
 * Serves as a task continuation for a callable function: it takes the result node out of the
 * completed task and deserializes it with Gson into an ApiResponse.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse
import util.CallableResultExtractor

class CallableResponseParser(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse?> {
    override fun then(task: Task<HttpsCallableResult?>): ApiResponse? {
        // The task is passed along with its result so the extractor can look at the task as well
        // as the payload.
        val node = CallableResultExtractor.extract(task.result, task)
        return GsonUtils.deserialize(node, ApiResponse::class.java)
    }
}
