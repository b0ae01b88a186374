// Replacement for the KARA room's live-stream server that LiveStreamClient (through SocketClient)
// connects to (an outside server that can't be had here), written from the client's code. TCP on
// 127.0.0.1; every message both ways is [2-byte big-endian length][payload]. A payload starting with 0
// is a control request, a RequestPacket JSON whose params name the action and the streamName (the room);
// one starting with 1 is an audio frame, [1][8-byte timestamp][encoded frame]. A control request puts
// the connection in that room; RECEIVE/STOPRECEIVE switch receiving on and off; each request is answered
// with a control payload [0][StreamResponse JSON] (no bitrate change), the answer the client's SEND
// check waits for. An audio frame goes to every other receiving connection of the same room as
// [1][encoded frame], as the client's reader takes it. Port: setting ikara.livestream.port (default 9091).
package livestream

import com.google.gson.JsonParser
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

class LiveStreamServer(port: Int = Integer.getInteger(PORT_PROPERTY, 9091)) {
    private val server = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
    private val connections = CopyOnWriteArrayList<Connection>()

    val port: Int get() = server.localPort

    fun start(): LiveStreamServer {
        thread(isDaemon = true, name = "live-stream-server") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                val connection = Connection(socket)
                connections.add(connection)
                thread(isDaemon = true) { connection.run() }
            }
        }
        return this
    }

    fun stop() {
        server.close()
        connections.forEach { it.close() }
    }

    private inner class Connection(private val socket: Socket) {
        private val out = DataOutputStream(socket.getOutputStream())
        @Volatile var room: String? = null
        @Volatile var receiving = false

        fun run() {
            try {
                val input = DataInputStream(socket.getInputStream())
                while (true) {
                    val message = ByteArray(input.readUnsignedShort())
                    input.readFully(message)
                    if (message.isEmpty()) continue
                    when (message[0].toInt()) {
                        0 -> control(String(message, 1, message.size - 1, Charsets.UTF_8))
                        1 -> if (message.size > 9) relay(message.copyOfRange(9, message.size))
                    }
                }
            } catch (e: IOException) {
            }
            close()
        }

        private fun control(json: String) {
            val params = try {
                JsonParser.parseString(json).asJsonObject.getAsJsonObject("params")
            } catch (e: RuntimeException) { null } ?: return
            params.get("streamName")?.takeIf { !it.isJsonNull }?.let { room = it.asString }
            when (params.get("action")?.takeIf { !it.isJsonNull }?.asString) {
                "RECEIVE" -> receiving = true
                "STOPRECEIVE" -> receiving = false
            }
            send(byteArrayOf(0) + "{}".toByteArray(Charsets.UTF_8))
        }

        private fun relay(frame: ByteArray) {
            val from = room ?: return
            val payload = byteArrayOf(1) + frame
            connections.filter { it !== this && it.receiving && it.room == from }.forEach { it.send(payload) }
        }

        fun send(payload: ByteArray) {
            synchronized(out) {
                try {
                    out.writeShort(payload.size)
                    out.write(payload)
                    out.flush()
                } catch (e: IOException) {
                    close()
                }
            }
        }

        fun close() {
            connections.remove(this)
            try { socket.close() } catch (e: IOException) {}
        }
    }

    companion object {
        const val PORT_PROPERTY = "ikara.livestream.port"
    }
}
