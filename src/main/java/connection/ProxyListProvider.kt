/*
 * Returns the proxies to try for a URL: the given proxy alone if set, else the selector's choices,
 * else a direct connection.
 */
package connection

import java.net.Proxy
import okhttp3.HttpUrl
import okhttp3.internal.immutableListOf
import okhttp3.internal.toImmutableList

class ProxyListProvider(val client: RouteSelector, val proxy: Proxy?, val request: HttpUrl) : () -> List<Proxy> {
    override fun invoke(): List<Proxy> {
        if (proxy != null) return listOf(proxy)
        val uri = request.toUri()
        // Without a host the selector is never consulted.
        if (uri.host == null) return immutableListOf(Proxy.NO_PROXY)
        val proxiesOrNull = client.address.proxySelector.select(uri)
        return if (proxiesOrNull.isNullOrEmpty()) immutableListOf(Proxy.NO_PROXY)
        else proxiesOrNull.toImmutableList()
    }
}
