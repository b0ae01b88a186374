/*
 * Serializable song record with ids, URLs, counters, lyrics and playback status. equals prefers
 * the numeric _id and falls back to videoId only when this _id is 0. hashCode derives from _id
 * alone. dateTime goes through a custom Gson adapter.
 */
package model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.JsonAdapter;

import zalroria.ikara.nativelib.livestream.utils.GsonUtils;

public final class Song implements Serializable {

    /**
     * A fixed serialVersionUID keeps earlier serialized Song objects readable while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = -2967019260671369954L;

    /**
     * Values for status, which starts at NORMAL (0).
     */
    public static final int NORMAL = 0;
    public static final int ADDTOPLAYLIST = 2;
    public static final int QUEUE = 3;
    public static final int PREPARE = 4;
    public static final int READY = 5;
    public static final int STOP = 6;
    public long _id;
    public String firebaseId;
    public String videoId;
    public String key;
    public String songName;
    public String singerName;
    public String songUrl;
    /**
     * Gson reads and writes this field through GsonUtils.DateTimeAdapter instead of its default
     * long handling.
     */
    @JsonAdapter(GsonUtils.DateTimeAdapter.class)
    public long dateTime = 0;
    public long viewCounter;
    public long numberOfLyrics;
    public User owner;
    public User owner2;
    public String originalSongUrl;
    public String localSongUrl;
    public String videoUrl;
    public String thumbnailUrl;
    public String mp4link;
    public String singType;
    public String approvedLyric;
    public int status = 0;
    public int counter = 0;
    public int duration = 0;
    public int likeCounter = 0;
    public int dislikeCounter = 0;
    public long pitchShift = 0;
    public long dateTimeUpdatePosition;
    public List<Lyric> lyrics;
    public Lyric selectedLyric;
    /**
     * New songs start with vip set to true.
     */
    public boolean vip = true;
    public Long bpm;
    public boolean isStream;
    /**
     * Progress of the beat download for this song, as the download flow reports it.
     */
    public int percentOfVideo;

    /**
     * A non-zero _id decides alone: 5 against 5 gives true, and 5 against 6 gives false even with
     * matching videoIds. When this _id is 0, both videoIds must be non-null and equal. Any
     * exception is caught and gives false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            if (obj instanceof Song) {
                if (this._id != 0) {
                    return this._id == ((Song) obj)._id;
                } else if (this.videoId != null && ((Song) obj).videoId != null) {

                    if (this.videoId.compareTo(((Song) obj).videoId) == 0)
                        return true;
                }
            }
        }catch (Exception e) {}
        return false;
    }

    /**
     * Same formula as Long.hashCode: _id 5 gives 5, and _id 2^32 gives 1, because the high and low
     * 32 bits are XORed.
     */
    @Override
    public int hashCode() {
        // Songs with _id 0 share one hash, so songs matched by videoId fall in the same bucket.
        return (int) (_id ^ (_id >>> 32));
    }
}
