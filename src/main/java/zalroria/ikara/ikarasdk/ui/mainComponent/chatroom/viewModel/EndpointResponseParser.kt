/*
 * Chained after a callable-function task, it turns the completed HttpsCallableResult into an
 * ApiResponse by extracting the result node and deserializing it with Gson.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse
import util.CallableResultExtractor

class EndpointResponseParser(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse?> {
    override fun then(task: Task<HttpsCallableResult?>): ApiResponse? {
        // Both the result and the task go to the extractor, which builds the node that Gson reads.
        val node = CallableResultExtractor.extract(task.result, task)
        return GsonUtils.deserialize(node, ApiResponse::class.java)
    }
}
