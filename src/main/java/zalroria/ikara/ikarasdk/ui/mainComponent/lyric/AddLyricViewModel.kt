/*
 * Builds a lyric submission from a song and XML lyric text and sends it through the repository.
 * addLyric posts a filled LyricRequest to a SingleLiveEvent, and switchMap turns each posted
 * request into an encrypted repository call whose Resource2 results appear on addLyricObserve.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.lyric

import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.asLiveData
import messages.LyricRequest
import model.Song
import response.LyricResponse
import zalroria.ikara.ikarasdk.core.data.Resource2
import zalroria.ikara.ikarasdk.core.repository.Repository
import zalroria.ikara.ikarasdk.livedata.SingleLiveEvent
import zalroria.ikara.ikarasdk.ui.base.BaseViewModel
import zalroria.ikara.ikarasdk.utils.SpUtils
import zalroria.ikara.nativelib.livestream.utils.GsonUtils
import zalroria.ikara.nativelib.signature.DigitalSignature

class AddLyricViewModel(
    val repository: Repository, val spUtils: SpUtils
) : BaseViewModel() {

    private val addLyricRequest = SingleLiveEvent<LyricRequest>()
    val addLyricObserve: LiveData<Resource2<LyricResponse>> =
        addLyricRequest.switchMap {
            // The request is serialized and encrypted before it is sent
            val data = GsonUtils.serialize(it)
            // switchMap drops the previous call's LiveData, so observers only see results for the
            // latest request.
            repository.addLyric(DigitalSignature.encryption(data)).asLiveData()
        }


    fun addLyric(startRecordingResult: Song?, lyricInXml: String) {
        addLyricRequest.value = LyricRequest().apply {
            this.platform = spUtils.getPlatform()
            this.language = spUtils.getLanguage()
            this.packageName = spUtils.getPackageName()
            this.userId = spUtils.getDeviceId()
            // A null song throws here, before any request is posted.
            this.songId = startRecordingResult!!._id
            this.type = 1
            // parentLyric is set only when the song has a selected lyric.
            startRecordingResult.selectedLyric?.let { this.parentLyric = it.key }
            this.lyricContent = lyricInXml
        }
    }
}
