/*
 * Bundles local path info, two Recording references and a Song for one session.
 */
package model;

public final class RecordingSession {

    public LocalPathInfo localPathInfo;
    public Recording recordingModel;
    public Recording newRecording;
    public Song songModel;
}
