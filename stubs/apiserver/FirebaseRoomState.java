/*
 * Replacement (REST server side): hands the REST server's users and room changes to the Realtime
 * Database replacement through the Cloud Functions replacement's ServerRoomState, so the rooms'
 * readers and the functions see them.
 */
package apiserver;

import com.google.firebase.functions.ServerRoomState;
import com.google.gson.JsonObject;

public final class FirebaseRoomState implements RoomStateSink {
    @Override public void user(String facebookId, JsonObject profile) { ServerRoomState.user(facebookId, profile); }

    @Override public void roomInfo(long roomId, JsonObject fields) { ServerRoomState.roomInfo(roomId, fields); }

    @Override public void roomPassword(long roomId, String password) { ServerRoomState.roomPassword(roomId, password); }

    @Override
    public void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore) {
        ServerRoomState.giftSent(roomId, sender, receiverFacebookId, receiverScore);
    }

    @Override public void comment(long roomId, JsonObject comment) { ServerRoomState.comment(roomId, comment); }
}
