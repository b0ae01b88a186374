package util

import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import zalroria.ikara.nativelib.livestream.utils.GsonUtils

/**
 * The answer of a room's Cloud Function as JSON text, for the view models to parse into their
 * response classes. The data of a callable result is a tree of Maps and Lists; a missing result
 * reads as "null".
 */
object CallableResultExtractor {
    @JvmStatic
    fun extract(result: HttpsCallableResult?, @Suppress("UNUSED_PARAMETER") task: Task<*>): String =
        GsonUtils.serialize(result?.data)
}
