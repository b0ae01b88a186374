/*
 * Holds three latency values and the time they were last set, in epoch milliseconds. The
 * constructors differ in what they fill. The no-argument one zeroes everything, the three-argument
 * one stamps the current time, and the Parcel one restores the plug and default latencies plus the
 * timestamp. hardwareLatency has no setter, so it is assigned only by the three-argument
 * constructor.
 */
package model;

import android.os.Parcel;

import java.util.Date;

public final class LatencyInfo {

    private int latencyPlug;
    private int latencyDefault;
    private int hardwareLatency;
    private long lastUpdateTime;

    /**
     * lastUpdateTime is not assigned here and stays 0.
     */
    public LatencyInfo() {
        latencyPlug = 0;
        latencyDefault = 0;
        hardwareLatency = 0;
    }

    public LatencyInfo(int latencyPlug, int latencyDefault, int hardwareLatency) {
        this.latencyPlug = latencyPlug;
        this.latencyDefault = latencyDefault;
        this.hardwareLatency = hardwareLatency;

        // Uses Date.getTime(), which gives milliseconds since the epoch.
        Date date = new Date();
        this.lastUpdateTime = date.getTime();
    }

    /**
     * Reads an int, an int and a long, in that order. The parcel must have been written in the
     * same order, or the values shift. hardwareLatency is not read and stays 0.
     */
    public LatencyInfo(Parcel in) {
        this.latencyPlug = in.readInt();
        this.latencyDefault = in.readInt();
        this.lastUpdateTime = in.readLong();
    }

    @Override
    public String toString() {
        return "LatencyInfo{" +
                "latencyPlug=" + latencyPlug +
                ", latencyDefault=" + latencyDefault +
                ", hardwareLatency=" + hardwareLatency +
                ", lastUpdateTime=" + lastUpdateTime +
                '}';
    }

    public int getHardwareLatency() {
        return hardwareLatency;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public int getLatencyDefault() {
        return latencyDefault;
    }

    public int getLatencyPlug() {
        return latencyPlug;
    }

    /**
     * None of the setters update lastUpdateTime; callers must set it themselves.
     */
    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setLatencyDefault(int latencyDefault) {
        this.latencyDefault = latencyDefault;
    }

    public void setLatencyPlug(int latencyPlug) {
        this.latencyPlug = latencyPlug;
    }
}
