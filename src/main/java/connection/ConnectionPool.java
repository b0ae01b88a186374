package connection;

import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

/**
 * The connection pool IdleConnectionCleaner cleans: its keep-alive in nanoseconds, the queue
 * its cleanup task runs on, the pooled connections and the most idle connections it keeps.
 */
public final class ConnectionPool {

    public final long keepAliveNs;
    public final TaskQueue cleanupQueue;
    public final ConcurrentLinkedQueue<PooledConnection> connections = new ConcurrentLinkedQueue<>();
    public final int maxIdleConnections;

    public ConnectionPool(TaskRunner taskRunner, int maxIdleConnections, long keepAliveNs) {
        this.keepAliveNs = keepAliveNs;
        this.cleanupQueue = taskRunner.newQueue();
        this.maxIdleConnections = maxIdleConnections;
    }

    /**
     * How many calls use the connection; zero means it is idle.
     */
    public int callCount(PooledConnection connection, long now) {
        return connection.calls.size();
    }
}
