package messages;

/**
 * Describes the device's audio path so the server can answer with its latency settings.
 */
public final class AndroidLatencyRequest extends GiftListRequest {
    public Long bufferSize;
    public String buildId;
    public Long currentChannelCount;
    public Long currentSampleRate;
    public Long currentStreamType;
    public Long deviceChannelCount;
    public Long deviceSampleRate;
    public Long deviceStreamType;
    public String manufacturer;
    public String model;
    public String version;
    public String versionRelease;
}
