/*
 * Streams getYtMP4Link results for a video through Mp4LinkEmitter; a null videoId gives a flow
 * that completes without emitting.
 */
package zalroria.ikara.ikarasdk.core.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import zalroria.ikara.ikarasdk.core.data.DataState

fun Repository.mp4LinkFlow(
    videoId: String?
): Flow<DataState<*>> =
    flow {
        videoId?.let {
            getYtMP4Link(
                videoId
            ).collect(Mp4LinkEmitter(this))
        }
    }
