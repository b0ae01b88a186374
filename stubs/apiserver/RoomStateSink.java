/*
 * Replacement (REST server side): where the replacement REST server (ApiServer) reports the
 * room state a call changed, so the Firebase database replacement holds the same rooms.
 * NONE keeps the state in the REST server only.
 */
package apiserver;

import com.google.gson.JsonObject;

public interface RoomStateSink {
    /** The room's kind changed (changeTypeRoom). */
    void roomKind(long roomId, String kind);

    /** The room was renewed up to this time in ms (renewLiveRoom). */
    void roomExpiredDate(long roomId, long expiredDate);

    /**
     * A gift was sent in the room: sender is the user as the server answers it, with its
     * totalScore the sender's running gift score in this room; receiverScore is the receiver's
     * running score in this room.
     */
    void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore);

    /** Whether the room has lucky gifts left to take. */
    void roomLuckyGift(long roomId, boolean hasLuckyGift);

    RoomStateSink NONE = new RoomStateSink() {
        @Override public void roomKind(long roomId, String kind) { }
        @Override public void roomExpiredDate(long roomId, long expiredDate) { }
        @Override public void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore) { }
        @Override public void roomLuckyGift(long roomId, boolean hasLuckyGift) { }
    };
}
