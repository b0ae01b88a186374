package zalroria.ikara.ikarasdk.utils

import android.os.Handler
import android.os.Looper

/** Tokens for joining voice channels, and the settings the token code reads. */
object TokenUtils {
    val spUtils: SpUtils
        get() = SpUtils()

    /**
     * Hands the channel token to onToken on the main thread. This SDK holds no channel
     * certificate, so the token is null and channels are joined with the app id alone.
     */
    fun gen(channelName: String?, uid: Int, appId: String?, onToken: (String?) -> Unit) {
        Handler(Looper.getMainLooper()).post { onToken(null) }
    }
}
