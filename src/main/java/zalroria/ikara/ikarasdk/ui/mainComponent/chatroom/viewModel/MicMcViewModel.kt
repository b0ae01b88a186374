/*
 * Starts or stops MC mode for a chat room by calling a cloud function. handleMicMc picks the
 * endpoint from a flag. startMC and stopMC each build the same RoomIdRequest from the stored
 * device identity and the room id, encrypt and send it, then map the reply to an ApiResponse
 * through a continuation.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel

import com.google.android.gms.tasks.Task
import messages.RoomIdRequest as AddMcRequest
import unnamed.CloudFunctionsCaller
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature
import response.ApiResponse

class MicMcViewModel(val repository: Repository, val spUtils: SpUtils) : BaseViewModel() {

    private fun startMC(roomId: String): Task<ApiResponse> {
        // The device id is sent as userId, and platform, language and package name are also read
        // from spUtils at call time.
        val addMcRequest = AddMcRequest()
        addMcRequest.userId = spUtils.deviceId
        addMcRequest.platform = spUtils.platform
        addMcRequest.language = spUtils.language
        addMcRequest.packageName = spUtils.packageName
        addMcRequest.roomId = roomId

        // The request is serialized to JSON, passed through encryptForFirebase and sent under the
        // single key parameters.
        val params = hashMapOf(
            Pair(
                "parameters", DigitalSignature.encryptForFirebase(
                    GsonUtils.serialize(addMcRequest)
                )
            )
        )
        // The returned task completes with the parsed ApiResponse, or fails if the call or the
        // parsing throws.
        return CloudFunctionsCaller.callFunction(
            params,
            "v3-StartMC",
            params
        ).continueWith(StartMcContinuation("v3-StartMC"))
    }

    /**
     * Mirrors startMC except for the endpoint name and the continuation that parses the reply.
     */
    private fun stopMC(roomId: String): Task<ApiResponse> {
        val addMcRequest = AddMcRequest()
        addMcRequest.userId = spUtils.deviceId
        addMcRequest.platform = spUtils.platform
        addMcRequest.language = spUtils.language
        addMcRequest.packageName = spUtils.packageName
        addMcRequest.roomId = roomId

        val params = hashMapOf(
            Pair(
                "parameters", DigitalSignature.encryptForFirebase(
                    GsonUtils.serialize(addMcRequest)
                )
            )
        )
        return CloudFunctionsCaller.callFunction(
            params,
            "v3-StopMC",
            params
        ).continueWith(StopMcContinuation("v3-StopMC"))
    }

    /**
     * true calls v3-StartMC and false calls v3-StopMC for the same room.
     */
    fun handleMicMc(isMc: Boolean, roomId: String) {
        if (isMc) {
            startMC(roomId)
        } else {
            stopMC(roomId)
        }
    }
}
