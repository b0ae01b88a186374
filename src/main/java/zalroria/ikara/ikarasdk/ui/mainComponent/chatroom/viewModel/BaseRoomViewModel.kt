package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import com.bumptech.glide.request.RequestOptions
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.ViewModel
import response.ApiResponse
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import kotlinx.coroutines.flow.collect
import model.Song
import model.User
import util.CallableResultExtractor
import zalroria.ikara.ikarasdk.core.data.Resource2 as Resource

class BaseRoomViewModel
    : ViewModel() {

    // Suspends until the repository flow completes, forwarding every Resource (loading, success,
    // error alike) to the LiveData in the order it arrives.
    private suspend fun LiveDataScope<Resource<User>>.roomMcInfoObserver(id: Long) {
        repository
            .getRoomMCInfo(id)
            .collect {
                emit(it)
            }
    }

    private suspend fun LiveDataScope<Resource<Boolean>>.roomMcObserver(id: Long) {
        repository
            .getRoomIsMC(id)
            .collect {
                emit(it)
            }
    }

    private suspend fun LiveDataScope<Resource<String>>.roomNameObserver(id: Long) {
        repository
            .getRoomName(id)
            .collect {
                emit(it)
            }
    }

    private suspend fun LiveDataScope<Resource<String>>.roomKindObserver(id: Long) {
        repository
            .getRoomKind(id)
            .collect {
                emit(it)
            }
    }

    private suspend fun LiveDataScope<Resource<List<Song>>>.listSongsObserver(id: Long) {
        repository
            .getListSongs(id)
            .collect {
                emit(it)
            }
    }

    private suspend fun LiveDataScope<Resource<Boolean>>.luckyGiftObserver(
        id: Long
    ) {
        repository
            .getRoomIsLuckyGift(id)
            .collect {
                emit(it)
            }
    }

    // Nested rather than inner, so it holds no reference to the view model and only converts the
    // callable result.
    class ActionResultParser(private val endPoint: String) : Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            // task.result throws if the task failed, so failures surface from then instead of
            // reaching the parser.
            return b_2.a(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
        }
    }

    // Inner so it can publish to the view model's observable as well as return the parsed
    // response.
    inner class SetAdminResultHandler(private val endPoint: String) : Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            // A null parse result is published too, so observers must accept null.
            val result = b_2.a(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
            setAdminForUserObservable.value = result
            return result
        }
    }

    inner class SetBlockUserResultHandler(private val endPoint: String) :
        Continuation<HttpsCallableResult, ApiResponse?> {
        override fun then(task: Task<HttpsCallableResult>): ApiResponse? {
            val result = b_2.a(CallableResultExtractor.extract(task.result, task), ApiResponse::class.java) as ApiResponse?
            setBlockUserObservable.value = result
            return result
        }
    }
}
