package connection

import java.net.Socket
import okhttp3.internal.concurrent.Task

/**
 * A background task that closes connections which stayed idle past the keep-alive
 * duration, or the longest idle one when there are too many idle connections.
 */
class IdleConnectionCleaner(val pool: ConnectionPool, name: String) : Task(name, true) {
    /**
     * Performs a unit of cleaning work, and then returns
     * the nanosecond delay until the next cleanup needs to be performed, or
     * -1 to perform no further cleanups; or 0 to start another cleanup
     * immediately.
     */
    override fun runOnce(): Long {
        val now = System.nanoTime()
        var idleCount = 0
        // Starts at the minimum so the first idle connection always becomes the longest idle one.
        var longestIdleNs = Long.MIN_VALUE
        var longestIdle: PooledConnection? = null
        var inUseCount = 0
        for (connection in pool.connections) {
            synchronized(connection) {
                // A positive result counts the connection as in use; zero or less counts it as
                // idle.
                if (pool.callCount(connection, now) > 0) {
                    inUseCount++
                } else {
                    idleCount++
                    val idleNs = now - connection.idleAtNs
                    if (idleNs > longestIdleNs) {
                        longestIdle = connection
                        longestIdleNs = idleNs
                    }
                }
            }
        }
        val keepAliveNs = pool.keepAliveNs
        // Nothing to evict yet. With keep-alive 300 s and longest idle 120 s, the next check comes
        // in 180 s.
        if (longestIdleNs < keepAliveNs && idleCount <= pool.maxIdleConnections) {
            return when {
                idleCount > 0 -> keepAliveNs - longestIdleNs
                inUseCount > 0 -> keepAliveNs
                else -> -1L
            }
        }
        val connection = longestIdle!!
        synchronized(connection) {
            // Skip if the connection got calls or was used again since it was scanned
            if (!connection.calls.isEmpty() || connection.idleAtNs + longestIdleNs != now) return 0L
            connection.noNewExchanges = true
            pool.connections.remove(connection)
        }
        // The socket is closed after the lock is released, so blocking I/O never holds the
        // connection's monitor.
        val socket: Socket = connection.socket!!
        try {
            socket.close()
        } catch (e: AssertionError) {
            throw e
        } catch (e: RuntimeException) {
            throw e
        } catch (ignored: Exception) {
        }
        if (pool.connections.isEmpty()) {
            pool.cleanupQueue.cancelAll()
        }
        // Zero asks for an immediate rescan, since more connections may be evictable.
        return 0L
    }
}
