// Replacement of the SDK's Cloud Functions (the server can't be had here): the 27 callable functions the
// live rooms call, each doing its work on the in-memory tree of the Realtime Database replacement
// (DatabaseTree) for the signed-in uid, and answering {status: OK|FAILED|..., message, ...} as the callers'
// parsers read ApiResponse and LiveRoomInfo. The "parameters" entry is signed by DigitalSignature; it is read
// back with ParamsCipher.
//
// Tree layout (the REST server replacement writes users/, liveRooms/<id>/info, liveRoomPasswords/,
// topUsersGift/, userScores/ and the gifts' comments through ServerRoomState):
//   users/<uid>                            profile (User fields)
//   usersStatus/<uid>                      {online, dateTime}
//   liveRooms/<id>/info                    name, kind, privacyLevel, bulletin, ownerId, isMC (MC mic on), mcInfo,
//                                          isLuckyGift, collaboratorId, expiredTime, queueLimit, whoCanSing,
//                                          background
//   liveRooms/<id>/admins|vips|blocks/<uid>  true
//   liveRooms/<id>/usersOnline/<uid>       User with roomUserType
//   liveRooms/<id>/comments/<key>          Comment (idFirebase = key; replies under childs/<key>)
//   liveRooms/<id>/chairs/<chair>          SeatInfo {chairId, user, status, isSpeaking, isSing}
//   liveRooms/<id>/songs/<firebaseId>      the song queue;  liveRooms/<id>/showTime  the song on stage
//   liveRooms/<id>/lastActive/<uid>        time of the user's last v10-DoNothing
//   liveRooms/<id>/topUsersGift/<uid>      User with totalScore, its gift score in the room
//   liveRooms/<id>/userScores/<uid>        the gift score a user received in the room
//   liveRoomPasswords/<id>                 password of a private room (server only)
//   messages/<firebaseId>/<key>            private messages;  inProgressTasks/<uid>  ProgressTask
//   games/<uid>                            the game the user is in
//   Read by the rooms, written by no function here: bestServerDomain, userUnlucky/<uid>, userImages/<uid>,
//   liveRooms/<id>/entryEffects/<uid>, liveRooms/<id>/giftEffects/<uid>.
package com.google.firebase.functions;

import apiserver.ParamsCipher;
import com.google.firebase.database.DatabaseTree;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class RoomFunctions {
    static final String OK = "OK";
    static final String FAILED = "FAILED";

    private static final Gson GSON = new Gson();
    private static final DatabaseTree TREE = DatabaseTree.get();

    private RoomFunctions() {
    }

    /** Runs function name (a leading "/" is ignored) with the callable's data for uid. */
    static Object call(String name, Object data, String uid) throws FirebaseFunctionsException {
        String fn = name.startsWith("/") ? name.substring(1) : name;
        JsonObject p = params(data);
        // Every function here is refused without a signed-in uid, after the parameters are checked
        // but before the name is looked up. With the real callable protocol, a call made without a
        // signed-in user still reaches the function, which sees no auth context and decides for
        // itself.
        if (uid == null) {
            throw new FirebaseFunctionsException("Sign in first.", FirebaseFunctionsException.Code.UNAUTHENTICATED);
        }
        Map<String, Object> answer = TREE.atomically(() -> run(fn, p, uid));
        if (answer == null) {
            throw new FirebaseFunctionsException("No function " + name, FirebaseFunctionsException.Code.NOT_FOUND);
        }
        return answer;
    }

    private static JsonObject params(Object data) throws FirebaseFunctionsException {
        if (!(data instanceof Map) || ((Map<?, ?>) data).get("parameters") == null) return new JsonObject();
        String json = ParamsCipher.decrypt(String.valueOf(((Map<?, ?>) data).get("parameters")));
        if (json == null) {
            throw new FirebaseFunctionsException("Parameters not signed.", FirebaseFunctionsException.Code.INVALID_ARGUMENT);
        }
        JsonElement e = JsonParser.parseString(json);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static Map<String, Object> run(String fn, JsonObject p, String uid) {
        String roomId = str(p, "roomId");
        String room = "liveRooms/" + roomId;
        switch (fn) {
            case "v11-AddUserOnline": return addUserOnline(p, uid, roomId, room);
            case "v10-RemoveUserOnline": return removeUserOnline(uid, room);
            case "v10-AddComment": return addComment(p, uid, room);
            case "v10-SendMessage": return sendMessage(p, uid);
            case "v10-StartSpeaking": return speaking(p, uid, room, true);
            case "v10-StopSpeaking": return speaking(p, uid, room, false);
            case "v10-DoNothing":
                if (roomId != null) TREE.set(room + "/lastActive/" + uid, System.currentTimeMillis());
                return answer(OK, null);
            case "v11-AddConversationRoomChair": return addChair(p, uid, room);
            case "v10-RemoveConversationRoomChair": return removeChair(p, uid, room);
            case "v3-AddMC": return addMc(uid, room);
            case "v1_RemoveMC": return removeMc(uid, room);
            case "v3-StartMC": return mcOnMic(uid, room, true);
            case "v3-StopMC": return mcOnMic(uid, room, false);
            case "v1_UpdateSong": return updateSong(p, uid, room);
            case "v1_DoneSong": return endSong(p, uid, room, null, null);
            case "v3-StopSong":
                return endSong(p, uid, room, null, "CALL".equals(str(p, "typeStopSong")) ? "SKIPTURN" : null);
            case "v11-ByPassSong": return endSong(p, uid, room, "REMOVESONG", null);
            case "v1_SetAdminForUser": return setRank(p, uid, room, "admins", true, "ADMIN", "BECOMEADMIN");
            case "v1_CancelAdminForUser": return setRank(p, uid, room, "admins", false, "USER", "CANCELADMIN");
            case "v1_SetVipForUser": return setRank(p, uid, room, "vips", true, "VIP", null);
            case "v1_CancelVipForUser": return setRank(p, uid, room, "vips", false, "USER", null);
            case "v1_BlockUser": return blockUser(p, uid, room);
            case "v6-InviteMemberForUser": return inviteMember(p, uid, room);
            case "v6-SetOnlineStatus": {
                JsonElement s = p.get("status");
                boolean online = s != null && !s.isJsonNull() && s.getAsBoolean();
                TREE.set("usersStatus/" + uid, map("online", online, "dateTime", System.currentTimeMillis()));
                return answer(OK, null);
            }
            case "v11-JoinDuetSong": return joinDuetSong(p, uid);
            case "v11-SubmitDailyTaskTimer": return submitDailyTask(p, uid);
            case "g1-ExitGame":
                TREE.remove("games/" + uid);
                return answer(OK, null);
            default: return null;
        }
    }

    // region users online and comments

    private static Map<String, Object> addUserOnline(JsonObject p, String uid, String roomId, String room) {
        Map<String, Object> info = mapAt(room + "/info");
        if (roomId == null || info.isEmpty()) return answer(FAILED, "Room not found");
        if (TREE.read(room + "/blocks/" + uid) != null) return answer(FAILED, "You were blocked in this room");
        String rank = rank(room, uid);
        // A private room's PIN is checked by the REST server (authenPasswordLiveRoom) before the room joins; the
        // "user" credentials sent here carry the account's password, not the PIN.
        boolean firstJoin = TREE.read(room + "/usersOnline/" + uid) == null;
        Map<String, Object> user = profile(uid);
        user.put("roomUserType", rank);
        user.put("dateTime", System.currentTimeMillis());
        TREE.set(room + "/usersOnline/" + uid, user);
        if (firstJoin) notification(room, user, "joined the room", null, "ENTER_ROOM");
        Object expired = info.get("expiredTime");
        Map<String, Object> answer = answer(OK, null);
        answer.put("roomUserType", rank);
        answer.put("roomIsExpired", expired instanceof Number && ((Number) expired).longValue() < System.currentTimeMillis());
        return answer;
    }

    private static Map<String, Object> removeUserOnline(String uid, String room) {
        TREE.remove(room + "/usersOnline/" + uid);
        leaveChairs(room, uid);
        Map<String, Object> mc = mapAt(room + "/info/mcInfo");
        if (uid.equals(mc.get("facebookId"))) clearMc(room);
        return answer(OK, null);
    }

    private static Map<String, Object> addComment(JsonObject p, String uid, String room) {
        if (TREE.read(room + "/blocks/" + uid) != null) return answer(FAILED, "You were blocked in this room");
        Map<String, Object> user = profile(uid);
        Map<String, Object> c = commentFrom(user, room);
        c.put("message", str(p, "message"));
        c.put("roomType", "COMMENT");
        c.put("targetId", str(p, "targetId"));
        String parent = str(p, "commentId");
        if (parent != null && TREE.read(room + "/comments/" + parent) != null) {
            c.put("parentCommentId", parent);
            put(room + "/comments/" + parent + "/childs", c);
        } else {
            put(room + "/comments", c);
        }
        return answer(OK, null);
    }

    private static Map<String, Object> sendMessage(JsonObject p, String uid) {
        String firebaseId = str(p, "firebaseId");
        if (firebaseId == null || firebaseId.isEmpty()) return answer(FAILED, "No conversation");
        Map<String, Object> m = map("fromUser", plain(p.get("fromUser")), "toUser", plain(p.get("toUser")),
                "message", str(p, "message"), "type", str(p, "type"), "userId", uid,
                "dateTime", System.currentTimeMillis());
        put("messages/" + firebaseId, m);
        return answer(OK, null);
    }

    // endregion

    // region chairs

    private static Map<String, Object> addChair(JsonObject p, String uid, String room) {
        String chair = str(p, "chair");
        if (chair == null) return answer(FAILED, "No chair");
        if (TREE.read(room + "/blocks/" + uid) != null) return answer(FAILED, "You were blocked in this room");
        Map<String, Object> user = p.has("user") && p.get("user").isJsonObject()
                ? castMap(plain(p.get("user"))) : profile(uid);
        Object seated = user.get("facebookId");
        String who = seated == null ? uid : String.valueOf(seated);
        if (!who.equals(uid) && !manages(room, uid)) return answer(FAILED, "Only the owner or an admin seats others");
        if (mapAt(room + "/chairs/" + chair).get("user") != null) return answer(FAILED, "This chair is taken");
        if (chairOf(room, who) != null) return answer(FAILED, "Already on a chair");
        user.put("facebookId", who);
        TREE.set(room + "/chairs/" + chair, map("chairId", chair, "user", user, "status", "ACTIVE",
                "isSpeaking", false, "isSing", false));
        return answer(OK, null);
    }

    private static Map<String, Object> removeChair(JsonObject p, String uid, String room) {
        String chair = str(p, "chair");
        Map<String, Object> seat = mapAt(room + "/chairs/" + chair);
        if (seat.isEmpty()) return answer(FAILED, "This chair is empty");
        Object who = castMap(seat.getOrDefault("user", new HashMap<>())).get("facebookId");
        // The MC may take a user down from a chair too (the MC's DOWNCHAIR action).
        boolean mc = uid.equals(mapAt(room + "/info/mcInfo").get("facebookId"));
        if (!uid.equals(who) && !manages(room, uid) && !mc) return answer(FAILED, "Not your chair");
        TREE.remove(room + "/chairs/" + chair);
        return answer(OK, null);
    }

    private static Map<String, Object> speaking(JsonObject p, String uid, String room, boolean speaking) {
        String chair = str(p, "chair");
        Map<String, Object> seat = mapAt(room + "/chairs/" + chair);
        Object who = castMap(seat.getOrDefault("user", new HashMap<>())).get("facebookId");
        if (!uid.equals(who)) return answer(FAILED, "Not your chair");
        TREE.set(room + "/chairs/" + chair + "/isSpeaking", speaking);
        return answer(OK, null);
    }

    private static String chairOf(String room, String uid) {
        for (Map.Entry<String, Object> e : mapAt(room + "/chairs").entrySet()) {
            Object user = castMap(e.getValue()).get("user");
            if (user instanceof Map && uid.equals(((Map<?, ?>) user).get("facebookId"))) return e.getKey();
        }
        return null;
    }

    private static void leaveChairs(String room, String uid) {
        String chair;
        while ((chair = chairOf(room, uid)) != null) TREE.remove(room + "/chairs/" + chair);
    }

    // endregion

    // region MC

    private static Map<String, Object> addMc(String uid, String room) {
        Map<String, Object> mc = mapAt(room + "/info/mcInfo");
        if (!mc.isEmpty() && !uid.equals(mc.get("facebookId"))) return answer(FAILED, "The room already has an MC");
        Map<String, Object> user = profile(uid);
        user.put("roomUserType", rank(room, uid));
        TREE.update(room + "/info", map("isMC", false, "mcInfo", user));
        notification(room, user, "is the MC now", null, null);
        return answer(OK, null);
    }

    private static Map<String, Object> removeMc(String uid, String room) {
        Map<String, Object> mc = mapAt(room + "/info/mcInfo");
        if (mc.isEmpty()) return answer(FAILED, "The room has no MC");
        if (!uid.equals(mc.get("facebookId")) && !manages(room, uid)) return answer(FAILED, "Not the MC");
        clearMc(room);
        return answer(OK, null);
    }

    private static Map<String, Object> mcOnMic(String uid, String room, boolean on) {
        if (!uid.equals(mapAt(room + "/info/mcInfo").get("facebookId"))) return answer(FAILED, "Not the MC");
        // The rooms read info/isMC as the MC's mic being on (OnOffMicMcHandler).
        TREE.set(room + "/info/isMC", on);
        return answer(OK, null);
    }

    private static void clearMc(String room) {
        Map<String, Object> clear = new HashMap<>();
        clear.put("isMC", false);
        clear.put("mcInfo", null);
        TREE.update(room + "/info", clear);
    }

    // endregion

    // region songs

    private static Map<String, Object> updateSong(JsonObject p, String uid, String room) {
        if (TREE.read(room + "/usersOnline/" + uid) == null) return answer(FAILED, "Join the room first");
        Map<String, Object> song = castMap(plain(p.get("song")));
        if (song == null) return answer(FAILED, "No song");
        Object key = song.get("firebaseId");
        String firebaseId = key == null || String.valueOf(key).isEmpty() ? TREE.pushKey() : String.valueOf(key);
        Map<String, Object> owner = profile(uid);
        if (song.get("owner") instanceof Map) owner.putAll(castMap(song.get("owner")));
        owner.put("facebookId", uid);
        song.put("owner", owner);
        song.put("firebaseId", firebaseId);
        song.put("dateTime", System.currentTimeMillis());
        TREE.set(room + "/songs/" + firebaseId, song);
        // The song on stage going live (status 5) reaches every listener of showTime.
        if (firebaseId.equals(mapAt(room + "/showTime").get("firebaseId"))) TREE.update(room + "/showTime", song);
        if (TREE.read(room + "/showTime") == null) nextOnStage(room);
        Map<String, Object> answer = answer(OK, null);
        answer.put("firebaseId", firebaseId);
        return answer;
    }

    /** Done, stopped or bypassed: the song leaves the queue and the stage; the next queued one goes on. */
    private static Map<String, Object> endSong(JsonObject p, String uid, String room, String userType,
                                               String detailType) {
        Map<String, Object> sent = castMap(plain(p.get("song")));
        Object key = sent == null ? null : sent.get("firebaseId");
        Map<String, Object> stage = mapAt(room + "/showTime");
        if (key == null) key = stage.get("firebaseId");
        if (key == null) return answer(FAILED, "No song");
        Map<String, Object> song = mapAt(room + "/songs/" + key);
        if (song.isEmpty() && key.equals(stage.get("firebaseId"))) song = stage;
        if (song.isEmpty()) return answer(FAILED, "This song is not in the room");
        Object owner = castMap(song.getOrDefault("owner", new HashMap<>())).get("facebookId");
        if (!uid.equals(owner) && !manages(room, uid)) return answer(FAILED, "Not your song");
        TREE.remove(room + "/songs/" + key);
        if (key.equals(stage.get("firebaseId"))) {
            TREE.remove(room + "/showTime");
            nextOnStage(room);
        }
        if ((userType != null || detailType != null) && owner != null) {
            Map<String, Object> target = profile(String.valueOf(owner));
            notification(room, target, "song " + song.get("songName") + " was removed", userType, detailType);
        }
        return answer(OK, null);
    }

    private static void nextOnStage(String room) {
        Map<String, Object> queue = mapAt(room + "/songs");
        Map<String, Object> first = null;
        for (Object s : queue.values()) {
            Map<String, Object> song = castMap(s);
            if (first == null || num(song.get("dateTime")) < num(first.get("dateTime"))) first = song;
        }
        if (first == null) return;
        first.put("dateTimeUpdatePosition", System.currentTimeMillis());
        TREE.set(room + "/showTime", first);
    }

    private static Map<String, Object> joinDuetSong(JsonObject p, String uid) {
        String key = str(p, "firebaseSongKey");
        if (key == null) return answer(FAILED, "No song");
        boolean found = false;
        for (Map.Entry<String, Object> r : mapAt("liveRooms").entrySet()) {
            String room = "liveRooms/" + r.getKey();
            for (String path : new String[]{room + "/songs/" + key, room + "/showTime"}) {
                Map<String, Object> song = mapAt(path);
                if (!key.equals(song.get("firebaseId"))) continue;
                Object owner = castMap(song.getOrDefault("owner", new HashMap<>())).get("facebookId");
                if (uid.equals(owner)) return answer(FAILED, "You sing this song already");
                if (song.get("partner") != null) return answer(FAILED, "This duet has a partner already");
                TREE.set(path + "/partner", profile(uid));
                found = true;
            }
        }
        return found ? answer(OK, null) : answer(FAILED, "This song is not in a room");
    }

    // endregion

    // region ranks

    private static Map<String, Object> setRank(JsonObject p, String uid, String room, String list, boolean add,
                                               String userType, String detailType) {
        String target = str(p, "facebookId");
        if (target == null) return answer(FAILED, "No user");
        String caller = rank(room, uid);
        boolean allowed = "admins".equals(list) ? "OWNER".equals(caller) : manages(room, uid);
        if (!allowed) return answer(FAILED, "Not allowed");
        if ("OWNER".equals(rank(room, target))) return answer(FAILED, "The owner keeps the room");
        TREE.set(room + "/" + list + "/" + target, add ? Boolean.TRUE : null);
        String rank = rank(room, target);
        if (TREE.read(room + "/usersOnline/" + target) != null) {
            TREE.set(room + "/usersOnline/" + target + "/roomUserType", rank);
        }
        Map<String, Object> user = profile(target);
        return answer(OK, notification(room, user, add ? "is " + userType + " now" : "is no longer " + list.substring(0, list.length() - 1),
                rank, detailType));
    }

    private static Map<String, Object> blockUser(JsonObject p, String uid, String room) {
        String target = str(p, "facebookId");
        if (target == null) return answer(FAILED, "No user");
        if (!manages(room, uid)) return answer(FAILED, "Not allowed");
        if ("OWNER".equals(rank(room, target))) return answer(FAILED, "The owner can't be blocked");
        TREE.set(room + "/blocks/" + target, true);
        TREE.remove(room + "/usersOnline/" + target);
        leaveChairs(room, target);
        if (target.equals(mapAt(room + "/info/mcInfo").get("facebookId"))) clearMc(room);
        return answer(OK, notification(room, profile(target), "was blocked", "BLOCK", null));
    }

    private static Map<String, Object> inviteMember(JsonObject p, String uid, String room) {
        String target = str(p, "facebookId");
        if (target == null) return answer(FAILED, "No user");
        Map<String, Object> from = profile(uid);
        Map<String, Object> c = commentFrom(profile(target), room);
        c.put("roomType", "NOTIFICATION");
        c.put("userType", "INVITEFAMILY");
        c.put("fromFacebookId", uid);
        c.put("toFacebookId", target);
        c.put("message", from.get("name") + " invites you to the family");
        // The invited user's room asks with this text (Comment.userNotification).
        c.put("userNotification", from.get("name") + " invites you to join the family");
        put(room + "/comments", c);
        return answer(OK, null);
    }

    // endregion

    private static Map<String, Object> submitDailyTask(JsonObject p, String uid) {
        String path = "inProgressTasks/" + uid;
        Map<String, Object> task = mapAt(path);
        if (task.isEmpty() || !Objects.equals(task.get("fromAPI"), str(p, "fromAPI"))) {
            return answer(FAILED, "No task in progress for this");
        }
        long done = num(task.get("currentNumber")) + 1;
        long needed = num(task.get("requestNumber"));
        if (needed > 0 && done >= needed) {
            TREE.remove(path);
            return answer(OK, "Task done");
        }
        TREE.set(path + "/currentNumber", done);
        return answer(OK, null);
    }

    // region helpers

    /** OWNER, ADMIN, VIP or USER, from the room's info, admins and vips. */
    private static String rank(String room, String uid) {
        if (uid.equals(String.valueOf(TREE.read(room + "/info/ownerId")))) return "OWNER";
        if (TREE.read(room + "/admins/" + uid) != null) return "ADMIN";
        if (TREE.read(room + "/vips/" + uid) != null) return "VIP";
        return "USER";
    }

    private static boolean manages(String room, String uid) {
        String rank = rank(room, uid);
        return "OWNER".equals(rank) || "ADMIN".equals(rank);
    }

    /** users/<uid> as the REST server replacement keeps it; at least the facebookId. */
    private static Map<String, Object> profile(String uid) {
        Map<String, Object> user = mapAt("users/" + uid);
        user.put("facebookId", uid);
        return user;
    }

    private static Map<String, Object> commentFrom(Map<String, Object> user, String room) {
        Map<String, Object> c = new LinkedHashMap<>();
        Object uid = user.get("facebookId");
        c.put("userId", uid);
        c.put("userName", user.get("name"));
        c.put("userProfile", user.get("profileImageLink"));
        c.put("frameUrl", user.get("frameUrl"));
        c.put("userUid", user.get("uid"));
        c.put("roomUserType", rank(room, String.valueOf(uid)));
        return c;
    }

    /** Writes a NOTIFICATION comment of what was done to user; returns its text, which the OK answer carries. */
    private static String notification(String room, Map<String, Object> user, String message, String userType,
                                       String detailType) {
        Map<String, Object> c = commentFrom(user, room);
        c.put("roomType", "NOTIFICATION");
        c.put("message", user.get("name") == null ? message : user.get("name") + " " + message);
        c.put("userType", userType);
        c.put("detailType", detailType);
        put(room + "/comments", c);
        return (String) c.get("message");
    }

    /** Appends c under a new key, stamped with that key as idFirebase and the time. */
    private static void put(String list, Map<String, Object> c) {
        String key = TREE.pushKey();
        c.put("idFirebase", key);
        c.put("dateTime", System.currentTimeMillis());
        TREE.set(list + "/" + key, c);
    }

    private static Map<String, Object> answer(String status, String message) {
        Map<String, Object> a = new HashMap<>();
        a.put("status", status);
        if (message != null) a.put("message", message);
        return a;
    }

    private static Map<String, Object> mapAt(String path) {
        Object v = TREE.readNode(path);
        return v instanceof Map ? castMap(v) : new HashMap<>();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Object plain(JsonElement e) {
        return e == null || e.isJsonNull() ? null : GSON.fromJson(e, Object.class);
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static long num(Object v) {
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object o) {
        return (Map<String, Object>) o;
    }

    // endregion
}
