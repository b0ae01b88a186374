// Part of the Cloud Functions replacement: where the REST server replacement puts the room state it shares
// with the Realtime Database replacement (its RoomStateSink hands each change here), at the paths of the
// tree layout in RoomFunctions.
package com.google.firebase.functions;

import com.google.firebase.database.DatabaseTree;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

public final class ServerRoomState {
    private static final Gson GSON = new Gson();

    private ServerRoomState() {
    }

    /** users/<facebookId>: the profile the functions copy into rooms. */
    public static void user(String facebookId, JsonObject profile) {
        DatabaseTree.get().set("users/" + facebookId, plain(profile));
    }

    /** liveRooms/<id>/info: the fields given (name, kind, ownerId, expiredTime, isLuckyGift ...). */
    public static void roomInfo(long roomId, JsonObject fields) {
        DatabaseTree.get().update("liveRooms/" + roomId + "/info", plain(fields));
    }

    /** liveRoomPasswords/<id>: a private room's password (server only); null for an open room. */
    public static void roomPassword(long roomId, String password) {
        DatabaseTree.get().set("liveRoomPasswords/" + roomId, password);
    }

    /**
     * liveRooms/<id>/topUsersGift/<sender>: the sender with its running totalScore in the room;
     * liveRooms/<id>/userScores/<receiver>: the receiver's running score there.
     */
    public static void giftSent(long roomId, JsonObject sender, String receiverFacebookId, long receiverScore) {
        String room = "liveRooms/" + roomId;
        DatabaseTree.get().atomically(() -> {
            Map<String, Object> user = plain(sender);
            if (user.get("facebookId") != null) {
                DatabaseTree.get().set(room + "/topUsersGift/" + user.get("facebookId"), user);
            }
            DatabaseTree.get().set(room + "/userScores/" + receiverFacebookId, receiverScore);
            return null;
        });
    }

    /** liveRooms/<id>/comments/<key>: a comment the server adds (a gift's), with idFirebase = key and dateTime. */
    public static void comment(long roomId, JsonObject comment) {
        Map<String, Object> c = plain(comment);
        String key = DatabaseTree.get().pushKey();
        c.put("idFirebase", key);
        c.put("dateTime", System.currentTimeMillis());
        DatabaseTree.get().set("liveRooms/" + roomId + "/comments/" + key, c);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> plain(JsonObject o) {
        return GSON.fromJson(o, Map.class);
    }
}
