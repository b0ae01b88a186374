/* Agora stand-in: a plain stand-in for the Agora RTC SDK (io.agora.rtc2), whose engine is a native library that
 * cannot load here. It keeps the calls' state, joins channels in this process and reports joins and leaves; no
 * audio or video flows. Only the members the SDK calls. */
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import io.agora.rtc2.audio.AudioTrackConfig;
import io.agora.rtc2.video.BeautyOptions;
import io.agora.rtc2.video.SegmentationProperty;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoDenoiserOptions;
import io.agora.rtc2.video.VideoEncoderConfiguration;
import io.agora.rtc2.video.VirtualBackgroundSource;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtcEngine {
    /** The channels joined in this process, by name: the engines in each. */
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channel;
    private int uid;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private boolean audioEnabled;
    private boolean videoEnabled;
    private boolean publishingCamera;
    private boolean virtualBackground;
    private int nextTrackId;
    private IAudioFrameObserver audioFrameObserver;
    private ChannelMediaOptions mediaOptions = new ChannelMediaOptions();

    private RtcEngine(RtcEngineConfig config) {
        this.handler = config.mEventHandler;
    }

    public static synchronized RtcEngine create(RtcEngineConfig config) {
        return new RtcEngine(config);
    }

    /** Frees the native engine in the SDK; here each engine's state goes with its object. */
    public static synchronized void destroy() { }

    private void post(Runnable event) {
        if (handler != null) main.post(event);
    }

    /**
     * The token is not checked and the join always returns 0 in this stub, and every member
     * already in the channel is reported by onUserJoined whatever its role, unlike Agora, where in
     * live broadcasting only hosts are reported.
     */
    public int joinChannel(String token, String channelName, int uid, ChannelMediaOptions options) {
        synchronized (CHANNELS) {
            this.channel = channelName;
            this.uid = uid;
            this.mediaOptions = options;
            List<RtcEngine> members = CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>());
            post(() -> handler.onJoinChannelSuccess(channelName, uid, 0));
            for (RtcEngine other : members) {
                int otherUid = other.uid;
                post(() -> handler.onUserJoined(otherUid, 0));
                other.post(() -> other.handler.onUserJoined(uid, 0));
            }
            members.add(this);
        }
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) return 0;
            List<RtcEngine> members = CHANNELS.get(channel);
            if (members != null) {
                members.remove(this);
                int leaving = uid;
                for (RtcEngine other : members) other.post(() -> other.handler.onUserOffline(leaving, 0));
            }
            channel = null;
        }
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        mediaOptions = options;
        if (options.clientRoleType != null) clientRole = options.clientRoleType;
        boolean camera = options.publishCameraTrack != null && options.publishCameraTrack && videoEnabled;
        if (camera != publishingCamera) {
            publishingCamera = camera;
            synchronized (CHANNELS) {
                List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
                if (members != null) {
                    for (RtcEngine other : members) {
                        if (other != this) {
                            other.post(() -> other.handler.onRemoteVideoStateChanged(uid, camera ? 1 : 0, 0, 0));
                        }
                    }
                }
            }
        }
        return 0;
    }

    public int setClientRole(int role, ClientRoleOptions options) { clientRole = role; return 0; }

    public int setClientRole(int role) { clientRole = role; return 0; }

    public int enableAudio() { audioEnabled = true; return 0; }

    public int disableAudio() { audioEnabled = false; return 0; }

    public int enableVideo() { videoEnabled = true; return 0; }

    public int disableVideo() { videoEnabled = false; return 0; }

    /**
     * userInfo is left unfilled in this stub, unlike Agora, which writes the user's uid and
     * account into it; only the return of 0 or -1 says whether the uid is in the channel.
     */
    public int getUserInfoByUid(int uid, UserInfo userInfo) {
        synchronized (CHANNELS) {
            List<RtcEngine> members = channel == null ? null : CHANNELS.get(channel);
            if (members != null) for (RtcEngine m : members) if (m.uid == uid) return 0;
        }
        return -1;
    }

    public int createCustomAudioTrack(Constants.AudioTrackType type, AudioTrackConfig config) { return nextTrackId++; }

    public int destroyCustomAudioTrack(int trackId) { return 0; }

    /**
     * The observer is kept but never called in this stub, unlike Agora, which hands it audio
     * frames.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) { audioFrameObserver = observer; return 0; }

    /**
     * The frame is dropped in this stub; Agora sends it on the custom track.
     */
    public int pushExternalAudioFrame(ByteBuffer data, long timestamp, int sampleRate, int channels,
                                      Constants.BytesPerSample bytesPerSample, int trackId) {
        return 0;
    }

    public long getCurrentMonotonicTimeInMs() { return SystemClock.elapsedRealtime(); }

    public int enableVirtualBackground(boolean enabled, VirtualBackgroundSource source, SegmentationProperty property) {
        virtualBackground = enabled;
        return 0;
    }

    public int setChannelProfile(int profile) { return 0; }

    public int setDefaultAudioRoutetoSpeakerphone(boolean speaker) { return 0; }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }

    public int setAudioProfile(int profile, int scenario) { return 0; }

    public int adjustPlaybackSignalVolume(int volume) { return 0; }

    public int setMixedAudioFrameParameters(int sampleRate, int channels, int samplesPerCall) { return 0; }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) { return 0; }

    public int setRemoteDefaultVideoStreamType(Constants.VideoStreamType type) { return 0; }

    public int setRemoteVideoStreamType(int uid, Constants.VideoStreamType type) { return 0; }

    public int setDualStreamMode(Constants.SimulcastStreamMode mode) { return 0; }

    public int setupRemoteVideo(VideoCanvas canvas) { return 0; }

    public int setupLocalVideo(VideoCanvas canvas) { return 0; }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) { return 0; }

    public int setVideoDenoiserOptions(boolean enabled, VideoDenoiserOptions options) { return 0; }
}
