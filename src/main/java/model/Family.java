/*
 * Serializable family record with identity, level and its score bounds, member limits and counts,
 * owner, sub-leader ids, status and a LiveRoom. Every numeric field is a boxed type, so any of
 * them may be null.
 */
package model;

import java.io.Serializable;
import java.util.List;

public final class Family implements Serializable {

    public Long id;
    public String name;
    public Long level;
    public String levelColor;
    public String description;
    public String thumbnail;
    public User owner;
    public List<String> subLeadersId;

    public Integer uid;
    public Long maxMember;
    public Long maxSubLeader;
    public Long totalMember;
    public Long totalScore;
    public Long rank;
    public Long noRecording;

    public Long minScoreOfCurrentLevel;
    public Long minScoreOfNextLevel;

    public String message;

    public String status;
    public LiveRoom liveRoom;

    public Family() {
    }
}
