/*
 * Replacement: the SDK's REST server, which can't be had here. An HTTP server on 127.0.0.1
 * (JDK com.sun.net.httpserver) answering the endpoints of
 * zalroria.ikara.ikarasdk.core.api.RetrofitService: POST /<endpoint> with the form field
 * "parameters" holding the signed params string. It reads the params back (ParamsCipher), does
 * the work in memory (ApiStore, seeded from stubs/apiserver/seed.json) and answers JSON.
 * It also serves the files its links name: /files/<name> (generated silent WAV audio of the
 * song's length, a 1x1 PNG for the seed's images, the name's bytes for other seed files) and /pattern?v=<videoId> (the song it knows under that video id).
 * Start: new ApiServer(port).start() (0 picks a free port), or run main() with
 * -Dikara.apiserver.port=8089 (the SDK's default base URL is http://127.0.0.1:8089/).
 */
package apiserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class ApiServer {
    public static final String PORT_PROPERTY = "ikara.apiserver.port";
    public static final String SEED_PROPERTY = "ikara.apiserver.seed";
    public static final int DEFAULT_PORT = 8089;

    private final int requestedPort;
    private final ApiStore store;
    private final Map<String, Function<JsonObject, JsonObject>> routes = new HashMap<>();
    private HttpServer server;

    public ApiServer(int port) throws IOException {
        this(port, loadSeed());
    }

    public ApiServer(int port, String seedJson) {
        this.requestedPort = port;
        this.store = new ApiStore(seedJson);
        ApiStore s = store;
        routes.put("acceptInviteJoinFamily", s::acceptInviteJoinFamily);
        routes.put("addFriend", s::addFriend);
        routes.put("addLyric", s::addLyric);
        routes.put("authenPasswordLiveRoom", s::authenPasswordLiveRoom);
        routes.put("changeTypeRoom", s::changeTypeRoom);
        routes.put("degraded", s::degraded);
        routes.put("expelFromFamily", s::expelFromFamily);
        routes.put("getAllDeepAREffect", s::getAllDeepAREffect);
        routes.put("getAllFollowingUserStatus", s::getAllFollowingUserStatus);
        routes.put("getAllLuckyGifts", s::getAllLuckyGifts);
        routes.put("getAllLuckyGiftsGave", s::getAllLuckyGiftsGave);
        routes.put("getAndroidLatency", s::getAndroidLatency);
        routes.put("getBpmAndKeySong", s::getBpmAndKeySong);
        routes.put("getFirebaseToken", s::getFirebaseToken);
        routes.put("getFriendsStatus", s::getFriendsStatus);
        routes.put("getGiftsForLiveRoom", s::getGiftsForLiveRoom);
        routes.put("getLinkMp4Lv1", s::getLinkMp4Lv1);
        routes.put("getLuckyGiftsHistory", s::getLuckyGiftsHistory);
        routes.put("getLyric", s::getLyric);
        routes.put("getSong", s::getSong);
        routes.put("getSoundMc", s::getSoundMc);
        routes.put("getYTPattern", s::getYTPattern);
        routes.put("getYtMp3Link", s::getYtMp3Link);
        routes.put("getYtMp4Url", s::getYtMp4Url);
        routes.put("joinDuetSong", s::joinDuetSong);
        routes.put("promoted", s::promoted);
        routes.put("removeFriend", s::removeFriend);
        routes.put("renewLiveRoom", s::renewLiveRoom);
        routes.put("savePartnerDurationTime", s::savePartnerDurationTime);
        routes.put("sendGiftInLiveRoom", s::sendGiftInLiveRoom);
        routes.put("sendLuckyGift", s::sendLuckyGift);
        routes.put("takeLuckyGift", s::takeLuckyGift);
        routes.put("topUsersInLiveRoom", s::topUsersInLiveRoom);
        routes.put("unblockNick", s::unblockNick);
    }

    /** seed.json from the setting, else the copy shipped in stubs/apiserver. */
    static String loadSeed() throws IOException {
        Path path = Paths.get(System.getProperty(SEED_PROPERTY, "stubs/apiserver/seed.json"));
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    public ApiStore store() {
        return store;
    }

    /** Where the Firebase database replacement takes the room state a call changed. */
    public void setRoomStateSink(RoomStateSink sink) {
        store.setSink(sink);
    }

    public synchronized ApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        store.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL with the trailing slash Retrofit wants. */
    public String baseUrl() {
        return store.baseUrl + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
            server = null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                form.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            }
            if (path.startsWith("/files/")) {
                String file = path.substring("/files/".length());
                int seconds = store.mediaSeconds(file);
                if (seconds >= 0) {
                    send(ex, 200, "audio/wav", silentWav(seconds));
                } else if (file.endsWith(".png") && store.seedLinks(file)) {
                    send(ex, 200, "image/png", PIXEL_PNG);
                } else if (store.seedLinks(file)) {
                    send(ex, 200, "application/octet-stream", file.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            if (path.startsWith("/zodiac-game")) {
                // The Zodiac game page the room's web dialog opens (?parameters=<tokenWebView>): it tells
                // the dialog it has loaded, and its wallet button asks the room for the wallet.
                send(ex, 200, "text/html", ZODIAC_PAGE.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/pattern")) {
                String text = store.pattern(form.get("v"));
                if (text == null) send(ex, 404, "text/plain", "Unknown video".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json", text.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String name = path.substring(1);
            JsonObject answer;
            if (name.equals("exitZodiacGame")) {
                // The caller sends the key as it is, unsigned.
                answer = store.exitZodiacGame(form.get("parameters"));
            } else {
                Function<JsonObject, JsonObject> route = routes.get(name);
                if (route == null) {
                    send(ex, 404, "application/json", ApiStore.status(ApiStore.FAILED, "No endpoint " + name).toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String plain = ParamsCipher.decrypt(form.get("parameters"));
                if (plain == null) {
                    send(ex, 400, "application/json", ApiStore.status(ApiStore.FAILED, "Bad signature").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                com.google.gson.JsonElement request;
                try {
                    request = JsonParser.parseString(plain);
                } catch (com.google.gson.JsonParseException e) {
                    request = null;
                }
                if (request == null || !request.isJsonObject()) {
                    send(ex, 400, "application/json", ApiStore.status(ApiStore.FAILED, "Bad parameters").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = route.apply(request.getAsJsonObject());
            }
            send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", ApiStore.status(ApiStore.FAILED, String.valueOf(e.getMessage())).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** A 1x1 transparent PNG, served for the images the seed links to. */
    static final String ZODIAC_PAGE = "<!DOCTYPE html><html><head><title>Zodiac</title></head><body>"
            + "<button onclick=\"AndroidWebView.postMessage('callbackMyWallet')\">Wallet</button>"
            + "<script>AndroidWebView.postMessage('callbackDisableLoading')</script></body></html>";

    static final byte[] PIXEL_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** 8 kHz mono 16-bit PCM silence in a WAV container. */
    static byte[] silentWav(int seconds) {
        int rate = 8000;
        int dataLen = rate * 2 * seconds;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + dataLen).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + dataLen).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(dataLen);
        return b.array();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
        ApiServer s = new ApiServer(port).start();
        System.out.println("REST replacement server on " + s.baseUrl());
    }
}
