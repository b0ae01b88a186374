/*
 * Groups a Recording with its Song and User in three public fields.
 */
package model;

public final class RecordingEntry {
    public Recording recording;
    public Song song;
    public User user;
}
