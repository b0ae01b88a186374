package zalroria.ikara.ikarasdk.core.data

/**
 * The state of a job made of several requests, such as a beat download: Progress carries the
 * percent reached (10, 20, 100; -1 on failure) and what the job has produced so far.
 */
sealed class DataState<out T> {
    data class Progress<out T>(val percent: Int, val data: T? = null) : DataState<T>()

    data class Error(val message: String?) : DataState<Nothing>()

    companion object {
        /**
         * The repository's flows build their progress states under this name.
         */
        fun <T> Data(percent: Int, data: T? = null): DataState<T> = Progress(percent, data)
    }
}
