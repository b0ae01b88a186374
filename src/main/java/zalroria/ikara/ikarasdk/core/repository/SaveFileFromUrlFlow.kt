package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import okhttp3.ResponseBody
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.utils.FileUtils
import java.io.File

/**
 * Writes a downloaded vocal to the vocal folder as "<id>" plus the extension of urlVocal, and
 * emits Progress PERCENT_OF_DOWNLOAD_FILE_SUCCESS with the file's path, or
 * PERCENT_OF_DOWNLOAD_FILE_FAIL when it can't be written.
 */
class SaveFileFromUrlFlow(
    private val file: ResponseBody,
    private val id: String,
    private val urlVocal: String,
) : Flow<DataState<Any>> {
    override suspend fun collect(collector: FlowCollector<DataState<Any>>) {
        val name = urlVocal.substringBefore('?').substringAfterLast('/')
        val extension = if (name.contains('.')) "." + name.substringAfterLast('.') else ""
        val target = File(FileUtils.getVocalFolder() + id + extension)
        val state = try {
            target.parentFile?.mkdirs()
            file.byteStream().use { input -> target.outputStream().use { output -> input.copyTo(output) } }
            DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_SUCCESS, target.path)
        } catch (e: java.io.IOException) {
            DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_FAIL)
        }
        collector.emit(state)
    }
}
