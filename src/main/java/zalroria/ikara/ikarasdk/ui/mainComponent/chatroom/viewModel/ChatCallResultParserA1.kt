package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import util.CallableResultExtractor
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import response.ApiResponse

/**
 * Turns a completed callable task into an ApiResponse, which may be null.
 */
class ChatCallResultParserA1(private val endPoint: String) :
    Continuation<HttpsCallableResult, ApiResponse?> {
    @Throws(Exception::class)
    override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
        // This continuation runs on either success or failure, but if the task
        // has failed then result will throw an Exception which will be
        // propagated down.
        val result = task.result

        // Only reached when task.result did not throw, so extraction never sees a failed task.
        val resultJSON = CallableResultExtractor.extract(result, task)

        return GsonUtils.deserialize(resultJSON, ApiResponse::class.java)

    }
}
