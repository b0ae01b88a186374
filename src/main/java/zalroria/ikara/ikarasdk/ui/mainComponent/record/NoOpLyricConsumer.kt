/*
 * Ignores lyric-load errors, so it leaves the selected lyric untouched and never calls
 * handleGetLyricSuccess.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import kotlin.jvm.functions.Function1
import response.LyricResponse2
import zalroria.ikara.ikarasdk.core.data.Resource2

internal object NoOpLyricConsumer : Function1<Resource2.ErrorResult<LyricResponse2>, Unit> {
    override fun invoke(p1: Resource2.ErrorResult<LyricResponse2>) {
    }
}
