package zalroria.ikara.ikarasdk.utils

import android.content.Context
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL

/** Reachability of the SDK's server, and this device's address. */
object UrlPinger {
    /** The address pinged; a setting, pointing at this machine unless the host changes it. */
    @JvmStatic
    var pingUrl: String = "http://127.0.0.1:8080/"

    const val TIMEOUT_MS = 5000

    /** Whether the server answers a HEAD request to pingUrl. Blocks: call it off the main thread. */
    fun pingURL(context: Context?): Boolean {
        return try {
            val connection = URL(pingUrl).openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            val code = connection.responseCode
            connection.disconnect()
            code in 200..399
        } catch (e: Exception) {
            false
        }
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    fun getIp(context: Context?): String {
        return try {
            NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }
                .flatMap { it.inetAddresses.toList() }
                .firstOrNull { it is Inet4Address }
                ?.hostAddress ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
