/*
 * Runs a list of pattern requests for one video and streams their combined responses as DataState.
 * It first emits Data holding only the value 10, then fills the video id into each request, calls
 * getYtPattern for each, and forwards the combined arrays through CombinedResourceFlow and
 * ArrayEmitter.
 */
package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import zalroria.ikara.ikarasdk.core.data.DataState
import zalroria.ikara.ikarasdk.core.data.Resource2
import pattern.YPatternRequest

fun Repository.ytPatternListFlow(
    ytPatternRequest:List<YPatternRequest>,
    videoId: String
): Flow<DataState<Array<Resource2<out ResponseBody>>>> =
    flow<DataState<Array<Resource2<out ResponseBody>>>> {
        emit(
            DataState.Data<Array<Resource2<out ResponseBody>>>(
                10
            )
        )
        val flowArray =
            ytPatternRequest.map { item ->
                // Replace the <YOUTUBEID> placeholder in the params with the video id
                item.params.keys.forEach {
                    val  value = item.params[it]
                    if (value != null && value.contains("<YOUTUBEID>")) {
                        // This edits the request's params map in place, so the caller's requests
                        // keep the substituted id; for example v=<YOUTUBEID> with id abc becomes
                        // v=abc.
                        item.params[it] = value.replace("<YOUTUBEID>", videoId)
                    }
                }
                getYtPattern(
                    item.method!!,
                    item.url!!,
                    item.headers,
                    item.params!!
                )
            }.toList().toTypedArray()
        CombinedResourceFlow(flowArray = flowArray).collect(ArrayEmitter(this))
    }
