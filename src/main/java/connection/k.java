package connection;

import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.concurrent.TaskRunner;

/**
 * The connection pool IdleConnectionCleaner cleans: keep-alive in nanoseconds (a), the queue its
 * cleanup task runs on (b), the pooled connections (d) and the most idle connections it keeps (e).
 */
public final class k {

    public final long a;
    public final TaskQueue b;
    public final ConcurrentLinkedQueue<i_2> d = new ConcurrentLinkedQueue<>();
    public final int e;

    public k(TaskRunner taskRunner, int maxIdleConnections, long keepAliveNs) {
        this.a = keepAliveNs;
        this.b = taskRunner.newQueue();
        this.e = maxIdleConnections;
    }

    /**
     * How many calls use the connection; zero means it is idle.
     */
    public int b(i_2 connection, long now) {
        return connection.o.size();
    }
}
