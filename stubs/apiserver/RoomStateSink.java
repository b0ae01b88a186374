/*
 * Replacement (REST server side): where the replacement REST server (ApiServer) hands the users
 * and rooms it keeps, and each change a call makes to them, so the Firebase database replacement
 * holds the same state (users/<facebookId>, liveRooms/<id>/info, liveRoomPasswords/<id>, the
 * gift scores the room screens read, and the gifts' comments). NONE keeps the state in the REST server only.
 */
package apiserver;

import com.google.gson.JsonObject;

public interface RoomStateSink {
    /** The user's profile as the server answers it (coins included), after any change. */
    void user(String facebookId, JsonObject profile);

    /** Fields of the room's info that are new or changed: name, kind, ownerId, expiredTime, isLuckyGift. */
    void roomInfo(long roomId, JsonObject fields);

    /** The password of a private room, null for an open one. */
    void roomPassword(long roomId, String password);

    /**
     * A gift was sent in the room: sender is the user as the server answers it, with totalScore
     * its running gift score in this room; receiverScore is the receiver's running score there.
     */
    void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore);

    /** A comment the server adds to the room's comments (a sent gift's GIFT comment, a lucky gift's LUCKYGIFT one), stamped there with its key and time. */
    void comment(long roomId, JsonObject comment);

    RoomStateSink NONE = new RoomStateSink() {
        @Override public void user(String facebookId, JsonObject profile) { }
        @Override public void roomInfo(long roomId, JsonObject fields) { }
        @Override public void roomPassword(long roomId, String password) { }
        @Override public void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore) { }
        @Override public void comment(long roomId, JsonObject comment) { }
    };
}
