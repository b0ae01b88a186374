package zalroria.ikara.ikarasdk.core.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.liveData

/**
 * The state of one request or one database read, as the repository hands it to the screens.
 * The code names it Resource2, Resource and Result; all three are this class (import aliases).
 * ConfigResource is emitted before a request runs, ErrorResult carries the server's or the
 * database's error, and the three Firebase child events arrive as DataResult (added),
 * DataError (removed) and FirebaseUpdateResult (changed). Not sealed: the screens handle the
 * states they care about and let the others pass.
 */
abstract class Resource2<out T> {
    data class Success<out T>(val data: T) : Resource2<T>()

    data class ErrorResult<out T>(
        val errorId: String? = null,
        val message: String? = null,
        val code: String? = null,
        val errors: List<String>? = null,
        val title: String? = null
    ) : Resource2<T>()

    class ConfigResource<out T> : Resource2<T>()

    class Loading<out T> : Resource2<T>()

    class Empty<out T> : Resource2<T>()

    data class DataResult<out T>(val data: T) : Resource2<T>()

    data class DataError<out T>(val data: T) : Resource2<T>()

    data class FirebaseUpdateResult<out T>(val data: T) : Resource2<T>()

    companion object {
        /**
         * A LiveData fed by the given collector for as long as it is observed.
         */
        fun <T> call(collector: suspend (LiveDataScope<Resource2<T>>) -> Unit): LiveData<Resource2<T>> =
            liveData { collector(this) }
    }
}
