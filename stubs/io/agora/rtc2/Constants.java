/* Agora stand-in: a plain stand-in for the Agora RTC SDK (io.agora.rtc2), whose engine is a native library that
 * cannot load here. It keeps the calls' state, joins channels in this process and reports joins and leaves; no
 * audio or video flows. Only the members the SDK calls. */
package io.agora.rtc2;

public class Constants {
    public static final int AUDIENCE_LATENCY_LEVEL_ULTRA_LOW_LATENCY = 2;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int AUDIO_PROFILE_MUSIC_HIGH_QUALITY_STEREO = 5;
    public static final int AUDIO_SCENARIO_GAME_STREAMING = 3;

    public enum AudioTrackType { AUDIO_TRACK_MIXABLE, AUDIO_TRACK_DIRECT }

    public enum VideoStreamType { VIDEO_STREAM_HIGH, VIDEO_STREAM_LOW }

    public enum SimulcastStreamMode { AUTO_SIMULCAST_STREAM, DISABLE_SIMULCAST_STREAM, ENABLE_SIMULCAST_STREAM }

    public enum BytesPerSample { TWO_BYTES_PER_SAMPLE }

    public enum AudioScenario {
        DEFAULT(0), GAME_STREAMING(3);

        private final int value;

        AudioScenario(int value) { this.value = value; }

        public static int getValue(AudioScenario scenario) { return scenario.value; }
    }
}
