/*
 * Holds song upload data. pitchShift starts at 0, while every other field starts as null.
 */
package messages;

import java.util.ArrayList;

public final class SongUploadRequest extends GiftListRequest {
    public ArrayList<String> contents;
    public String songName;
    public String version;
    public String videoId;
    public Long pitchShift = 0L;
}
