package connection

import java.net.Proxy
import rw.r_2
import sw.c_2
import connection.m_2

class ProxyListProvider(val client: m_2, val proxy: Proxy?, val request: r_2) : () -> List<Proxy> {
    override fun invoke(): List<Proxy> {
        if (proxy != null) return listOf(proxy)
        val uri = request.g()
        // A URI without a host gets no proxy lookup and connects directly.
        if (uri.host == null) return c_2.k(Proxy.NO_PROXY)
        val proxiesOrNull = client.e.k_2.select(uri)
        // A null or empty selector result also falls back to a direct connection.
        return if (proxiesOrNull.isNullOrEmpty()) c_2.k(Proxy.NO_PROXY)
        else c_2.v(proxiesOrNull)
    }
}
