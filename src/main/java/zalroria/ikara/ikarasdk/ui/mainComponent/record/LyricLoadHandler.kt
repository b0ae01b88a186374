/*
 * Copies the loaded lyric content into the song's selected lyric and then calls
 * handleGetLyricSuccess. If the song or lyric is null, the content is dropped but the handler
 * still runs.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class LyricLoadHandler(
    private val recordFragment: RecordFragment,
) : Function1<Resource2.Success<LyricResponse2>, Unit> {
    override fun invoke(resource: Resource2.Success<LyricResponse2>) {
        recordFragment.song?.selectedLyric?.content = resource.data.content
        recordFragment.handleGetLyricSuccess()
    }
}
