/*
 * Turns a finished callable-function task into an ApiResponse by deserializing its payload with
 * Gson, and is meant to be chained with Task.continueWith.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import util.CallableResultExtractor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

class EndpointResultContinuation(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse> {
    override fun then(task: Task<HttpsCallableResult>): ApiResponse {
        // Reading task.result throws if the call failed, and continueWith then fails the returned
        // task with that exception.
        val response = CallableResultExtractor.extract(task.result, task)
        return GsonUtils.deserialize(response, ApiResponse::class.java) as ApiResponse
    }
}
