package zalroria.ikara.ikarasdk.core.repository

import zalroria.ikara.ikarasdk.core.data.DataState

/**
 * The states the repository's download flows emit, in the terms the download service reads:
 * a success is the job done (PERCENT_OF_DOWNLOAD_FILE_SUCCESS) carrying its data, loading is the
 * job still waiting for its link, and an error carries its message.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DataStateSuccess(data: Any?, message: String? = null): DataState<Any> =
    DataState.Progress(Repository.PERCENT_OF_DOWNLOAD_FILE_SUCCESS, data)

@Suppress("FunctionName")
fun DataStateError(message: String?, exception: Throwable?): DataState<Any> =
    DataState.Error(message ?: exception?.message)

@Suppress("FunctionName")
fun DataStateLoading(): DataState<Any> = DataState.Progress(Repository.PERCENT_OF_GET_YT_PATTERN_SUCCESS)
