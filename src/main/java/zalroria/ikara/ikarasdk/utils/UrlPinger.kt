package zalroria.ikara.ikarasdk.utils

import android.content.Context
import java.net.HttpURLConnection
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.URL

/** Reachability of the SDK's server, and this device's address. */
object UrlPinger {
    /**
     * The address pinged: the SDK's server, from the same setting as its REST base URL (the system
     * property ikara.api.baseUrl), pointing at this machine unless it is set.
     */
    val pingUrl: String
        get() = System.getProperty("ikara.api.baseUrl", "http://127.0.0.1:8089/")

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
