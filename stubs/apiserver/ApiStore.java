/*
 * Replacement (REST server side): the in-memory state and the work of the replacement REST
 * server (ApiServer). Users, rooms (passwords, owners, expiry, renewal), coins, gifts, lucky
 * gifts given and taken (with history), friends/follows, blocks, family roles, top users by
 * day/week/month, lyrics, songs, sound-MC lists, DeepAR effect lists and latency settings, seeded
 * from seed.json. Each method takes the request JSON the SDK serialized and returns the JSON the
 * SDK's response types read.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class ApiStore {
    public static final String OK = "OK";
    public static final String FAILED = "FAILED";
    public static final String NOTENOUGH = "NOTENOUGH";
    static final long DAY = 24L * 60 * 60 * 1000;
    static final int PAGE = 20;

    static final class User {
        JsonObject profile;          // what the server answers as a User
        String password;
        long coins;
        String family;               // family id, or null
        String typeInFamily;         // OWNER, ADMIN, MEMBER
        final Set<String> following = new LinkedHashSet<>();
        final Set<String> blocked = new LinkedHashSet<>();
        String firebaseToken;

        String facebookId() { return str(profile, "facebookId"); }
    }

    static final class Room {
        long id;
        int uid;
        String liveRoomId;
        String name;
        String kind;
        String password;
        String owner;                // facebookId
        long expiredDate;
        long renewPrice;
    }

    static final class GiftEvent {
        long roomId;
        String from;
        String to;
        long score;
        long time;
    }

    static final class LuckyGave {
        long id;
        JsonObject luckyGift;
        String giver;
        String targetId;             // the room's liveRoomId
        final List<JsonObject> left = new ArrayList<>();
        final List<JsonObject> history = new ArrayList<>();   // {user, gift, time}
        int total;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    private final Map<String, JsonObject> luckyGifts = new LinkedHashMap<>();
    private final Map<Long, LuckyGave> luckyGave = new LinkedHashMap<>();
    private final List<GiftEvent> giftEvents = new ArrayList<>();
    private final Map<String, JsonObject> lyrics = new LinkedHashMap<>();
    private final Map<String, Long> partnerDuration = new HashMap<>();
    private final Map<String, Long> lastTouch = new HashMap<>();
    private final Set<String> zodiacPlayers = new LinkedHashSet<>();
    private final Set<String> duetJoins = new LinkedHashSet<>();
    private JsonArray songs = new JsonArray();
    private JsonObject soundMc = new JsonObject();
    private JsonArray deepAREffects = new JsonArray();
    private JsonArray latency = new JsonArray();
    private long defaultRenewPrice;
    private long renewDays;
    private long seq = 1000;
    private final Random random;
    volatile String baseUrl = "";
    private RoomStateSink sink = RoomStateSink.NONE;

    private final String seedText;

    public ApiStore(String seedJson) {
        seedText = seedJson;
        JsonObject seed = JsonParser.parseString(seedJson).getAsJsonObject();
        JsonObject settings = obj(seed, "settings");
        defaultRenewPrice = lng(settings, "renewPrice", 100);
        renewDays = lng(settings, "renewDays", 30);
        random = new Random(lng(settings, "randomSeed", 7));
        long now = System.currentTimeMillis();
        for (JsonElement e : arr(seed, "users")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            User u = new User();
            u.password = str(o, "password");
            u.coins = lng(o, "totalIcoin", 0);
            u.family = str(o, "family");
            u.typeInFamily = str(o, "typeInFamily");
            for (JsonElement f : arr(o, "following")) u.following.add(f.getAsString());
            for (JsonElement b : arr(o, "blocked")) u.blocked.add(b.getAsString());
            o.remove("password");
            o.remove("following");
            o.remove("blocked");
            o.remove("family");
            o.remove("typeInFamily");
            o.remove("totalIcoin");
            u.profile = o;
            users.put(u.facebookId(), u);
        }
        for (JsonElement e : arr(seed, "rooms")) {
            JsonObject o = e.getAsJsonObject();
            Room r = new Room();
            r.id = lng(o, "id", 0);
            r.uid = (int) lng(o, "uid", 0);
            r.liveRoomId = str(o, "liveRoomId");
            r.name = str(o, "name");
            r.kind = str(o, "kind");
            r.password = str(o, "password");
            r.owner = str(o, "owner");
            r.expiredDate = now + lng(o, "expiresInDays", 0) * DAY;
            r.renewPrice = lng(o, "renewPrice", defaultRenewPrice);
            rooms.put(r.id, r);
        }
        for (JsonElement e : arr(seed, "gifts")) gifts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "luckyGifts")) luckyGifts.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : arr(seed, "lyrics")) lyrics.put(str(e.getAsJsonObject(), "key"), e.getAsJsonObject());
        songs = arr(seed, "songs");
        soundMc = obj(seed, "soundMc");
        deepAREffects = arr(seed, "deepAREffects");
        latency = arr(seed, "latency");
    }

    /** Hands every user and room to the sink, then each change as it happens. */
    public synchronized void setSink(RoomStateSink newSink) {
        sink = newSink == null ? RoomStateSink.NONE : newSink;
        for (User u : users.values()) sink.user(u.facebookId(), userJson(u));
        for (Room r : rooms.values()) {
            JsonObject info = new JsonObject();
            info.addProperty("name", r.name);
            info.addProperty("kind", r.kind);
            info.addProperty("ownerId", r.owner);
            info.addProperty("expiredTime", r.expiredDate);
            info.addProperty("isLuckyGift", false);
            sink.roomInfo(r.id, info);
            sink.roomPassword(r.id, r.password == null || r.password.isEmpty() ? null : r.password);
        }
    }

    private void roomField(long roomId, String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number) o.addProperty(key, (Number) value);
        else if (value instanceof Boolean) o.addProperty(key, (Boolean) value);
        else o.addProperty(key, String.valueOf(value));
        sink.roomInfo(roomId, o);
    }

    private void coinsChanged(User u) {
        sink.user(u.facebookId(), userJson(u));
    }

    // ---- helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static long lng(JsonObject o, String k, long def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return def;
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** Links in the seed that start with "/" are files this server serves. */
    String link(String path) {
        return path != null && path.startsWith("/") ? baseUrl + path : path;
    }

    JsonObject withLinks(JsonObject o, String... keys) {
        JsonObject c = o.deepCopy();
        for (String k : keys) {
            String v = str(c, k);
            if (v != null) c.addProperty(k, link(v));
        }
        return c;
    }

    /** The user as the server answers it, with the coin balance and family role it holds now. */
    JsonObject userJson(User u) {
        JsonObject o = withLinks(u.profile, "profileImageLink", "frameUrl");
        o.addProperty("totalIcoin", u.coins);
        if (u.typeInFamily != null) o.addProperty("typeInFamily", u.typeInFamily);
        return o;
    }

    /** The acting user: the request's userId (the host's user id) or a facebookId. */
    User actor(JsonObject req) {
        String id = str(req, "userId");
        if (id == null) return null;
        if (users.containsKey(id)) return users.get(id);
        for (User u : users.values()) if (id.equals(str(u.profile, "userId"))) return u;
        return null;
    }

    User userByAnyId(String id) {
        if (id == null) return null;
        if (users.containsKey(id)) return users.get(id);
        for (User u : users.values()) {
            if (id.equals(str(u.profile, "userId")) || id.equals(str(u.profile, "uid"))) return u;
        }
        return null;
    }

    Room roomById(long id) {
        return rooms.get(id);
    }

    Room roomByLiveRoomId(String liveRoomId) {
        for (Room r : rooms.values()) if (r.liveRoomId != null && r.liveRoomId.equals(liveRoomId)) return r;
        return null;
    }

    static JsonObject data(JsonObject req) {
        return obj(req, "data");
    }

    private static final JsonObject NO_USER = status(FAILED, "Unknown user");

    // ---- endpoints: account, friends, blocks ----

    public synchronized JsonObject getFirebaseToken(JsonObject req) {
        User u = users.get(str(req, "facebookId"));
        if (u == null || u.password == null || !u.password.equals(str(req, "password"))) {
            return status(FAILED, "Wrong account or password");
        }
        u.firebaseToken = ParamsCipher.customToken(u.facebookId());
        JsonObject o = status(OK, "");
        o.addProperty("firebaseToken", u.firebaseToken);
        o.addProperty("uid", u.facebookId());
        return o;
    }

    public synchronized JsonObject addFriend(JsonObject req) {
        User from = users.get(str(req, "fromFacebookId"));
        User to = users.get(str(req, "toFacebookId"));
        if (from == null || to == null) return status(FAILED, "Unknown user");
        if (from.password != null && !from.password.equals(str(req, "password"))) return status(FAILED, "Wrong password");
        if (to.blocked.contains(from.facebookId())) return status(FAILED, "You are blocked by this user");
        from.blocked.remove(to.facebookId());
        from.following.add(to.facebookId());
        return status(OK, "Followed");
    }

    public synchronized JsonObject removeFriend(JsonObject req) {
        User from = users.get(str(req, "fromFacebookId"));
        User to = users.get(str(req, "toFacebookId"));
        if (from == null || to == null) return status(FAILED, "Unknown user");
        if (from.password != null && !from.password.equals(str(req, "password"))) return status(FAILED, "Wrong password");
        if (!from.following.remove(to.facebookId())) return status(FAILED, "Not following this user");
        return status(OK, "Unfollowed");
    }

    public synchronized JsonObject getFriendsStatus(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        JsonArray statuses = new JsonArray();
        for (JsonElement e : arr(req, "friends")) {
            User other = userByAnyId(e.getAsString());
            String id = other == null ? e.getAsString() : other.facebookId();
            statuses.add(me.blocked.contains(id) ? "BLOCKED" : me.following.contains(id) ? "FRIEND" : "NOTFRIEND");
        }
        JsonObject o = status(OK, "");
        o.add("friendsStatus", statuses);
        return o;
    }

    public synchronized JsonObject getAllFollowingUserStatus(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        JsonArray list = new JsonArray();
        for (String id : me.following) {
            User u = users.get(id);
            if (u != null) {
                JsonObject j = userJson(u);
                j.addProperty("friendStatus", "FRIEND");
                list.add(j);
            }
        }
        JsonObject o = status(OK, "");
        o.add("users", list);
        return o;
    }

    public synchronized JsonObject unblockNick(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        User other = userByAnyId(str(req, "unblockedUserId"));
        String id = other == null ? str(req, "unblockedUserId") : other.facebookId();
        if (id == null || !me.blocked.remove(id)) return status(FAILED, "This user is not blocked");
        return status(OK, "Unblocked");
    }

    // ---- family ----

    public synchronized JsonObject acceptInviteJoinFamily(JsonObject req) {
        User me = actor(req);
        User inviter = users.get(str(req, "facebookId"));
        if (me == null || inviter == null) return NO_USER.deepCopy();
        if (inviter.family == null) return status(FAILED, "The inviter has no family");
        if (me.family != null) return status(FAILED, "You are already in a family");
        me.family = inviter.family;
        me.typeInFamily = "MEMBER";
        return status(OK, "Joined the family");
    }

    private JsonObject changeFamilyRole(JsonObject req, String from, String to, String done) {
        User me = actor(req);
        User target = users.get(str(req, "facebookId"));
        if (me == null || target == null) return NO_USER.deepCopy();
        if (me.family == null || !me.family.equals(target.family)) return status(FAILED, "Not in your family");
        if (!"OWNER".equals(me.typeInFamily)) return status(FAILED, "Only the family owner can do this");
        if (!from.equals(target.typeInFamily)) return status(FAILED, "The member's role is " + target.typeInFamily);
        target.typeInFamily = to;
        return status(OK, done);
    }

    public synchronized JsonObject promoted(JsonObject req) {
        return changeFamilyRole(req, "MEMBER", "ADMIN", "Promoted");
    }

    public synchronized JsonObject degraded(JsonObject req) {
        return changeFamilyRole(req, "ADMIN", "MEMBER", "Degraded");
    }

    public synchronized JsonObject expelFromFamily(JsonObject req) {
        User me = actor(req);
        User target = users.get(str(req, "facebookId"));
        if (me == null || target == null) return NO_USER.deepCopy();
        if (me.family == null || !me.family.equals(target.family)) return status(FAILED, "Not in your family");
        boolean owner = "OWNER".equals(me.typeInFamily);
        boolean admin = "ADMIN".equals(me.typeInFamily);
        if (!(owner && !"OWNER".equals(target.typeInFamily)) && !(admin && "MEMBER".equals(target.typeInFamily))) {
            return status(FAILED, "Not allowed");
        }
        target.family = null;
        target.typeInFamily = null;
        return status(OK, "Expelled");
    }

    // ---- rooms ----

    public synchronized JsonObject authenPasswordLiveRoom(JsonObject req) {
        JsonObject d = data(req);
        long uid = lng(d, "uid", -1);
        Room room = null;
        for (Room r : rooms.values()) if (r.uid == uid) room = r;
        if (room == null) return status(FAILED, "Room not found");
        if (room.password == null || room.password.isEmpty() || room.password.equals(str(d, "pass"))) {
            return status(OK, "");
        }
        return status(FAILED, "Wrong password");
    }

    public synchronized JsonObject changeTypeRoom(JsonObject req) {
        User me = actor(req);
        Room room = roomById(lng(req, "roomId", -1));
        if (me == null) return NO_USER.deepCopy();
        if (room == null) return status(FAILED, "Room not found");
        if (!me.facebookId().equals(room.owner)) return status(FAILED, "Only the room owner can change its type");
        String kind = str(req, "kind");
        if (kind == null || kind.isEmpty()) return status(FAILED, "No room type");
        room.kind = kind;
        roomField(room.id, "kind", kind);
        return status(OK, "");
    }

    public synchronized JsonObject renewLiveRoom(JsonObject req) {
        User me = actor(req);
        Room room = roomById(lng(req, "liveRoomId", -1));
        if (me == null) return NO_USER.deepCopy();
        if (room == null) return status(FAILED, "Room not found");
        if (!me.facebookId().equals(room.owner)) return status(FAILED, "Only the room owner can renew it");
        if (me.coins < room.renewPrice) return status(NOTENOUGH, "Not enough icoin to renew the room");
        me.coins -= room.renewPrice;
        coinsChanged(me);
        room.expiredDate = Math.max(room.expiredDate, System.currentTimeMillis()) + renewDays * DAY;
        roomField(room.id, "expiredTime", room.expiredDate);
        JsonObject o = status(OK, "Room renewed for " + renewDays + " days");
        o.addProperty("expiredDate", room.expiredDate);
        return o;
    }

    public synchronized JsonObject savePartnerDurationTime(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        long roomId = lng(req, "roomId", -1);
        if (roomById(roomId) == null) return status(FAILED, "Room not found");
        String key = me.facebookId() + "/" + roomId;
        long now = System.currentTimeMillis();
        Long last = lastTouch.put(key, now);
        JsonElement touch = req.get("isTouch");
        if (last != null && touch != null && !touch.isJsonNull() && touch.getAsBoolean()) {
            partnerDuration.merge(key, now - last, Long::sum);
        }
        return status(OK, "");
    }

    /** Milliseconds of partner time counted for the user in the room. */
    public synchronized long partnerDuration(String facebookId, long roomId) {
        return partnerDuration.getOrDefault(facebookId + "/" + roomId, 0L);
    }

    public synchronized JsonObject exitZodiacGame(String facebookId) {
        if (facebookId == null || !users.containsKey(facebookId.trim())) return status(FAILED, "Unknown user");
        zodiacPlayers.remove(facebookId.trim());
        return status(OK, "");
    }

    public synchronized JsonObject joinDuetSong(JsonObject req) {
        String key = str(req, "firebaseSongKey");
        if (key == null) return status(FAILED, "No song");
        User me = actor(req);
        if (!duetJoins.add(key + "/" + (me == null ? "" : me.facebookId()))) return status(FAILED, "Already joined");
        return status(OK, "");
    }

    // ---- gifts ----

    public synchronized JsonObject getGiftsForLiveRoom(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject g : gifts.values()) list.add(withLinks(g, "url"));
        JsonObject o = status(OK, "");
        o.add("gifts", list);
        return o;
    }

    public synchronized JsonObject sendGiftInLiveRoom(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        JsonObject gift = gifts.get(str(req, "giftId"));
        if (gift == null) return status(FAILED, "Unknown gift");
        long roomId = lng(req, "liveRoomId", -1);
        Room room = roomById(roomId);
        if (room == null) return status(FAILED, "Room not found");
        User to = users.get(str(req, "toFacebookId"));
        if (to == null) return status(FAILED, "Nobody to receive the gift");
        long count = Math.max(1, lng(req, "noItem", 1));
        long cost = lng(gift, "buyPrice", 0) * count;
        if (me.coins < cost) return status(NOTENOUGH, "Not enough icoin");
        me.coins -= cost;
        coinsChanged(me);
        User duet = users.get(str(req, "facebookIdDuet"));
        long now = System.currentTimeMillis();
        if (duet != null && duet != to) {
            record(roomId, me, to, cost - cost / 2, now);
            record(roomId, me, duet, cost / 2, now);
        } else {
            record(roomId, me, to, cost, now);
        }
        sink.comment(roomId, giftComment(me, to, gift, req, count));
        return status(OK, "");
    }

    /** The GIFT comment the room shows for a gift sent there: the sender, the gift's own details, how many, to whom. */
    private JsonObject giftComment(User from, User to, JsonObject gift, JsonObject req, long count) {
        JsonObject g = withLinks(gift, "url", "animatedUrl");
        JsonObject c = senderComment(from, "GIFT");
        c.addProperty("giftId", str(g, "id"));
        c.addProperty("giftName", str(g, "name"));
        c.addProperty("giftType", str(g, "type"));
        c.addProperty("giftTag", str(g, "tag"));
        c.addProperty("giftUrl", str(g, "url"));
        c.addProperty("giftAnimatedUrl", str(g, "animatedUrl"));
        c.addProperty("giftPrice", lng(g, "buyPrice", 0));
        c.addProperty("noItemSent", lng(req, "noItemSent", count));
        c.addProperty("comboId", str(req, "comboId"));
        c.addProperty("isFinishCombo", req.has("isFinishCombo") && req.get("isFinishCombo").getAsBoolean());
        c.addProperty("toFacebookId", to.facebookId());
        c.addProperty("userNameTo", str(to.profile, "name"));
        return c;
    }

    private void record(long roomId, User from, User to, long score, long now) {
        GiftEvent e = new GiftEvent();
        e.roomId = roomId;
        e.from = from.facebookId();
        e.to = to.facebookId();
        e.score = score;
        e.time = now;
        giftEvents.add(e);
        long fromTotal = 0;
        long toTotal = 0;
        for (GiftEvent g : giftEvents) {
            if (g.roomId != roomId) continue;
            if (g.from.equals(e.from)) fromTotal += g.score;
            if (g.to.equals(e.to)) toTotal += g.score;
        }
        JsonObject sender = userJson(from);
        sender.addProperty("totalScore", fromTotal);
        sink.giftSent(roomId, sender, e.to, toTotal);
    }

    public synchronized JsonObject topUsersInLiveRoom(JsonObject req) {
        long roomId = lng(req, "liveRoomId", -1);
        int type = (int) lng(req, "type", 0);
        long window = type == 0 ? DAY : type == 1 ? 7 * DAY : 30 * DAY;
        long since = System.currentTimeMillis() - window;
        Map<String, Long> scores = new HashMap<>();
        for (GiftEvent g : giftEvents) {
            if (g.roomId == roomId && g.time >= since) scores.merge(g.from, g.score, Long::sum);
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(scores.entrySet());
        ranked.sort(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder()).thenComparing(Map.Entry.comparingByKey()));
        int start = 0;
        String cursor = str(req, "cursor");
        if (cursor != null) {
            try {
                start = Integer.parseInt(cursor);
            } catch (NumberFormatException ignored) {
                return status(FAILED, "Bad cursor");
            }
        }
        JsonArray list = new JsonArray();
        int end = Math.min(ranked.size(), start + PAGE);
        for (int i = start; i < end; i++) {
            User u = users.get(ranked.get(i).getKey());
            JsonObject j = u == null ? new JsonObject() : userJson(u);
            j.addProperty("totalScore", ranked.get(i).getValue());
            j.addProperty("rank", i + 1);
            list.add(j);
        }
        JsonObject o = status(OK, "");
        o.add("users", list);
        if (end < ranked.size()) o.addProperty("cursor", String.valueOf(end));
        return o;
    }

    // ---- lucky gifts ----

    public synchronized JsonObject getAllLuckyGifts(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject g : luckyGifts.values()) list.add(withLinks(g, "backgroundUrl"));
        JsonObject o = status(OK, "");
        o.add("luckyGifts", list);
        return o;
    }

    public synchronized JsonObject sendLuckyGift(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        JsonObject lucky = luckyGifts.get(str(req, "luckyGiftId"));
        if (lucky == null) return status(FAILED, "Unknown lucky gift");
        Room room = roomByLiveRoomId(str(req, "targetId"));
        if (room == null) return status(FAILED, "Room not found");
        long price = lng(lucky, "buyPrice", 0);
        if (me.coins < price) return status(NOTENOUGH, "Not enough icoin");
        me.coins -= price;
        coinsChanged(me);
        LuckyGave gave = new LuckyGave();
        gave.id = ++seq;
        gave.luckyGift = lucky;
        gave.giver = me.facebookId();
        gave.targetId = room.liveRoomId;
        JsonArray pool = arr(lucky, "giftIds");
        int parts = (int) lng(lucky, "noGifts", pool.size());
        for (int i = 0; i < parts && pool.size() > 0; i++) {
            JsonObject g = gifts.get(pool.get(random.nextInt(pool.size())).getAsString());
            if (g != null) gave.left.add(g);
        }
        gave.total = gave.left.size();
        luckyGave.put(gave.id, gave);
        roomField(room.id, "isLuckyGift", true);
        sink.comment(room.id, luckyGiftComment(me, lucky, gave.id));
        JsonObject o = status(OK, "");
        o.addProperty("luckyGiftGaveId", gave.id);
        return o;
    }

    /** The LUCKYGIFT comment the room shows for a lucky gift sent there: the sender, the lucky gift's picture, its gave id. */
    private JsonObject luckyGiftComment(User from, JsonObject lucky, long gaveId) {
        JsonObject c = senderComment(from, "LUCKYGIFT");
        c.addProperty("message", str(withLinks(lucky, "backgroundUrl"), "backgroundUrl"));
        c.addProperty("luckyGiftGaveId", gaveId);
        return c;
    }

    /** A comment of [roomType] from the user: id, name, picture and frame as the server answers them. */
    private JsonObject senderComment(User from, String roomType) {
        JsonObject sender = userJson(from);
        JsonObject c = new JsonObject();
        c.addProperty("userId", from.facebookId());
        c.addProperty("userName", str(sender, "name"));
        c.addProperty("userProfile", str(sender, "profileImageLink"));
        c.addProperty("frameUrl", str(sender, "frameUrl"));
        c.addProperty("roomType", roomType);
        return c;
    }

    public synchronized JsonObject getAllLuckyGiftsGave(JsonObject req) {
        User me = actor(req);
        String target = str(req, "targetId");
        JsonArray list = new JsonArray();
        for (LuckyGave g : luckyGave.values()) {
            if (!g.targetId.equals(target) || g.left.isEmpty() || (me != null && takenBy(g, me))) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", g.id);
            j.add("user", userJson(users.get(g.giver)));
            j.add("luckyGift", withLinks(g.luckyGift, "backgroundUrl"));
            j.addProperty("noGiftsLeft", g.left.size());
            list.add(j);
        }
        JsonObject o = status(OK, "");
        o.add("luckyGiftsGave", list);
        return o;
    }

    private static boolean takenBy(LuckyGave g, User u) {
        for (JsonObject h : g.history) if (u.facebookId().equals(str(obj(h, "user"), "facebookId"))) return true;
        return false;
    }

    public synchronized JsonObject takeLuckyGift(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        LuckyGave g = luckyGave.get(lng(req, "luckyGiftGaveId", -1));
        if (g == null) return status(FAILED, "Unknown lucky gift");
        if (takenBy(g, me)) return status(OK, "You already took a gift from this lucky gift");
        if (g.left.isEmpty()) return status(OK, "Sorry, this lucky gift has run out");
        JsonObject gift = g.left.remove(random.nextInt(g.left.size()));
        me.coins += lng(gift, "buyPrice", 0);
        coinsChanged(me);
        JsonObject received = withLinks(gift, "url");
        received.addProperty("noItem", 1); // each taker receives one gift of the lucky gift
        JsonObject h = new JsonObject();
        h.add("user", userJson(me));
        h.add("gift", received);
        h.addProperty("addTime", System.currentTimeMillis());
        g.history.add(h);
        if (g.left.isEmpty()) {
            Room room = roomByLiveRoomId(g.targetId);
            boolean any = false;
            for (LuckyGave o : luckyGave.values()) any |= o.targetId.equals(g.targetId) && !o.left.isEmpty();
            if (room != null) roomField(room.id, "isLuckyGift", any);
        }
        JsonObject o = status(OK, "");
        o.add("gift", withLinks(gift, "url"));
        return o;
    }

    public synchronized JsonObject getLuckyGiftsHistory(JsonObject req) {
        LuckyGave g = luckyGave.get(lng(req, "luckyGiftGaveId", -1));
        if (g == null) return status(FAILED, "Unknown lucky gift");
        JsonArray list = new JsonArray();
        for (JsonObject h : g.history) list.add(h.deepCopy());
        JsonObject o = status(OK, g.history.size() + "/" + g.total);
        o.add("luckyGiftsHistory", list);
        return o;
    }

    // ---- lyrics, songs, sounds, effects, latency ----

    public synchronized JsonObject addLyric(JsonObject req) {
        User me = actor(req);
        if (me == null) return NO_USER.deepCopy();
        String content = str(req, "lyricContent");
        if (content == null || content.isEmpty()) return status(FAILED, "Empty lyric");
        long id = ++seq;
        JsonObject lyric = new JsonObject();
        lyric.addProperty("key", "lyric-" + id);
        lyric.addProperty("privatedId", String.valueOf(id));
        lyric.addProperty("songId", lng(req, "songId", 0));
        lyric.addProperty("type", lng(req, "type", 0));
        if (str(req, "parentLyric") != null) lyric.addProperty("parentLyric", str(req, "parentLyric"));
        lyric.addProperty("content", content);
        lyric.add("owner", userJson(me));
        lyrics.put("lyric-" + id, lyric);
        JsonObject o = status(OK, "");
        o.add("lyric", lyric.deepCopy());
        return o;
    }

    public synchronized JsonObject getLyric(JsonObject req) {
        JsonObject lyric = lyrics.get(str(req, "lyricKey"));
        if (lyric == null) return status(FAILED, "Lyric not found");
        JsonObject o = status(OK, "");
        o.addProperty("key", str(lyric, "key"));
        o.addProperty("content", str(lyric, "content"));
        return o;
    }

    JsonObject song(long id) {
        for (JsonElement e : songs) if (lng(e.getAsJsonObject(), "_id", -1) == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject song(String videoId) {
        for (JsonElement e : songs) if (videoId != null && videoId.equals(str(e.getAsJsonObject(), "videoId"))) return e.getAsJsonObject();
        return null;
    }

    JsonObject songJson(JsonObject s) {
        return withLinks(s, "songUrl", "thumbnailUrl");
    }

    public synchronized JsonObject getSong(JsonObject req) {
        JsonObject q = req.has("data") ? data(req) : req;
        if (q.has("songId") || q.has("_id")) {
            JsonObject s = song(lng(q, q.has("songId") ? "songId" : "_id", -1));
            if (s == null) return status(FAILED, "Song not found");
            JsonObject o = status(OK, "");
            o.add("song", songJson(s));
            return o;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : songs) list.add(songJson(e.getAsJsonObject()));
        JsonObject o = status(OK, "");
        o.add("songs", list);
        return o;
    }

    public synchronized JsonObject getBpmAndKeySong(JsonObject req) {
        JsonObject q = req.has("data") ? data(req) : req;
        JsonObject s = q.has("videoId") ? song(str(q, "videoId")) : song(lng(q, q.has("songId") ? "songId" : "_id", -1));
        if (s == null) return status(FAILED, "Song not found");
        JsonObject o = status(OK, "");
        o.addProperty("bpm", lng(s, "bpm", 0));
        o.addProperty("key", str(s, "key"));
        return o;
    }

    public synchronized JsonObject getSoundMc(JsonObject req) {
        String type = str(data(req), "type");
        JsonArray ids = arr(soundMc, type == null ? "" : type);
        if (ids.size() == 0) return status(FAILED, "No sounds of type " + type);
        JsonArray list = new JsonArray();
        for (JsonElement e : ids) {
            JsonObject s = new JsonObject();
            s.addProperty("id", e.getAsString());
            s.addProperty("serverPathSound", baseUrl + "/files/sound-" + e.getAsString() + ".wav");
            list.add(s);
        }
        JsonObject o = status(OK, "");
        o.add("sounds", list);
        return o;
    }

    public synchronized JsonObject getAllDeepAREffect(JsonObject req) {
        User me = actor(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : deepAREffects) list.add(withLinks(e.getAsJsonObject(), "resourceUrl", "thumbnailUrl"));
        JsonObject o = status(OK, "");
        o.add("deepAREffectModels", list);
        if (me != null) o.addProperty("facebookId", me.facebookId());
        return o;
    }

    public synchronized JsonObject getAndroidLatency(JsonObject req) {
        JsonObject best = null;
        int bestRank = -1;
        for (JsonElement e : latency) {
            JsonObject l = e.getAsJsonObject();
            boolean man = "*".equals(str(l, "manufacturer")) || String.valueOf(str(l, "manufacturer")).equalsIgnoreCase(str(req, "manufacturer"));
            boolean mod = "*".equals(str(l, "model")) || String.valueOf(str(l, "model")).equalsIgnoreCase(str(req, "model"));
            // The most specific match wins: a model over a manufacturer over the "*" default.
            int rank = ("*".equals(str(l, "manufacturer")) ? 0 : 1) + ("*".equals(str(l, "model")) ? 0 : 2);
            if (man && mod && rank > bestRank) {
                best = l;
                bestRank = rank;
            }
        }
        if (best == null) return status(FAILED, "No latency settings");
        JsonObject o = best.deepCopy();
        o.remove("manufacturer");
        o.remove("model");
        o.addProperty("status", OK);
        return o;
    }

    // ---- YouTube-style links: all point at files this server serves ----

    public synchronized JsonObject getYTPattern(JsonObject req) {
        JsonObject p = new JsonObject();
        p.addProperty("method", "GET");
        p.addProperty("url", baseUrl + "/pattern");
        p.add("headers", new JsonObject());
        JsonObject params = new JsonObject();
        params.addProperty("v", "<YOUTUBEID>");
        p.add("params", params);
        JsonArray list = new JsonArray();
        list.add(p);
        JsonObject o = status(OK, "");
        o.add("YTPatternRequests", list);
        return o;
    }

    /** The text /pattern answers for a video: the song the server knows under that id. */
    public synchronized String pattern(String videoId) {
        JsonObject s = song(videoId);
        return s == null ? null : songJson(s).toString();
    }

    private JsonObject mediaLink(JsonObject req, String ext) {
        String videoId = str(req, "videoId");
        if (videoId == null && req.has("data")) videoId = str(data(req), "videoId");
        if (videoId == null || song(videoId) == null) return status(FAILED, "Unknown video");
        JsonObject o = status(OK, "");
        o.addProperty("url", baseUrl + "/files/" + videoId + "." + ext);
        return o;
    }

    public synchronized JsonObject getYtMp4Url(JsonObject req) {
        return mediaLink(req, "mp4");
    }

    public synchronized JsonObject getLinkMp4Lv1(JsonObject req) {
        return mediaLink(req, "mp4");
    }

    public synchronized JsonObject getYtMp3Link(JsonObject req) {
        return mediaLink(req, "mp3");
    }

    /** Seconds of audio the server serves for a file name, or -1 when it has no such file. */
    public synchronized int mediaSeconds(String name) {
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        if (base.startsWith("sound-")) {
            for (Map.Entry<String, JsonElement> e : soundMc.entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) if (base.equals("sound-" + id.getAsString())) return 1;
            }
            return -1;
        }
        JsonObject s = song(base);
        if (s == null) {
            for (JsonElement e : songs) {
                String url = str(e.getAsJsonObject(), "songUrl");
                if (url != null && url.equals("/files/" + name)) s = e.getAsJsonObject();
            }
        }
        return s == null ? -1 : (int) Math.max(1, Math.min(5, lng(s, "duration", 1)));
    }

    /** Whether the seed links to /files/<name> (images, effects). */
    public synchronized boolean seedLinks(String name) {
        return seedText.contains("\"/files/" + name + "\"");
    }

    // ---- read-back for tests and the Firebase bridge ----

    public synchronized long coins(String facebookId) {
        User u = users.get(facebookId);
        return u == null ? -1 : u.coins;
    }

    public synchronized long expiredDate(long roomId) {
        Room r = rooms.get(roomId);
        return r == null ? -1 : r.expiredDate;
    }

    public synchronized String roomKind(long roomId) {
        Room r = rooms.get(roomId);
        return r == null ? null : r.kind;
    }
}
