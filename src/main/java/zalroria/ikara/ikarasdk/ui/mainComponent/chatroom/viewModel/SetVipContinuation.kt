package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import com.bumptech.glide.request.RequestOptions
import callable.CallableResultExtractor
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

class SetVipContinuation(private val endPoint: String, val viewModel: BaseRoomViewModel) :
    Continuation<HttpsCallableResult, ApiResponse> {
    override fun then(task: Task<HttpsCallableResult>): ApiResponse {
        val response = CallableResultExtractor.extract(task.result, task)
        val result = b_2.a(response, ApiResponse::class.java) as ApiResponse
        // Observers get the response even if the returned task is ignored; setting value needs the
        // main thread, where continueWith without an executor runs.
        viewModel.setVipForUserObservable.value = result
        return result
    }

}
