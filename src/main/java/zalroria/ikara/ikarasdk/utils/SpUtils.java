/*
 * One private SharedPreferences file, whose getters each supply their own default while a key is
 * absent, so any setting can be read before it was ever written. Setters write through apply,
 * which updates the shared in-memory values at once and saves to disk in the background. Objects,
 * lists and maps are kept as Gson JSON text and parsed anew on each read, so changes to a returned
 * object stay unsaved until it goes back through its setter. The static context must be set before
 * the no-argument constructor is used.
 */
package zalroria.ikara.ikarasdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import model.LatencyInfo;
import pattern.YPatternRequest;

/**
 * The settings the SDK keeps in SharedPreferences: language, role, latency, the processing and log
 * flags, the effect values and the caches of server data. Every instance reads and writes the same
 * file, so a value set through one instance is seen by all.
 */
public class SpUtils {
    private static final String PREFS_NAME = "ikara_sdk_settings";
    /**
     * Fallback for getPlatform, used only while no platform has been stored.
     */
    private static final String PLATFORM = "ANDROID";

    /**
     * Renaming a key makes values saved under the old name unreadable, and each key must keep the
     * value type its setter writes.
     */
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LOCALE_STRING = "locale_string";
    private static final String KEY_VERSION = "version";
    private static final String KEY_ROLE_USER = "role_user";
    private static final String KEY_TOKEN_WEB_VIEW = "token_web_view";
    private static final String KEY_LATENCY_INFO = "latency_info";
    private static final String KEY_GET_ANDROID_LATENCY = "get_android_latency";
    private static final String KEY_PROCESS_RECORDING = "process_recording";
    private static final String KEY_LOG_CAT_IN_DEV = "log_cat_in_dev";
    private static final String KEY_EAR_BACK_USER = "ear_back_user";
    private static final String KEY_BEAT_VOLUME = "beat_volume";
    private static final String KEY_VOCAL_VOLUME = "vocal_volume";
    private static final String KEY_PRESET_SELECTED = "preset_selected";
    private static final String KEY_ECHO = "echo_sp_value";
    private static final String KEY_DELAY = "delay_sp_value";
    private static final String KEY_BASS = "bass_sp_value";
    private static final String KEY_TREBLE = "treble_sp_value";
    private static final String KEY_SOUND_RATIO = "sound_ratio";
    private static final String KEY_SAMPLE_RATE_FROM_SERVER = "sample_rate_from_server";
    private static final String KEY_CHANNEL_COUNT_FROM_SERVER = "channel_count_from_server";
    private static final String KEY_STREAM_TYPE_FROM_SERVER = "stream_type_from_server";
    private static final String KEY_VIDEO_WIDTH = "video_width";
    private static final String KEY_VIDEO_HEIGHT = "video_height";
    private static final String KEY_USING_CAMERA = "using_camera";
    private static final String KEY_STICKER_DEEPAR_ID = "sticker_deepar_id";
    private static final String KEY_ARRAY_STICKER = "array_sticker";
    private static final String KEY_ARRAY_FILTER = "array_filter";
    private static final String KEY_ARRAY_BEAUTY = "array_beauty";
    private static final String KEY_DEEPAR_DATA_VERSION = "deepar_data_version";
    private static final String KEY_VIRTUAL_SELECTED = "virtual_selected";
    private static final String KEY_LIVE_ROOM_SERVICE_DESTROY = "live_room_service_destroy";
    private static final String KEY_Y_PATTERN_REQUEST = "y_pattern_request";
    private static final String KEY_HASH_MAP_MP4_LINK = "hash_map_mp4_link";

    /** Set by AppComponentHolder.init, so that the no-argument constructor has a context. */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Used for the JSON-stored values: latency info, pattern requests and mp4 links.
     */
    private final Gson gson = new Gson();

    /**
     * Keeps the application context when there is one, so the static field holds no activity; call
     * it before any code uses new SpUtils() with no argument.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public SpUtils() {
        // Relies on appContext: if neither init nor the context constructor has run, the null
        // context makes the delegated constructor throw a NullPointerException.
        this(appContext);
    }

    public SpUtils(Context context) {
        // Same fallback as init: the application context when the given context has one, otherwise
        // the context itself.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The first instance made with a context also fills the static context, so later
        // no-argument instances work even without init; a later context does not replace it.
        if (appContext == null) {
            appContext = this.context;
        }
    }

    // Identity sent with every request

    /**
     * The user id the host gives with the device info; until it gives one, the Android id, or a
     * random id kept in the settings when the platform gives none.
     */
    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        // A stored id wins, whether set by setDeviceId or by an earlier call here.
        String saved = prefs.getString(KEY_DEVICE_ID, null);
        if (saved != null) return saved;
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The platform may give no Android id; a random UUID is used instead, and storing it next
        // keeps every later call returning that same id rather than a new one each time.
        if (id == null || id.isEmpty()) id = UUID.randomUUID().toString();
        prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        return id;
    }

    public void setDeviceId(String deviceId) {
        // Passing null removes the key, so the next getDeviceId reads the Android id again.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    /** The platform the host gives with the device info, "ANDROID" until then. */
    public String getPlatform() {
        return prefs.getString(KEY_PLATFORM, PLATFORM);
    }

    public void setPlatform(String platform) {
        prefs.edit().putString(KEY_PLATFORM, platform).apply();
    }

    /** The package the host gives with the device info; until then the host app's own (the SDK runs inside it). */
    public String getPackageName() {
        // The fallback is read from the context on each call, so until a value is stored it
        // matches the running app.
        return prefs.getString(KEY_PACKAGE_NAME, context.getPackageName());
    }

    public void setPackageName(String packageName) {
        prefs.edit().putString(KEY_PACKAGE_NAME, packageName).apply();
    }

    public String getLanguage() {
        // Defaults to "vi", the language LanguageUtils.checkLanguage also falls back to.
        return prefs.getString(KEY_LANGUAGE, "vi");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(KEY_LANGUAGE, language).apply();
    }

    public String getLocaleString() {
        // Null until set, and LanguageUtils.setLanguageApp then returns its context unchanged.
        return prefs.getString(KEY_LOCALE_STRING, null);
    }

    public void setLocaleString(String localeString) {
        prefs.edit().putString(KEY_LOCALE_STRING, localeString).apply();
    }

    public String getVersion() {
        return prefs.getString(KEY_VERSION, null);
    }

    public void setVersion(String version) {
        prefs.edit().putString(KEY_VERSION, version).apply();
    }

    public String getRoleUser() {
        // Null until set; MessageUtils.toastRoleTester shows its toasts whenever the stored role
        // differs from RoleConstants.USER.
        return prefs.getString(KEY_ROLE_USER, null);
    }

    public void setRoleUser(String roleUser) {
        prefs.edit().putString(KEY_ROLE_USER, roleUser).apply();
    }

    public String getTokenWebView() {
        // Empty string, not null, until a token is stored.
        return prefs.getString(KEY_TOKEN_WEB_VIEW, "");
    }

    public void setTokenWebView(String tokenWebView) {
        prefs.edit().putString(KEY_TOKEN_WEB_VIEW, tokenWebView).apply();
    }

    // Latency

    public LatencyInfo getLatencyInfo() {
        String json = prefs.getString(KEY_LATENCY_INFO, null);
        // Null when nothing is stored; malformed JSON makes Gson throw rather than return null.
        return json == null ? null : gson.fromJson(json, LatencyInfo.class);
    }

    public void setLatencyInfo(LatencyInfo latencyInfo) {
        // Null removes the key, after which getLatencyInfo returns null and getLatency returns 0.
        prefs.edit().putString(KEY_LATENCY_INFO, latencyInfo == null ? null : gson.toJson(latencyInfo)).apply();
    }

    /** Stores the latencies the server gave for this device. */
    public void setLatency(LatencyInfo latencyInfo) {
        // Same effect as setLatencyInfo; both names write the one key.
        setLatencyInfo(latencyInfo);
    }

    /**
     * The latency in ms to apply now: the headset value while a headset is plugged in, else the
     * device's default; 0 while the server has given none.
     */
    public long getLatency() {
        // Reads and parses the stored JSON on every call, so a new setLatency takes effect on the
        // next call.
        LatencyInfo info = getLatencyInfo();
        if (info == null) return 0L;
        // The headset check also runs each call: with latencyPlug 120 and latencyDefault 200, it
        // gives 120 while isHeadsetPlug reports true and 200 once it reports false.
        return UtilsProvider.getHeadsetUtils().isHeadsetPlug(context) ? info.getLatencyPlug() : info.getLatencyDefault();
    }

    public boolean isGetAndroidLatency() {
        return prefs.getBoolean(KEY_GET_ANDROID_LATENCY, false);
    }

    public void setGetAndroidLatency(boolean getAndroidLatency) {
        prefs.edit().putBoolean(KEY_GET_ANDROID_LATENCY, getAndroidLatency).apply();
    }

    // Flags the host app sets

    public boolean isProcessRecording() {
        return prefs.getBoolean(KEY_PROCESS_RECORDING, false);
    }

    public void setProcessRecording(boolean processRecording) {
        prefs.edit().putBoolean(KEY_PROCESS_RECORDING, processRecording).apply();
    }

    public boolean isLogCatInDev() {
        return prefs.getBoolean(KEY_LOG_CAT_IN_DEV, false);
    }

    public void setLogCatInDev(boolean logCatInDev) {
        prefs.edit().putBoolean(KEY_LOG_CAT_IN_DEV, logCatInDev).apply();
    }

    // Effect values

    public boolean getEarBackUser() {
        return prefs.getBoolean(KEY_EAR_BACK_USER, false);
    }

    public void setEarBackUser(boolean earBackUser) {
        prefs.edit().putBoolean(KEY_EAR_BACK_USER, earBackUser).apply();
    }

    public int getBeatVolume() {
        // Effect getters fall back to their own defaults until first written: volumes 100, preset
        // 1, echo and delay 80, bass and treble 20, sound ratio 1. The setters store any value as
        // given, with no range check here.
        return prefs.getInt(KEY_BEAT_VOLUME, 100);
    }

    public void setBeatVolume(int beatVolume) {
        prefs.edit().putInt(KEY_BEAT_VOLUME, beatVolume).apply();
    }

    public int getVocalVolume() {
        return prefs.getInt(KEY_VOCAL_VOLUME, 100);
    }

    public void setVocalVolume(int vocalVolume) {
        prefs.edit().putInt(KEY_VOCAL_VOLUME, vocalVolume).apply();
    }

    public int getPresetSelected() {
        return prefs.getInt(KEY_PRESET_SELECTED, 1);
    }

    public void setPresetSelected(int presetSelected) {
        prefs.edit().putInt(KEY_PRESET_SELECTED, presetSelected).apply();
    }

    public int getEchoSPValue() {
        return prefs.getInt(KEY_ECHO, 80);
    }

    public void setEchoSPValue(int value) {
        prefs.edit().putInt(KEY_ECHO, value).apply();
    }

    public int getDelaySPValue() {
        return prefs.getInt(KEY_DELAY, 80);
    }

    public void setDelaySPValue(int value) {
        prefs.edit().putInt(KEY_DELAY, value).apply();
    }

    public int getBassSPValue() {
        return prefs.getInt(KEY_BASS, 20);
    }

    public void setBassSPValue(int value) {
        prefs.edit().putInt(KEY_BASS, value).apply();
    }

    public int getTrebleSPValue() {
        return prefs.getInt(KEY_TREBLE, 20);
    }

    public void setTrebleSPValue(int value) {
        prefs.edit().putInt(KEY_TREBLE, value).apply();
    }

    public float getSoundRatio() {
        // A value stored under this key by another put method would make getFloat throw
        // ClassCastException, so only setSoundRatio may write it.
        return prefs.getFloat(KEY_SOUND_RATIO, 1f);
    }

    public void setSoundRatio(float soundRatio) {
        prefs.edit().putFloat(KEY_SOUND_RATIO, soundRatio).apply();
    }

    // Audio and video settings from the server

    public long getSampleRateFromServer() {
        // Server audio values are stored as longs, defaulting to 44100, 2 and 0 until saved;
        // reading one with getInt would throw ClassCastException.
        return prefs.getLong(KEY_SAMPLE_RATE_FROM_SERVER, 44100L);
    }

    public void setSampleRateFromServer(long sampleRate) {
        prefs.edit().putLong(KEY_SAMPLE_RATE_FROM_SERVER, sampleRate).apply();
    }

    public long getChannelCountFromServer() {
        return prefs.getLong(KEY_CHANNEL_COUNT_FROM_SERVER, 2L);
    }

    public void setChannelCountFromServer(long channelCount) {
        prefs.edit().putLong(KEY_CHANNEL_COUNT_FROM_SERVER, channelCount).apply();
    }

    public long getStreamTypeFromServer() {
        return prefs.getLong(KEY_STREAM_TYPE_FROM_SERVER, 0L);
    }

    public void setStreamTypeFromServer(long streamType) {
        prefs.edit().putLong(KEY_STREAM_TYPE_FROM_SERVER, streamType).apply();
    }

    public long getVideoWidth() {
        // Defaults to 720 by 1280 until the server's size is stored.
        return prefs.getLong(KEY_VIDEO_WIDTH, 720L);
    }

    public void setVideoWidth(long videoWidth) {
        prefs.edit().putLong(KEY_VIDEO_WIDTH, videoWidth).apply();
    }

    public long getVideoHeight() {
        return prefs.getLong(KEY_VIDEO_HEIGHT, 1280L);
    }

    public void setVideoHeight(long videoHeight) {
        prefs.edit().putLong(KEY_VIDEO_HEIGHT, videoHeight).apply();
    }

    // Camera and effects

    public boolean isUsingCamera() {
        return prefs.getBoolean(KEY_USING_CAMERA, false);
    }

    public void setUsingCamera(boolean usingCamera) {
        prefs.edit().putBoolean(KEY_USING_CAMERA, usingCamera).apply();
    }

    public String getStickerDeepArId() {
        // Empty string until set, like the sticker list, while the filter and beauty lists default
        // to null, so callers must check each for its own empty value.
        return prefs.getString(KEY_STICKER_DEEPAR_ID, "");
    }

    public void setStickerDeepArId(String stickerDeepArId) {
        prefs.edit().putString(KEY_STICKER_DEEPAR_ID, stickerDeepArId).apply();
    }

    public String getArrayStickerString() {
        return prefs.getString(KEY_ARRAY_STICKER, "");
    }

    public void setArrayStickerString(String json) {
        prefs.edit().putString(KEY_ARRAY_STICKER, json).apply();
    }

    public String getArrayFilterString() {
        return prefs.getString(KEY_ARRAY_FILTER, null);
    }

    public void setArrayFilterString(String json) {
        prefs.edit().putString(KEY_ARRAY_FILTER, json).apply();
    }

    public String getArrayBeautyString() {
        return prefs.getString(KEY_ARRAY_BEAUTY, null);
    }

    public void setArrayBeautyString(String json) {
        prefs.edit().putString(KEY_ARRAY_BEAUTY, json).apply();
    }

    public int getDeepArDataVersion() {
        return prefs.getInt(KEY_DEEPAR_DATA_VERSION, 0);
    }

    public void setDeepArDataVersion(int version) {
        prefs.edit().putInt(KEY_DEEPAR_DATA_VERSION, version).apply();
    }

    public String getVirtualSelected() {
        return prefs.getString(KEY_VIRTUAL_SELECTED, "");
    }

    public void setVirtualSelected(String json) {
        prefs.edit().putString(KEY_VIRTUAL_SELECTED, json).apply();
    }

    public boolean getLiveRoomServiceDestroy() {
        return prefs.getBoolean(KEY_LIVE_ROOM_SERVICE_DESTROY, false);
    }

    public void setLiveRoomServiceDestroy(boolean destroyed) {
        // Kept in the file, so the flag outlives the process, unlike a field in memory; apply
        // saves it asynchronously.
        prefs.edit().putBoolean(KEY_LIVE_ROOM_SERVICE_DESTROY, destroyed).apply();
    }

    // Caches of server data

    public ArrayList<YPatternRequest> getYPatternRequest() {
        // Null, not an empty list, when nothing is stored.
        String json = prefs.getString(KEY_Y_PATTERN_REQUEST, null);
        if (json == null) return null;
        // The TypeToken carries the element type, so Gson builds YPatternRequest objects; given a
        // raw ArrayList class it would build generic maps instead.
        return gson.fromJson(json, new TypeToken<ArrayList<YPatternRequest>>() {}.getType());
    }

    public void setYPatternRequest(ArrayList<YPatternRequest> patterns) {
        // Serializes the whole list each time; null removes the key.
        prefs.edit().putString(KEY_Y_PATTERN_REQUEST, patterns == null ? null : gson.toJson(patterns)).apply();
    }

    /** Mp4 links by video id. */
    public HashMap<String, String> getHashMapMp4Link() {
        // Null, not an empty map, when nothing is stored; changes to the returned map are saved
        // only by passing it to setHashMapMp4Link.
        String json = prefs.getString(KEY_HASH_MAP_MP4_LINK, null);
        if (json == null) return null;
        return gson.fromJson(json, new TypeToken<HashMap<String, String>>() {}.getType());
    }

    public void setHashMapMp4Link(HashMap<String, String> links) {
        // Replaces the whole stored map; null removes it.
        prefs.edit().putString(KEY_HASH_MAP_MP4_LINK, links == null ? null : gson.toJson(links)).apply();
    }
}
