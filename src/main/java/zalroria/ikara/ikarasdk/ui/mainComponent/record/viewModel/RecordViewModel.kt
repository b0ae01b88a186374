/*
 * Three of the calls follow one pattern. A public method fills a request with ids and settings
 * from SpUtils and sets it on a private SingleLiveEvent. The matching switchMap then serializes it
 * with GsonUtils, encrypts it and turns the repository's result into the LiveData the screen
 * observes. Because of switchMap, a new request replaces the previous one's source, so only the
 * latest answer reaches observers. The online status takes another path: a cloud function call
 * that returns a Task instead of LiveData.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record.viewModel

import android.content.Context
import android.media.AudioManager
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import com.google.android.gms.tasks.Task
import androidx.lifecycle.asLiveData
import messages.AndroidLatencyRequest
import messages.GiftListRequest
import messages.LyricRequest2
import messages.OnlineStatusRequest
import response.ApiResponse
import response.AudioConfig
import response.EffectListResponse
import response.LyricResponse2
import unnamed.CloudFunctionsCaller
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.ui.mainComponent.chatroom.viewModel.EndpointResultContinuation
import zalroria.ikara.ikarasdk.utils.AudioUtils
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature
import zalroria.ikara.nativelib.signature.SignatureEncryptor

/**
 * The record screen's server calls, as the room's ChatRoomViewModel makes them: the lyric, the
 * device's audio latency settings, the DeepAR sticker list and the online status.
 */
class RecordViewModel(val repository: Repository, val spUtils: SpUtils) : BaseViewModel() {

    private val getLyricRequest: SingleLiveEvent<LyricRequest2> = SingleLiveEvent()
    val getLyricRequestObserver: LiveData<Resource2<LyricResponse2>> =
        getLyricRequest.switchMap {
            // The lyric request is encrypted with SignatureEncryptor, while the other two use
            // DigitalSignature, so each stays paired with its own endpoint.
            val encrypt = SignatureEncryptor.encryption(GsonUtils.serialize(it))
            repository.getLyric(encrypt).asLiveData()
        }

    private val getAndroidLatencyRequest: SingleLiveEvent<AndroidLatencyRequest> = SingleLiveEvent()
    val getAndroidLatencyRequestObserver: LiveData<Resource2<AudioConfig>> =
        getAndroidLatencyRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getAndroidLatency(encrypt).asLiveData()
        }

    private val getAllDeepAREffectRequest: SingleLiveEvent<GiftListRequest> = SingleLiveEvent()
    val getAllDeepAREffectObserver: LiveData<Resource2<EffectListResponse>> =
        getAllDeepAREffectRequest.switchMap {
            val encrypt = DigitalSignature.encryption(GsonUtils.serialize(it))
            repository.getAllDeepAREffect(encrypt).asLiveData()
        }

    /**
     * A null lyricKey is not checked here and is sent as it is.
     */
    fun getLyric(lyricKey: String?) {
        val request = LyricRequest2()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.lyricKey = lyricKey
        getLyricRequest.value = request
    }

    fun getAndroidLatency(context: Context) {
        val request = AndroidLatencyRequest()
        request.userId = spUtils.deviceId
        request.platform = spUtils.platform
        request.language = spUtils.language
        request.version = spUtils.version
        request.manufacturer = Build.MANUFACTURER
        request.model = Build.MODEL
        request.buildId = Build.ID
        request.versionRelease = Build.VERSION.RELEASE
        // Fixed values for the app's own stream: buffer size 1024, the music stream type and one
        // channel.
        request.bufferSize = 1024L
        // 48000 when AudioUtils reports that resampling is needed, 44100 otherwise.
        val sampleRate = if (AudioUtils.getNeedResample(context)) 48000L else 44100L
        request.currentSampleRate = sampleRate
        request.currentStreamType = AudioManager.STREAM_MUSIC.toLong()
        request.currentChannelCount = 1L
        // The device values the server sent earlier, as kept in SpUtils, go back along with the
        // current ones.
        request.deviceChannelCount = spUtils.channelCountFromServer
        request.deviceStreamType = spUtils.streamTypeFromServer
        request.deviceSampleRate = spUtils.sampleRateFromServer
        // Sent only while isGetAndroidLatency is false; once it is set, this builds the request
        // but sends nothing, and observers get no new value.
        if (!spUtils.isGetAndroidLatency)
            getAndroidLatencyRequest.value = request
    }

    fun getAllDeepAREffect() {
        val request = GiftListRequest()
        request.userId = spUtils.deviceId
        request.packageName = spUtils.packageName
        request.platform = spUtils.platform
        request.language = spUtils.language
        getAllDeepAREffectRequest.value = request
    }

    fun setOnlineStatus(status: Boolean): Task<ApiResponse?> {
        val request = OnlineStatusRequest(status).apply {
            userId = spUtils.deviceId
            platform = spUtils.platform
            language = spUtils.language
            packageName = spUtils.packageName
        }
        // The serialized request is encrypted for Firebase and wrapped under the single key
        // "parameters".
        val parameters = hashMapOf("parameters" to DigitalSignature.encryptForFirebase(GsonUtils.serialize(request)))
        // The continuation maps the function's result into the ApiResponse? of the returned Task.
        return CloudFunctionsCaller.call(parameters, "/v6-SetOnlineStatus", parameters)
            .continueWith(EndpointResultContinuation("/v6-SetOnlineStatus"))
    }
}
