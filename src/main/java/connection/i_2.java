package connection;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A pooled connection as the pool and its cleanup task see it: its socket (c), whether it takes
 * no new exchanges (i), the calls using it (o) and since when it is idle, in nanoseconds (p).
 */
public final class i_2 {

    public Socket c;
    public boolean i;
    public final List<Object> o = new ArrayList<>();
    public long p = Long.MAX_VALUE;
}
