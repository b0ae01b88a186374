/*
 * Maps a finished HttpsCallableResult task to an ApiResponse: the result node is extracted from
 * the task and then deserialized with Gson, so it can be chained after a callable call.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse
import util.CallableResultExtractor

class HttpsResponseParser(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse?> {
    override fun then(task: Task<HttpsCallableResult?>): ApiResponse? {
        // The task goes along with its result so the extractor has both.
        val node = CallableResultExtractor.extract(task.result, task)
        return GsonUtils.deserialize(node, ApiResponse::class.java)
    }
}
