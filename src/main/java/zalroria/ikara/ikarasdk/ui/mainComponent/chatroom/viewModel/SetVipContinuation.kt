/*
 * Parses a set-VIP callable result into an ApiResponse and publishes it on the chat room view
 * model's setVipForUserObservable before passing it down the task chain.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import util.CallableResultExtractor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

class SetVipContinuation(private val endPoint: String, val viewModel: ChatRoomViewModel) :
    Continuation<HttpsCallableResult, ApiResponse> {
    override fun then(task: Task<HttpsCallableResult>): ApiResponse {
        val response = CallableResultExtractor.extract(task.result, task)
        val result = GsonUtils.deserialize(response, ApiResponse::class.java) as ApiResponse
        // continueWith without an executor runs this on the main thread, so observers get the
        // value there. A failed call throws earlier and publishes nothing.
        viewModel.setVipForUserObservable.value = result
        return result
    }

}
