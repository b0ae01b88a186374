/*
 * Request payload for setting up a recording. It carries user, device, language and scale, local
 * and voice ids, flow and camera flags, the session being edited and camera effects. The primitive
 * boolean flags default to false.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import pattern.YPatternRequest;

public final class RecordSetupRequest {

    public String version;
    public User user;
    public String performanceType;
    public DeviceInfo deviceInfo;
    public String appLanguage;
    public Float textScaleFactor;

    public Long recordingIDLocal;
    public Long theVoiceId;

    public Boolean isRecordVideo;

    public ArrayList<YPatternRequest> yTPatternRequests;

    public boolean isOpenRecordNew;
    public boolean isUsingFrontCamera;
    public boolean isUsingFlutterPrepareRecord;
    public boolean isUsingFlutterEditRecord;
    public RecordingSession nativeEditRecordModel;

    public List<Effect> cameraEffects;
}
