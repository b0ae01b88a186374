/*
 * Runs one live audio session over a SocketClient. Passed-in PCM frames are AAC-encoded and sent
 * as type-1 packets, and control requests go out as type-0 JSON packets. Incoming packets are
 * split on the same type byte. Incoming audio frames are queued with a two-byte length prefix in a
 * ring buffer, which a separate playback thread drains, decodes and writes to an AudioTrack. That
 * thread moves between BUFFERING and PLAYING and reaches STOP only once interrupted is set.
 * setAuthorization must run first, because it creates the socket and stores the stream name and id
 * that every request carries.
 */
package zalroria.ikara.nativelib.livestream;

import android.annotation.SuppressLint;
import android.media.AudioTrack;
import android.os.CountDownTimer;

import requests.DoNothingRequest;
import requests.MCRequest;
import requests.MoreInfoRequest;
import requests.RequestPacket;
import requests.StreamDataRequest;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Date;

import response.StreamResponse;
import zalroria.ikara.ikarasdk.ui.mainComponent.record.ReadLoopTask;
import zalroria.ikara.nativelib.aac.AACDecoder;
import zalroria.ikara.nativelib.aac.AACEncoder;
import zalroria.ikara.nativelib.livestream.socket.SocketClient;
import zalroria.ikara.nativelib.livestream.utils.AudioRingBuffer;
import zalroria.ikara.nativelib.livestream.utils.GsonUtils;
import zalroria.ikara.nativelib.signature.DigitalSignature;

public final class LiveStreamClient implements SocketClient.SocketCloseListener {
    String nameStream;
    SocketClient socketClient;
    AACEncoder aacEncoder;
    AACDecoder aacDecoder;
    /**
     * The playback loop checks this stop flag at the end of each pass; it is volatile so that a
     * write from another thread is seen by the loop thread.
     */
    private volatile boolean interrupted;
    private Thread playbackReadData;
    private StreamListener streamListener;
    String facebookId;
    AudioTrack audioTrack;
    /**
     * Holds the length-prefixed frames between handleConnectCompleted and readDataLoop; 47000 * 8
     * gives a capacity argument of 376000.
     */
    AudioRingBuffer tempDataAudio = new AudioRingBuffer(47000 * 8);
    /**
     * Playback states: readDataLoop switches between 1 and 2, 3 is set only when the loop exits,
     * and getStatus is true for any value other than 3.
     */
    int BUFFERING = 1;
    int PLAYING = 2;
    int STOP = 3;
    int status = BUFFERING;
    public String SEND = "SEND";
    public String RECEIVE = "RECEIVE";
    public String STOPRECEIVE = "STOPRECEIVE";
    public String STOPSEND = "STOPSEND";
    public String MC = "MC";
    public String MOREINFOR = "MOREINFOR";
    public String operationComplete = "operationComplete";

    public LiveStreamClient(StreamListener streamListener) {
        this.interrupted = false;
        this.streamListener = streamListener;
        // The Android constant values give a music stream at 44100 Hz, stereo output, 16-bit PCM,
        // a 4096-byte buffer and streaming mode.
        this.audioTrack = new AudioTrack(3, 44100, 12, 2, 4096, 1);
        this.audioTrack.play();
        this.aacDecoder = new AACDecoder();
        this.aacDecoder.init();
        this.aacEncoder = new AACEncoder();
        // The first argument is the bitrate, as updateBitrate shows; encodedData is sized from
        // this encoder, so it must be reallocated whenever the encoder is replaced.
        this.aacEncoder.initLiveStream(128000, 44100, 2);
        this.encodedData = new byte[this.aacEncoder.getBufferSize()];
    }

    /**
     * These scratch buffers are used only by the playback thread; frames read into them are capped
     * at 380 bytes, and lengthInBytes holds the big-endian prefix.
     */
    byte[] dataAudio = new byte[4096];
    byte[] outData = new byte[4096];
    byte[] audioData = new byte[4096];
    byte[] lengthInBytes = new byte[2];

    /**
     * Gives code outside this class a static entry point into the private playback loop.
     */
    public static void runReadLoop(LiveStreamClient client) {
        client.readDataLoop();
    }

    /**
     * Stops the loop and releases audio output at once; the decoder is closed later, when the loop
     * sees the flag.
     */
    public void closeThreadReceive() {
        this.interrupted = true;
        this.audioTrack.release();
    }

    /**
     * True while the loop has not exited, so BUFFERING and PLAYING both count as running.
     */
    public boolean getStatus() {
        return this.status != this.STOP;
    }

    /**
     * Sends a MoreInfoRequest under the given action, with stream name and id from
     * setAuthorization and the three strings copied into the request fields as written.
     */
    public void moreInfo(String what, String stringClickMore, String titleCardSong, String linkTo) {
        MoreInfoRequest data = new MoreInfoRequest();
        data.streamId = this.nameStream;
        data.facebookId = this.facebookId;
        data.facebookName = titleCardSong;
        data.streamName = stringClickMore;
        data.fromServer = linkTo;

        String json = GsonUtils.serialize(data);

        RequestPacket requestPacket = mainRequest(what, json);

        sendRequestToSocket(requestPacket);

    }

    /**
     * Timing state for sendDataStreamSendWithCallback, where 0 means not set; any timer that is
     * still running shares these fields.
     */
    long sendTime = 0L;
    long responseTime = 0L;

    private void handleConnectCompleted(ByteBuffer buffer) {
        // First byte is the packet type: 0 = JSON control message, 1 = encoded audio frame
        byte iType = buffer.get();
        // Payload length after the type byte; packets with more than 380 payload bytes are dropped
        // without notice, whatever their type.
        int data_Length = buffer.remaining();
        if (Math.abs(data_Length) <= 380) {
            byte[] dataReceive = new byte[data_Length];
            buffer.get(dataReceive);

            // A type other than 0 or 1, or JSON that deserializes to null, is ignored.
            if (iType == 0) {
                try {
                    String jsonResponse = new String(dataReceive, "UTF-8");
                    StreamResponse response = GsonUtils.deserialize(jsonResponse, StreamResponse.class);

                    if (response != null) {
                        // Any control message that parses counts as the reply the five-second
                        // check waits for.
                        this.responseTime = (new Date()).getTime();
                        if (response.bitrate != null) {
                            this.updateBitrate(response.bitrate.intValue());
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.getMessage();
                    e.printStackTrace();
                }

            } else if (iType == 1) {
                // The cast is safe because the payload is at most 380 bytes. Example: a 300-byte
                // frame is stored as 0x01 0x2C followed by the frame, in ByteBuffer's default
                // big-endian order, which readDataLoop reads back with getShort.
                short length  = (short) data_Length;

                // Store the frame prefixed with its length for the playback thread
                ByteBuffer byteBuffer = ByteBuffer.allocate(length + 2);
                byteBuffer.putShort(length);
                byteBuffer.put(dataReceive);
                byteBuffer.flip();
                byte[] dataBlock = new byte[byteBuffer.remaining()];
                byteBuffer.get(dataBlock);
                byteBuffer.clear();
                this.tempDataAudio.write(dataBlock, dataBlock.length);

            }
        }

    }


    /**
     * Starts the playback thread on the first packet received, and again if the earlier thread has
     * ended; a thread that is still alive is reused.
     */
    private void initThreadReadData() {
        if (this.playbackReadData == null || !this.playbackReadData.isAlive()) {
            this.playbackReadData = new Thread(new ReadLoopTask(this, 2));
            this.playbackReadData.start();
        }
    }


    /**
     * Handles at most one frame per pass: it reads the two-byte length, then that many bytes,
     * decodes them and writes the PCM to the AudioTrack. A frame is read in the same pass that
     * status turns PLAYING, and also in the pass that drops status back to BUFFERING.
     */
    private void readDataLoop() {
        while (!this.interrupted) {
            try {
                // The value from checkSpace(false) is treated as the number of bytes waiting in
                // the queue.
                int bytesAvaliable = this.tempDataAudio.checkSpace(false);
                if (this.status == this.BUFFERING) {
                    // Example: with 40000 bytes waiting, playback starts in this pass; with 20000
                    // it keeps buffering and nothing is read.
                    if (bytesAvaliable >= 37600) {
                        this.status = this.PLAYING;
                    } else {
                        this.status = this.BUFFERING;
                    }
                }

                if (this.status == this.PLAYING) {
                    int byteRead = 0;
                    // Below 1128 bytes, the next pass sees BUFFERING again, so playback then waits
                    // until 37600 bytes have built up.
                    if (bytesAvaliable < 1128) {
                        this.status = this.BUFFERING;
                    }

                    if (bytesAvaliable > 0) {
                        this.tempDataAudio.read(this.lengthInBytes, 2);
                        ByteBuffer tempBuffer = ByteBuffer.allocate(2);
                        tempBuffer.put(this.lengthInBytes);
                        tempBuffer.flip();
                        short length  = tempBuffer.getShort();
                        // handleConnectCompleted never writes a length above 380, so a larger
                        // value means the read position is off a prefix; the queue is then dropped
                        // and buffering starts over.
                        if (length <= 380) {
                            this.tempDataAudio.read(this.dataAudio, length);
                            ByteBuffer byteBuffer = ByteBuffer.wrap(this.dataAudio);
                            byteBuffer.get(this.audioData, 0, length);
                            byteRead = this.aacDecoder.decodeFrame(this.audioData, this.outData, length);
                            if (byteRead > 0) {
                                // In streaming mode this write blocks until the track takes the
                                // data, which paces the loop to playback speed.
                                this.audioTrack.write(this.outData, 0, byteRead);
                            }
                        } else {
                            this.status = this.BUFFERING;
                            this.tempDataAudio.reset();
                        }
                    } else {
                        this.tempDataAudio.reset();
                    }
                }

            } catch (Exception e) {
                // Any failure while reading or decoding drops the queued audio and goes back to
                // buffering instead of ending the loop.
                this.status = this.BUFFERING;
                this.tempDataAudio.reset();
                e.printStackTrace();
            }

            if (this.interrupted) {
                // The decoder is closed only here, so getStatus reports false only after the loop
                // has exited. The audio output is released here too, as a failed connection ends
                // the loop without closeThreadReceive.
                this.status = this.STOP;
                this.aacDecoder.close();
                this.audioTrack.release();
                Thread.currentThread().interrupt();
                break;
            }
        }
    }


    @Override
    public void onCloseConnect(String message) {
        if (this.streamListener != null) {
            this.streamListener.onCloseConnect(message);
        }
        closeThreadReceive();
        onDisconnectStream();
    }

    @Override
    public void onConnectFail() {
        this.interrupted = true;
        if (this.streamListener != null) {
            this.streamListener.onConnectFail();
        }
    }

    @Override
    public void onConnectSuccess() {
        if (this.streamListener != null) {
            this.streamListener.onConnectSuccess();
        }
    }

    /**
     * Needs setAuthorization to have run first, or socketClient is still null.
     */
    public void onDisconnectStream() {
        this.socketClient.disconnect();
    }

    @Override
    public void onReceiveData(ByteBuffer data) {
        // The playback thread is started before the packet is parsed, so it already exists when
        // the first audio is queued.
        initThreadReadData();
        this.handleConnectCompleted(data);
    }

    /**
     * Reconnects through the existing SocketClient, so setAuthorization must have run first.
     */
    public void onReconnectStream() {
        this.socketClient.scheduleConnect(5L);
    }

    /**
     * With the listener gone, the null checks skip every callback, including socketNull.
     */
    public void removeListener() {
        this.streamListener = null;
        if (this.socketClient != null) {
            this.socketClient.removeCloseDetectListener();
        }
    }

    /**
     * Rebuilds the encoder at the default 128000 and reallocates encodedData to the new encoder's
     * buffer size.
     */
    public void resetEncoder() {
        this.aacEncoder = new AACEncoder();
        this.aacEncoder.initLiveStream(128000, 44100, 2);
        this.encodedData = new byte[this.aacEncoder.getBufferSize()];
    }

    byte[] encodedData;

    /**
     * Builds a packet of type byte 1, an 8-byte timestamp, then the encoded frame; for example, a
     * 300-byte frame gives a 309-byte packet. With no socket, the frame is dropped and the
     * listener's socketNull is called.
     */
    public void sendAudioToSocket(byte[] outEncodeData, long timeStampSending) {
        int size = this.aacEncoder.encodeFrame(outEncodeData, this.encodedData);
        short length = (short) (9 + size);
        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.put((byte)1);
        byteBuffer.putLong(timeStampSending);
        byteBuffer.put(this.encodedData, 0, size);

        byteBuffer.flip();
        byte[] array = new byte[length];
        byteBuffer.get(array);
        byteBuffer.clear();

        if (this.socketClient != null) {
            this.socketClient.sendData(array);
        } else if (this.streamListener != null) {
            this.streamListener.socketNull();
        }

    }


    /**
     * Wraps a request as a POST carrying the action, the stream name, and the JSON passed through
     * DigitalSignature.encryption under parameters.
     */
    private RequestPacket mainRequest(String action, String parameters) {
        RequestPacket requestPacket = new RequestPacket();
        requestPacket.method = "POST";
        requestPacket.setParam("action", action);
        requestPacket.setParam("streamName", this.nameStream);
        String encrypted = DigitalSignature.encryption(parameters);
        requestPacket.setParam("parameters", encrypted);
        return requestPacket;
    }


    /**
     * Sends a StreamDataRequest stamped with the current time in milliseconds under the given
     * action.
     */
    public void sendDataStream(String what) {
        StreamDataRequest data = new StreamDataRequest();
        data.streamId = this.nameStream;
        data.facebookId = this.facebookId;
        data.timestamp = (new Date()).getTime();

        String json = GsonUtils.serialize(data);

        sendRequestToSocket(mainRequest(what, json));
    }

    /**
     * Sends the same request as sendDataStream, then after 5000 ms reports delayed: true if no
     * JSON reply came, otherwise whether the reply came more than 5000 ms after sending. Example:
     * sent at 1000 and answered at 2200 gives 1200 ms, so false.
     */
    public void sendDataStreamSendWithCallback(String what, final Send5SecondListener listener) {
        this.responseTime = 0L;
        this.sendTime = (new Date()).getTime();
        CountDownTimer countDownTimer = new CountDownTimer(5000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    if (LiveStreamClient.this.responseTime != 0L && LiveStreamClient.this.sendTime != 0L) {
                        listener.send5Second(LiveStreamClient.this.responseTime - LiveStreamClient.this.sendTime > 5000L);
                    }

                    if (LiveStreamClient.this.sendTime != 0L && LiveStreamClient.this.responseTime == 0L) {
                        listener.send5Second(true);
                    }
                }

                // The next call resets responseTime before it sends, so a reply that arrives after
                // this point is not counted.
                LiveStreamClient.this.responseTime = 0L;
                LiveStreamClient.this.sendTime = 0L;
            }
        };
        countDownTimer.start();
        StreamDataRequest data = new StreamDataRequest();
        data.streamId = this.nameStream;
        data.facebookId = this.facebookId;
        data.timestamp = (new Date()).getTime();
        String json = GsonUtils.serialize(data);

        sendRequestToSocket(mainRequest(what, json));
    }



    /**
     * Sends the fixed DONOTHING action, carrying only the stream name and id.
     */
    public void sendDoNothing() {
        DoNothingRequest data = new DoNothingRequest();
        data.streamId = this.nameStream;
        data.facebookId = this.facebookId;

        String json = GsonUtils.serialize(data);

        RequestPacket requestPacket = mainRequest("DONOTHING", json);


        sendRequestToSocket(requestPacket);
    }

    /**
     * Sends an MCRequest holding only the stream name and id, under the given action.
     */
    public void sendMC(String what) {

        MCRequest data = new MCRequest();
        data.streamId = this.nameStream;
        data.facebookId = this.facebookId;

        String json = GsonUtils.serialize(data);

        RequestPacket requestPacket = this.mainRequest(what, json);


        sendRequestToSocket(requestPacket);
    }


    /**
     * Frames each control request as type byte 0 followed by the UTF-8 JSON of the RequestPacket;
     * for example, 200 bytes of JSON give a 201-byte packet. If encoding fails, the payload stays
     * empty and a 1-byte packet is sent. Unlike audio, nothing is reported when there is no
     * socket.
     */
    public void sendRequestToSocket(RequestPacket requestPacket) {
        byte[] dataByteRequest = new byte[0];

        try {
            String json = GsonUtils.serialize(requestPacket);
            dataByteRequest = json.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        short length = (short) (1 + dataByteRequest.length);

        ByteBuffer byteBuffer = ByteBuffer.allocate(length);
        byteBuffer.put((byte)0);

        byteBuffer.put(dataByteRequest);
        byteBuffer.flip();

        byte[] array = new byte[byteBuffer.remaining()];
        byteBuffer.get(array);
        byteBuffer.clear();

        if (this.socketClient != null) {
            this.socketClient.sendData(array);
        }
    }


    @SuppressLint("StaticFieldLeak")
    public void setAuthorization(String authorization, String faceBookID, String stringStreamingVideoUrl, int portStreamingVideoUrl) {
        SocketClient socketClient = new SocketClient(this, stringStreamingVideoUrl, portStreamingVideoUrl);
        this.socketClient = socketClient;
        this.nameStream = authorization;
        this.facebookId = faceBookID;
        this.interrupted = false;
        if (this.status == this.STOP) {
            this.status = this.BUFFERING;
            this.aacDecoder = new AACDecoder();
            this.aacDecoder.init();
            this.audioTrack = new AudioTrack(3, 44100, 12, 2, 4096, 1);
            this.audioTrack.play();
        }
        this.socketClient.connect();
    }

    /**
     * Replaces the encoder with one at the given bitrate, and reallocates the buffer because its
     * size comes from the encoder.
     */
    public void updateBitrate(int bitrate) {
        this.aacEncoder = new AACEncoder();
        this.aacEncoder.initLiveStream(bitrate, 44100, 2);
        this.encodedData = new byte[this.aacEncoder.getBufferSize()];
    }

    /**
     * Receives the socket callbacks this client forwards, plus socketNull when audio is sent
     * before a socket exists.
     */
    public interface StreamListener {
        void onCloseConnect(String message);

        void onConnectFail();

        void onConnectSuccess();

        void socketNull();
    }

    /**
     * delayed is true when no reply came, or when the reply came more than 5000 ms after sending.
     */
    public interface Send5SecondListener {
        void send5Second(boolean delayed);
    }
}
