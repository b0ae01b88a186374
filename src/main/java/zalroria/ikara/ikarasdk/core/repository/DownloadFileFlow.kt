package zalroria.ikara.ikarasdk.core.repository

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2
import java.io.File

/**
 * Downloads a beat to "<folderUrl><songId>.mp3". The address is url, or, when url is null, the
 * mp3 link the server gives for the signed mp3Param. Emits Progress with
 * PERCENT_OF_GET_YT_PATTERN_SUCCESS once the address is known, then
 * PERCENT_OF_DOWNLOAD_FILE_SUCCESS with the file's path, or PERCENT_OF_DOWNLOAD_FILE_FAIL.
 */
class DownloadFileFlow(
    private val url: String?,
    private val isDuet: Boolean,
    private val context: Context,
    private val mp3Param: String,
    private val repository: Repository,
    private val folderUrl: String,
    private val songId: String,
) : Flow<DataState<Any>> {
    override suspend fun collect(collector: FlowCollector<DataState<Any>>) {
        var link = url
        if (link == null && mp3Param.isNotEmpty()) {
            repository.getYtMp3Link(mp3Param).collect {
                if (it is Resource2.Success) link = it.data.url
            }
        }
        val address = link
        if (address == null) {
            collector.emit(DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_FAIL))
            return
        }
        collector.emit(DataState.Progress(Repository.PERCENT_OF_GET_YT_PATTERN_SUCCESS))
        var saved: String? = null
        repository.checkOnlineVocalUrl(address).collect { result ->
            if (result is Resource2.Success) {
                val file = File(folderUrl + songId + ".mp3")
                file.parentFile?.mkdirs()
                result.data.byteStream().use { input ->
                    file.outputStream().use { output -> input.copyTo(output) }
                }
                saved = file.path
            }
        }
        collector.emit(
            saved?.let { DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_SUCCESS, it) }
                ?: DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_FAIL)
        )
    }
}
