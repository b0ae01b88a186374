/*
 * Keeps one TCP connection to host and port and reports its life to a SocketCloseListener. connect
 * or scheduleConnect opens the socket on a single worker thread, which also carries every send,
 * while a daemon thread per connection reads messages until the stream ends or fails. socket and
 * out are shared between the worker and disconnect under the object's lock, and closedByUser lets
 * disconnect stop a connect still in flight and silences the close report. Calling connect again
 * after disconnect opens a new connection, as it clears closedByUser.
 */
package zalroria.ikara.nativelib.livestream.socket;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TCP client of the live-stream server. Each message on the wire, both ways, is a 2-byte
 * big-endian length followed by that many bytes; the listener gets each received message whole.
 * Connecting, reading and sending run on background threads.
 */
public final class SocketClient {
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private final String host;
    private final int port;
    private volatile SocketCloseListener listener;
    private volatile boolean closeDetect = true;
    private volatile boolean closedByUser;
    private Socket socket;
    private DataOutputStream out;
    private final ScheduledExecutorService worker = newWorker();

    private static ScheduledExecutorService newWorker() {
        // One core thread, let go after a second idle, so no thread is held between calls; tasks
        // run one at a time, so sends keep their order.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, Executors.defaultThreadFactory());
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public SocketClient(SocketCloseListener listener, String host, int port) {
        this.listener = listener;
        this.host = host;
        this.port = port;
    }

    public void connect() {
        closedByUser = false;
        worker.execute(this::openAndRead);
    }

    /**
     * Connects again after the given number of seconds.
     */
    public void scheduleConnect(long seconds) {
        closedByUser = false;
        worker.schedule(this::openAndRead, seconds, TimeUnit.SECONDS);
    }

    private void openAndRead() {
        Socket s = new Socket();
        try {
            // Blocks up to CONNECT_TIMEOUT_MS; a failure or timeout ends in onConnectFail.
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            // Turns off Nagle's delay so short messages go out at once.
            s.setTcpNoDelay(true);
            synchronized (this) {
                // A disconnect during the blocking connect has set closedByUser; the new socket is
                // closed and no callback fires.
                if (closedByUser) {
                    closeQuietly(s);
                    return;
                }
                socket = s;
                out = new DataOutputStream(s.getOutputStream());
            }
        } catch (IOException e) {
            closeQuietly(s);
            // The volatile listener is read once so the null check and the call see the same
            // value.
            SocketCloseListener l = listener;
            if (l != null) l.onConnectFail();
            return;
        }
        SocketCloseListener l = listener;
        if (l != null) l.onConnectSuccess();
        // One reader per connection; as a daemon it does not keep the process alive.
        Thread reader = new Thread(() -> readLoop(s), "live-stream-socket");
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(Socket s) {
        String reason = "SOCKET_END";
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // The length is 0 to 65535; 0 gives an empty message.
                int length = in.readUnsignedShort();
                byte[] message = new byte[length];
                in.readFully(message);
                SocketCloseListener l = listener;
                try {
                    if (l != null) l.onReceiveData(ByteBuffer.wrap(message));
                } catch (RuntimeException e) {
                    // A message the listener can't take (e.g. its buffer is full) is dropped.
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            // The EOFException at end of stream carries no message, so the reason stays
            // SOCKET_END.
            if (e.getMessage() != null) reason = e.getMessage();
        }
        closeQuietly(s);
        SocketCloseListener l = listener;
        // A close made by disconnect, or after removeCloseDetectListener, is not reported.
        if (!closedByUser && closeDetect && l != null) l.onCloseConnect(reason);
    }

    /**
     * Queues one message; it is dropped when there is no connection.
     */
    public void sendData(byte[] data) {
        // Runs on the worker so the caller never blocks; the lock keeps disconnect from clearing
        // out mid-write.
        worker.execute(() -> {
            synchronized (this) {
                if (out == null) return;
                try {
                    // Only the low 16 bits of the length are written, so a message must be at most
                    // 65535 bytes to be read back whole.
                    out.writeShort(data.length);
                    out.write(data);
                    out.flush();
                } catch (IOException e) {
                    // Closing the socket makes the reader's next read fail, and the reader then
                    // reports the close.
                    closeQuietly(socket);
                }
            }
        });
    }

    public void disconnect() {
        // Set before the lock so a reader or a connect in flight sees it at once.
        closedByUser = true;
        synchronized (this) {
            closeQuietly(socket);
            socket = null;
            out = null;
        }
    }

    /**
     * After this, a dropped connection is no longer reported through onCloseConnect.
     */
    public void removeCloseDetectListener() {
        // Only the report of a dropped connection stops; connect failures and successes are still
        // reported.
        closeDetect = false;
    }

    private static void closeQuietly(Socket s) {
        if (s == null) return;
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Connect results arrive on the worker thread, data and closes on the reader thread, neither
     * on the main thread.
     */
    public interface SocketCloseListener {
        void onCloseConnect(String message);

        void onConnectFail();

        void onConnectSuccess();

        void onReceiveData(ByteBuffer data);
    }
}
