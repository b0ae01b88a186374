package connection;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A pooled connection as the pool and its cleanup task see it: its socket, whether it takes no
 * new exchanges, the calls using it and since when it is idle, in nanoseconds.
 */
public final class PooledConnection {

    public Socket socket;
    public boolean noNewExchanges;
    public final List<Object> calls = new ArrayList<>();
    public long idleAtNs = Long.MAX_VALUE;
}
