package unnamed

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import firebase.FirebaseProvider

/**
 * Calls a room's Cloud Function with the signed parameters map. The three names are the same call,
 * kept for the three view models that use them. logParameters is only written to the debug log.
 */
object CloudFunctionsCaller {
    private const val TAG = "CloudFunctionsCaller"

    @JvmStatic
    fun call(parameters: Map<String, Any?>, name: String, logParameters: Any?): Task<HttpsCallableResult> {
        Log.d(TAG, "$name $logParameters")
        return FirebaseProvider.getFunctions().getHttpsCallable(name).call(parameters)
    }

    @JvmStatic
    fun callWithParameters(parameters: Map<String, Any?>, name: String, logParameters: Any?): Task<HttpsCallableResult> =
        call(parameters, name, logParameters)

    @JvmStatic
    fun callFunction(parameters: Map<String, Any?>, name: String, logParameters: Any?): Task<HttpsCallableResult> =
        call(parameters, name, logParameters)
}
