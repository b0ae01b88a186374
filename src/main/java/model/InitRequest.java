/*
 * Request payload bundling version, room, user and device data with language, text scale, pattern
 * requests and flags; it contains no logic.
 */
package model;

import java.util.ArrayList;

import pattern.YPatternRequest;

public final class InitRequest {

    public String version;
    public LiveRoom liveRoom;
    public User user;
    public DeviceInfo deviceInfo;

    public Boolean isHaveGame;

    public String tokenWebView;
    public String appLanguage;
    public Float textScaleFactor;
    public ArrayList<YPatternRequest> yTPatternRequests;
    public Boolean isOpenRoomLiveNew;

    public String currentLiveRoomPlayId;

}
