/*
 * Serializable live room record holding identity, owner, family, access and privacy rules, counts,
 * scores, expiry and queue limit.
 */
package model;

import java.io.Serializable;

public final class LiveRoom implements Serializable {

    public Long id;
    public String domain;
    public Integer uid;
    public Boolean isJoinRoom;
    public String liveRoomId;
    public String name;
    public String thumbnail;
    public String description;
    public String type;
    public String backgroundType;
    public User owner;
    public String kind;
    public String status;
    public String password;
    public int port;

    public Long noOnlineMembers;
    public String onlineLiveRoomUrl;
    public boolean autoRenew;
    public Long totalGiftScore;
    public Long totalScore;
    public String collaboratorId;
    public String whoCanJoin;
    public String whoCanSing;
    public String privacyLevel;
    public String bulletin;

    public Long expiredDate;
    public Long queueLimit;
    public Family family;

    /**
     * isJoinRoom starts as false rather than null. Every other boxed field starts null.
     */
    public LiveRoom() {
        this.isJoinRoom = false;
    }

    /**
     * Compares id only, so rooms with the same id but different other fields count as equal. A
     * null id on this object throws NullPointerException when obj is a LiveRoom.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LiveRoom) {
            return id.equals(((LiveRoom) obj).id);
        }
        return false;
    }
}
