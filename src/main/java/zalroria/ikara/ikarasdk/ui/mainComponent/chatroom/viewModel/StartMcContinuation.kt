/*
 * Converts the v3-StartMC callable result into the ApiResponse carried by the task that
 * MicMcViewModel.startMC returns, deserializing the raw payload with Gson.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import util.CallableResultExtractor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

class StartMcContinuation(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse> {
    override fun then(task: Task<HttpsCallableResult>): ApiResponse {
        // task.result throws when the call failed, so the chained task fails with that exception
        // instead of producing a result.
        val response = CallableResultExtractor.extract(task.result, task)
        val result = GsonUtils.deserialize(response, ApiResponse::class.java) as ApiResponse
        return result
    }

}
