/*
 * Serializable, Cloneable recording record with song, lyric, owners, media URLs, scores, ratings
 * and processing state. Transient fields such as rotate, contestStatus, isConvertToMp4, the video
 * size fields and images are skipped by Java serialization. After deserialization they come back
 * as 0, null or false. Equality uses recordingId when this object has one, otherwise _id. clone
 * returns a shallow copy.
 */
package model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import effect.EffectSettings;

public final class Recording implements Serializable, Cloneable {
    //region : constant and variables
    public static final String HEADSET = "HEADSET";
    public static final String NOHEADSET = "NOHEADSET";
    public static final String AUDIO_RECORDINGTYPE = "AUDIO";

    public String recordingId;
    public Long _id;
    public String key;
    public Song song;
    public Lyric lyric;
    public Long score;
    public Long noLike;
    public Long noComment;
    public Long featCounter;
    public Long viewCounter;
    public Long rank;
    public String rankType;
    public Long finalRank;
    public Date recordingTime;
    public User owner;
    public User owner2;
    public String ownerId;
    public String recordingType;
    public int playWithMusic;
    public Long recordingIdNumber;
    public String originalRecording;
    public String onlineRecordingUrl;
    public String mixedRecordingVideoUrl;
    public String lowMixRecordingVideoUrl;
    public String onlineVideoUrl;
    public String prize;
    public String performanceType;
    public String onlineVocalUrl;
    public String onlineMp3Recording = null;
    public String thumbnailImageUrl = null;
    public String selectedLyric;
    public Long bpm;
    public String language;
    public transient int rotate;
    public transient String contestStatus;
    public String message;
    public String note;
    public int status;
    public String trendStatus;
    public String deviceName;
    public String recordDevice;
    public Long recordingIDLocal;
    public transient boolean isConvertToMp4 = false;

    public Long scorePlus;
    public int bitRate;
    public int noChannels;
    public Boolean isProcessedAI;

    public String sex;

    public Long statusOfProcessing;
    public Boolean isExistVipRecording;
    public Boolean existOriginalVipRecording;
    /**
     * New recordings start with privacyLevel "PUBLIC".
     */
    public String privacyLevel = "PUBLIC";

    public Long onlineId;

    public Float avgRating;
    public Long totalRating;
    public Long ratingCount;
    public Long theVoiceId;
    public Integer yourRating;
    public String yourName;

    public Long lyricDelay;

    public Long giftScore;
    public SuggestInfo suggestInfor;
    public boolean isLiked;

    public transient int widthVideo;
    public transient int heighVideo;
    public transient ArrayList<String> images;

    public EffectSettings newEffects;

    public boolean newRecordTech;

    //endregion

    //region : override methods for object
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof Recording) {
            if (this.recordingId != null) {
                return this.recordingId.equals(((Recording) obj).recordingId);
            } else if (this._id != null) {
                return this._id.equals(((Recording) obj)._id);
            }
        }

        return false;
    }

    /**
     * Object.clone copies field references. song, lyric, owner, owner2, recordingTime, images,
     * newEffects and suggestInfor are shared with the original. CloneNotSupportedException cannot
     * arise because the class implements Cloneable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }
    //endregion
}
