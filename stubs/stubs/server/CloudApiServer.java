/*
 * Stand-in for the app's cloud API server (base URL https://pc-api-rel.example, every path of
 * network/CloudApi.java) and for the event reporter endpoint (https://report.example/rpt/json, see
 * network/ReporterApi.java and EventReporter.kt). A small working replacement for local runs and
 * tests: JDK HttpServer on 127.0.0.1, state in memory, catalogue (configs, notices, banners,
 * computers, games, products, versions) read from cloud-data.json beside this file.
 *
 * Replies are {code, msg, result}; code 0 = success, 401 = not logged in / token invalid or
 * expired (the app goes back to login), 501 = wrong SMS code, 1001 bad parameter, 1002 not
 * found, 1003 not allowed in the current state. SMS codes are not sent: each is printed as
 * "[CloudApiServer] SMS code phone=<phone> code=<6 digits>". Orders stay unpaid unless a test
 * calls markPaid(orderId); an order's qrCode is a Base64 PNG of the QR code of its payment URL.
 * Exchange codes exist only once a test calls addExchangeCode. Computer resources given as a
 * path are served here (/media/preview.mp4: PreviewVideo). A version whose pkgUrl is a path (/app/…) is served
 * here as its update package (a zip holding the version's JSON; HEAD gives its length, GET a range), and the
 * version check answers its URL and MD5. A play session's cid is reserved at the
 * cloud-play service for its ctoken (onPlay), as a backend applies for the instance that the SDK then joins;
 * its shutdown releases that instance there (onShutdown).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CloudApiServer {
    public static final int OK = 0, NOT_LOGGED_IN = 401, BAD_SMS_CODE = 501, BAD_PARAM = 1001, NOT_FOUND = 1002, CONFLICT = 1003;
    static final String DATA_FILE = "stubs/stubs/server/cloud-data.json";
    private static final String REPORT_PATH = "/rpt/json", FILE_PATH = "/mc/file/", PREVIEW_PATH = "/media/preview.mp4", PACKAGE_PATH = "/app/";
    private static final Set<String> PUBLIC = Set.of("/cloud/user/phone/code/v2", "/cloud/user/phone/login", "/cloud/app/version/check");
    private static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR, TOKEN_LIFETIME = 30 * DAY, SMS_LIFETIME = 5 * MINUTE;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private record Expiring(String value, long until) {}

    private interface Route {
        Object call(Account account, JsonObject body);
    }

    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonObject> targets = new LinkedHashMap<>();   // computer and game ids -> data entry
    private final Map<String, JsonObject> computerGroups = new HashMap<>(); // computer id -> its group
    private final Map<Long, JsonObject> products = new HashMap<>();
    private final Map<Long, Integer> productTypes = new HashMap<>();
    private final Map<Long, JsonObject> cardGroups = new HashMap<>();       // card product id -> GpuGroup
    private final Map<String, Account> accounts = new HashMap<>();          // by phone
    private final Map<String, Expiring> tokens = new HashMap<>();           // token -> phone
    private final Map<String, Expiring> smsCodes = new HashMap<>();         // phone -> code
    private final Map<String, Account.Order> orders = new LinkedHashMap<>();
    private final Map<String, Long> exchangeCodes = new HashMap<>();
    private final Set<String> usedExchangeCodes = new HashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();            // uuid -> bytes (null until PUT)
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<JsonObject> adEvents = new ArrayList<>();
    private Clock clock = Clock.systemDefaultZone();
    private BiConsumer<String, String> onPlay = (ctoken, cid) -> { };
    private Consumer<String> onShutdown = cid -> { };
    private HttpServer http;
    private String requestToken;
    private long nextUserId = 10001, nextCid = 500001, nextOrderNo = 100001, nextCardId = 1;
    private int nextHistoryId = 1;

    /** Reads the data file named by -Dcloudpc.server.data, else the class-path resource stubs/server/cloud-data.json, else DATA_FILE (relative to the repo root). */
    public CloudApiServer() {
        this(defaultData());
    }

    public CloudApiServer(Path dataFile) {
        this(read(dataFile));
    }

    private CloudApiServer(JsonObject data) {
        this.data = data;
        index();
        registerRoutes();
    }

    public static void main(String[] args) throws InterruptedException {
        CloudApiServer server = new CloudApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[CloudApiServer] listening on " + server.url());
        Thread.currentThread().join();
    }

    // ---- lifecycle and test hooks ----

    public CloudApiServer start() {
        return start(0);
    }

    public synchronized CloudApiServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    /** Stops outside the lock: the HTTP server waits for a request in flight, which may be waiting for the lock. */
    public void stop() {
        HttpServer stopping;
        synchronized (this) {
            stopping = http;
            http = null;
        }
        if (stopping != null) stopping.stop(0);
    }

    public synchronized String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Marks a pending order paid and hands its coins, card or WeBuff time to the account. Not reachable over HTTP. */
    public synchronized boolean markPaid(String orderId) {
        Account.Order o = orders.get(orderId);
        if (o == null || !"TO_BE_PAID".equals(o.status)) return false;
        o.status = "SUCCESS";
        o.paidAt = now();
        grant(o);
        return true;
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) last = id;
        return last;
    }

    public synchronized void addExchangeCode(String code, long coins) {
        exchangeCodes.put(code, coins);
        usedExchangeCodes.remove(code);
    }

    public synchronized String lastSmsCode(String phone) {
        Expiring e = smsCodes.get(phone);
        return e == null ? null : e.value();
    }

    /** Makes every token of the account invalid, as if they had expired. */
    public synchronized void expireTokens(String phone) {
        tokens.values().removeIf(t -> t.value().equals(phone));
    }

    /** Where each new play session's (ctoken, cid) is reserved: the cloud-play service. */
    public synchronized void onPlay(BiConsumer<String, String> reserve) {
        onPlay = reserve;
    }

    /** Where a shut-down session's cid is released: the cloud-play service, whose instance its play reserved. */
    public synchronized void onShutdown(Consumer<String> release) {
        onShutdown = release;
    }

    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    /** The version the version check offers (CheckAppVersion JSON with a versionCode), or null for none. Not reachable over HTTP. */
    public synchronized void setLatestVersion(String json) {
        data.add("appVersion", json == null ? null : new JsonParser().parse(json));
    }

    public synchronized List<Map<String, Object>> reportedEvents() {
        return new ArrayList<>(reports);
    }

    public synchronized List<JsonObject> adEvents() {
        return new ArrayList<>(adEvents);
    }

    public synchronized List<Map<String, Object>> feedbackMessages() {
        return new ArrayList<>(feedback);
    }

    public synchronized byte[] uploadedFile(String uuid) {
        return uploads.get(uuid);
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                if (path.equals(PREVIEW_PATH)) {
                    send(ex, 200, "video/mp4", PreviewVideo.mp4());
                    return;
                }
                if (path.startsWith(FILE_PATH)) {
                    file(ex, path.substring(FILE_PATH.length()), in);
                    return;
                }
                if (path.startsWith(PACKAGE_PATH) && data.get("appVersion") instanceof JsonObject
                        && path.equals(str(data.getAsJsonObject("appVersion"), "pkgUrl"))) {
                    updatePackage(ex);
                    return;
                }
                Route route = routes.get(path);
                if (route == null && !path.equals(REPORT_PATH)) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(UTF_8));
                    return;
                }
                Map<String, Object> reply = route == null ? report(in) : call(route, path, ex.getRequestHeaders().getFirst("Authorization"), in);
                System.out.println("[CloudApiServer] " + ex.getRequestMethod() + " " + path + " -> " + reply.get("code"));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> call(Route route, String path, String token, byte[] in) {
        try {
            Account account = null;
            if (!PUBLIC.contains(path)) {
                account = accountFor(token);
                if (account == null) return envelope(NOT_LOGGED_IN, "登录已失效，请重新登录", null);
            }
            requestToken = token;
            JsonObject body = in.length == 0 ? new JsonObject() : new JsonParser().parse(new String(in, UTF_8)).getAsJsonObject();
            return envelope(OK, "success", route.call(account, body));
        } catch (ApiError e) {
            return envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            System.out.println("[CloudApiServer] bad request " + path + ": " + e);
            return envelope(BAD_PARAM, "参数错误", null);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object result) {
        return map("code", code, "msg", msg, "result", result);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0 && !"HEAD".equals(ex.getRequestMethod())) ex.getResponseBody().write(bytes);
    }

    private Account accountFor(String token) {
        Expiring t = token == null ? null : tokens.get(token);
        if (t == null) return null;
        if (t.until() <= now()) {
            tokens.remove(token);
            return null;
        }
        return accounts.get(t.value());
    }

    /** Feedback images: the upload URL handed out takes one PUT; the same URL then serves the bytes. */
    private void file(HttpExchange ex, String uuid, byte[] in) throws IOException {
        if ("PUT".equals(ex.getRequestMethod()) && uploads.containsKey(uuid)) {
            uploads.put(uuid, in);
            System.out.println("[CloudApiServer] upload " + uuid + " (" + in.length + " bytes)");
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(envelope(OK, "success", uuid)).getBytes(UTF_8));
        } else if ("GET".equals(ex.getRequestMethod()) && uploads.get(uuid) != null) {
            send(ex, 200, "application/octet-stream", uploads.get(uuid));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "no such file".getBytes(UTF_8));
        }
    }

    /** Reporter: the body is Base64 of AES/ECB/PKCS5 of the event JSON, keyed as EventReporter does. */
    private Map<String, Object> report(byte[] in) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(reporterKey().substring(3, 19).getBytes(UTF_8), "AES"));
            String json = new String(cipher.doFinal(Base64.getMimeDecoder().decode(new String(in, UTF_8).trim())), UTF_8);
            @SuppressWarnings("unchecked")
            Map<String, Object> event = gson.fromJson(json, Map.class);
            reports.add(event);
            System.out.println("[CloudApiServer] report eventId=" + event.get("eventId"));
            return envelope(OK, "success", null);
        } catch (Exception e) {
            System.out.println("[CloudApiServer] report not readable: " + e);
            return envelope(BAD_PARAM, "上报数据无法解析", null);
        }
    }

    /** The same key source the app's EventReporter uses (androidx.activity.o_2.F()). */
    private static String reporterKey() throws ReflectiveOperationException {
        Class<?> keys = Class.forName("androidx.activity.o_2");
        Method f = keys.getMethod("F");
        return (String) f.invoke(Modifier.isStatic(f.getModifiers()) ? null : keys.getField("INSTANCE").get(null));
    }

    // ---- routes ----

    private void registerRoutes() {
        routes.put("/cloud/user/phone/code/v2", (a, b) -> sendCode(str(b, "phone")));
        routes.put("/cloud/user/phone/login", (a, b) -> login(b));
        routes.put("/cloud/user/phone/logout", (a, b) -> {
            tokens.remove(requestToken);
            return "";
        });
        routes.put("/cloud/user/delete", (a, b) -> deleteAccount(a));
        routes.put("/cloud/user/checktoken", (a, b) -> "");
        routes.put("/cloud/user/status", (a, b) -> gameStatus(a));
        routes.put("/cloud/user/coin", (a, b) -> coinInfo(a));
        routes.put("/cloud/user/consume/history", (a, b) -> page(a.consumes, b));
        routes.put("/cloud/user/myCards", (a, b) -> myCards(a));
        routes.put("/cloud/user/idcard/check", (a, b) -> checkIdCard(a, str(b, "name"), str(b, "idCard")));
        routes.put("/cloud/config/list", (a, b) -> configList(str(b, "label")));
        routes.put("/cloud/config/get", (a, b) -> configGet(str(b, "label")));
        routes.put("/cloud/computer/list/v3", (a, b) -> computerList(a));
        routes.put("/cloud/computer/game/list", (a, b) -> gameList(a, str(b, "type"), (int) num(b, "count", 0)));
        routes.put("/cloud/disk/list", (a, b) -> List.of(disk(a)));
        routes.put("/cloud/disk/reset", (a, b) -> resetDisk(a));
        routes.put("/cloud/game/play", (a, b) -> play(a, str(b, "cloudComputerId")));
        routes.put("/cloud/game/reconnect", (a, b) -> reconnect(a));
        routes.put("/cloud/game/into", (a, b) -> into(a, str(b, "cid"), str(b, "ctoken")));
        routes.put("/cloud/game/cmd/start", (a, b) -> weBuffCommands(a));
        routes.put("/cloud/game/shutdown", (a, b) -> shutdown(a, str(b, "cid")));
        routes.put("/cloud/ad/listAdSpace", (a, b) -> data.get("adSpaces"));
        routes.put("/cloud/ad/event/report", (a, b) -> {
            adEvents.add(b);
            return "";
        });
        routes.put("/cloud/asset/list", (a, b) -> map("data", data.get("fees"), "pageNumber", 1,
                "pageSize", data.getAsJsonArray("fees").size(), "total", data.getAsJsonArray("fees").size()));
        routes.put("/cloud/asset/list/card", (a, b) -> map("data", orEmpty(data.getAsJsonObject("cards").get(str(b, "productType")))));
        routes.put("/cloud/asset/list/card/webuff", (a, b) -> map("cards", data.get("weBuffCards"), "code", 0, "msg", ""));
        routes.put("/cloud/order/cardTips", (a, b) -> orElse(str(data.getAsJsonObject("cardTips"), str(b, "cardType")), ""));
        routes.put("/cloud/order/list", (a, b) -> page(a.orders.stream().filter(o -> "SUCCESS".equals(o.status)).map(this::orderDetails).toList(), b));
        routes.put("/cloud/order/createQr", (a, b) -> createOrder(a, num(b, "assetProductId", -1), str(b, "payType")));
        routes.put("/cloud/order/query", (a, b) -> queryOrder(a, str(b, "orderId")));
        routes.put("/cloud/app/version/check", (a, b) -> versionCheck(num(b, "versionCode", 0)));
        routes.put("/cloud/mc/generate/uploadUrl", (a, b) -> uploadUrl());
        routes.put("/cloud/mc/message/add", (a, b) -> addFeedback(a, b));
        routes.put("/cloud/exCode/exchange", (a, b) -> exchange(a, str(b, "exCode")));
        routes.put("/cloud/message/query", (a, b) -> loadingMessages(b.has("messType") ? num(b, "messType", 0) : null));
        routes.put("/cloud/notice/list", (a, b) -> notices());
        routes.put("/cloud/webuff/info", (a, b) -> weBuffInfo(a));
        routes.put("/cloud/sign/do", (a, b) -> signDo(a));
        routes.put("/cloud/sign/details", (a, b) -> signHistory(a, (int) num(b, "toMonths", 0)));
        routes.put("/cloud/sign/continuous/details", (a, b) -> signDetail(a));
    }

    // ---- accounts ----

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiError(BAD_PARAM, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, new Expiring(code, now() + SMS_LIFETIME));
        System.out.println("[CloudApiServer] SMS code phone=" + phone + " code=" + code);
        return "";
    }

    private Object login(JsonObject b) {
        String phone = str(b, "phone"), code = str(b, "code");
        Expiring sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || code == null || sent.until() <= now() || !sent.value().equals(code.trim())) {
            throw new ApiError(BAD_SMS_CODE, "验证码错误或已过期");
        }
        smsCodes.remove(phone);
        Account a = accounts.get(phone);
        boolean created = a == null;
        long reward = created ? num(data.getAsJsonObject("newUserReward"), "rewardCoinNum", 0) : 0;
        if (created) {
            a = new Account(nextUserId++, phone, hex(16), hex(16));
            a.diskApplyTime = time(now());
            a.addCoins(reward, 0);
            accounts.put(phone, a);
        }
        String token = hex(32);
        tokens.put(token, new Expiring(phone, now() + TOKEN_LIFETIME));
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        return map("token", token, "userId", a.userId, "username", phone, "usernameView", masked, "nickName", masked,
                "saasUid", phone, "role", "USER", "hmUuid", a.hmUuid, "rewardCoinNum", reward, "isNewUser", created,
                "userAuthReward", data.get("authReward"), "userStatus", a.userStatus, "conInfo", coinInfo(a),
                "clientType", str(b, "clientType"), "ccDid", str(b, "did"), "deviceId", str(b, "did"), "ccPkg", str(b, "pkg"),
                "ccVersion", str(b, "ccVersion"), "ccChannel", str(b, "ccChannel"));
    }

    private Object deleteAccount(Account a) {
        if (started(a) != null) throw new ApiError(CONFLICT, "云电脑运行中，请先关机");
        accounts.remove(a.phone);
        tokens.values().removeIf(t -> t.value().equals(a.phone));
        orders.values().removeIf(o -> o.account == a);
        return "";
    }

    private Object checkIdCard(Account a, String name, String idCard) {
        if (name == null || name.isBlank() || !validIdCard(idCard)) return false;
        String id = idCard.toUpperCase();
        if ("AUTHED".equals(a.userStatus)) return id.equals(a.idCard);
        JsonObject reward = data.getAsJsonObject("authReward");
        long limit = num(reward, "idCardBindLimit", 0);
        if (limit > 0 && accounts.values().stream().filter(x -> id.equals(x.idCard)).count() >= limit) {
            throw new ApiError(CONFLICT, "该身份证绑定账号数已达上限");
        }
        a.idCard = id;
        a.userStatus = "AUTHED";
        a.addCoins(num(reward, "authRewardCoinNum", 0), 0);
        return true;
    }

    /** 18-digit PRC resident ID: 17 digits + check character (ISO 7064 MOD 11-2), digits 7-14 a real date. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            if (LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE).isAfter(LocalDate.now())) return false;
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        int check = (12 - sum % 11) % 11;
        return Character.toUpperCase(id.charAt(17)) == (check == 10 ? 'X' : (char) ('0' + check));
    }

    // ---- coins, cards, sign-in ----

    /** The running cloud PC (empty ids when none) and the coin lots that will expire, soonest first. */
    private Object gameStatus(Account a) {
        long now = now();
        Account.Session s = started(a);
        List<Map<String, Object>> hints = new ArrayList<>();
        a.coinLots.stream().filter(l -> l[1] > now).sorted((x, y) -> Long.compare(x[1], y[1]))
                .forEach(l -> hints.add(map("coins", l[0], "expireTime", l[1])));
        return map("cid", s == null ? "" : s.cid, "cloudComputerId", s == null ? "" : s.targetId, "ctoken", s == null ? "" : s.ctoken,
                "currentTime", now, "expireHintList", hints, "userStatus", a.userStatus);
    }

    private Map<String, Object> coinInfo(Account a) {
        long now = now();
        Account.Session s = started(a);
        String target = s != null ? s.targetId : targets.keySet().stream().findFirst().orElse(null);
        Map<String, Object> info = map("remainCoin", a.coins(now), "remainPlayTime", playTime(a, target, now), "totalCoin", a.totalCoin, "code", 0);
        // While a session runs: the time left in its current hour and the coins that the next hour costs.
        if (s != null) info.put("coinRuleHint", map("millionSeconds", HOUR - (now - s.startedAt) % HOUR, "nextCoinNumber", s.rate));
        return info;
    }

    /** Milliseconds the account can still use the computer or game: unlimited card, duration cards, then coins. */
    private long playTime(Account a, String targetId, long now) {
        JsonObject target = targetId == null ? null : targets.get(targetId);
        if (target == null) return 0;
        Account.Session s = started(a);
        boolean running = s != null && s.targetId.equals(targetId);
        List<Account.Card> cards = cardsFor(a, targetId, now);
        for (Account.Card c : cards) if (c.type == 9) return c.end - now;
        long ms = cards.stream().mapToLong(c -> c.remainMinutes).sum() * MINUTE;
        long rate = running ? s.rate : rate(target, now);
        ms += rate <= 0 ? DAY : a.coins(now) * HOUR / rate;
        return Math.max(0, ms - (running ? now - s.startedAt : 0));
    }

    private List<Account.Card> cardsFor(Account a, String targetId, long now) {
        JsonObject group = computerGroups.get(targetId);
        return group == null ? List.of() : a.activeCards(str(group, "name"), now);
    }

    /** Coins per hour: the computer's rule for the current hour (first rule otherwise), or a game's coinPerHour. */
    private long rate(JsonObject target, long now) {
        JsonArray rules = target.getAsJsonArray("ruleRespList");
        if (rules == null || rules.size() == 0) return num(target, "coinPerHour", 0);
        int hour = LocalTime.now(clock).getHour();
        for (JsonElement r : rules) {
            JsonObject rule = r.getAsJsonObject();
            if (num(rule, "start", 0) <= hour && hour < num(rule, "end", 24)) return num(rule, "num", 0);
        }
        return num(rules.get(0).getAsJsonObject(), "num", 0);
    }

    private List<Map<String, Object>> myCards(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account.Card c : a.activeCards(null, now())) {
            list.add(map("beginDate", date(c.begin), "cardType", c.type, "days", (c.end - c.begin) / DAY, "endDate", date(c.end),
                    "groupTitle", c.groupTitle, "remainHours", c.remainMinutes / 60, "title", c.title, "totalHours", c.totalMinutes / 60));
        }
        return list;
    }

    private Object exchange(Account a, String code) {
        String key = code == null ? "" : code.trim();
        if (usedExchangeCodes.contains(key)) throw new ApiError(CONFLICT, "兑换码已被使用");
        Long coins = exchangeCodes.remove(key);
        if (coins == null) throw new ApiError(NOT_FOUND, "兑换码无效");
        usedExchangeCodes.add(key);
        a.addCoins(coins, 0);
        return map("coinNum", coins, "code", 0, "msg", "兑换成功");
    }

    private Object signDo(Account a) {
        if (!signIn().get("enabled").getAsBoolean()) throw new ApiError(CONFLICT, "签到活动未开启");
        LocalDate today = LocalDate.now(clock);
        if (a.signIns.containsKey(today)) throw new ApiError(CONFLICT, "今天已经签到过了");
        int streak = streak(a, today.minusDays(1)) + 1;
        long coins = signCoins(streak - 1);
        a.signIns.put(today, coins);
        a.addCoins(coins, 0);
        return map("coinNum", coins, "accGiftCoinNum", 0, "conGiftCoinNum", 0, "createdAt", time(now()), "continuousDays", streak);
    }

    /** The current round of sign-in days (one grid cell per reward step), today's place in it from the streak. */
    private Object signDetail(Account a) {
        LocalDate today = LocalDate.now(clock);
        boolean signedToday = a.signIns.containsKey(today);
        int before = streak(a, today.minusDays(1));
        int continuous = signedToday ? before + 1 : before;
        int round = signIn().getAsJsonArray("coins").size();
        LocalDate start = today.minusDays(before % round);
        List<Map<String, Object>> grid = new ArrayList<>();
        for (int i = 0; i < round; i++) grid.add(signDay(a, start.plusDays(i), i, today));
        return map("content", str(signIn(), "content"), "continuousDays", continuous, "gridList", grid,
                "signInEnabled", signIn().get("enabled").getAsBoolean(),
                "totalCoinNum", a.signIns.values().stream().mapToLong(Long::longValue).sum(), "time", date(today), "code", 0, "msg", "");
    }

    /** toMonths: 0 = this month, -1 = last month ... */
    private Object signHistory(Account a, int toMonths) {
        LocalDate today = LocalDate.now(clock);
        YearMonth month = YearMonth.from(today).plusMonths(toMonths);
        List<Map<String, Object>> grid = new ArrayList<>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) grid.add(signDay(a, month.atDay(d), -1, today));
        return map("gridList", grid, "month", month.getMonthValue(), "year", month.getYear(), "day", today.getDayOfMonth(), "code", 0, "msg", "");
    }

    private Map<String, Object> signDay(Account a, LocalDate day, int step, LocalDate today) {
        Long got = a.signIns.get(day);
        return map("date", date(day), "signed", got != null, "coinNum", got != null ? got : step >= 0 ? signCoins(step) : 0,
                "durationDays", step + 1, "accGiftCoinNum", 0, "conGiftCoinNum", 0, "offSign", false, "currentTime", date(today));
    }

    private static int streak(Account a, LocalDate lastDay) {
        int n = 0;
        while (a.signIns.containsKey(lastDay.minusDays(n))) n++;
        return n;
    }

    private long signCoins(int step) {
        JsonArray coins = signIn().getAsJsonArray("coins");
        return coins.get(step % coins.size()).getAsLong();
    }

    private JsonObject signIn() {
        return data.getAsJsonObject("signIn");
    }

    // ---- computers, games, disks ----

    private Object computerList(Account a) {
        long now = now();
        Account.Session s = started(a);
        List<JsonObject> groups = new ArrayList<>();
        Map<String, JsonObject> shown = new HashMap<>();
        for (JsonElement g : data.getAsJsonArray("computerGroups")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            for (JsonElement d : group.getAsJsonArray("details")) {
                JsonObject computer = d.getAsJsonObject();
                computer.addProperty("isRunningByMe", s != null && s.targetId.equals(str(computer, "id")));
                // Resources given as a path (the preview video) are served by this server.
                JsonObject res = computer.getAsJsonObject("resourceMap");
                for (Map.Entry<String, JsonElement> r : res.entrySet()) {
                    if (r.getValue().getAsString().startsWith("/")) res.addProperty(r.getKey(), url() + r.getValue().getAsString());
                }
                shown.put(str(computer, "id"), computer);
            }
            groups.add(group);
        }
        // "My" computers: the ones used (most recent first), then those a time card covers.
        Set<String> mine = new LinkedHashSet<>(a.recentComputers);
        for (Account.Card c : a.activeCards(null, now)) {
            computerGroups.forEach((id, group) -> { if (c.group.equals(str(group, "name"))) mine.add(id); });
        }
        List<Map<String, Object>> myList = new ArrayList<>();
        for (String id : mine) {
            JsonObject computer = shown.get(id);
            if (computer == null) continue;
            int recent = a.recentComputers.indexOf(id);
            myList.add(map("cardInfo", cardInfo(cardsFor(a, id, now), now), "computerInfo", computer,
                    "groupTitle", str(computerGroups.get(id), "title"), "name", str(computer, "name"),
                    "recentUsage", recent >= 0 ? recent : null, "selectResolutionIndex", 0, "isSelect", false));
        }
        return map("computerGroupList", groups, "myComputerList", myList);
    }

    private Map<String, Object> cardInfo(List<Account.Card> cards, long now) {
        if (cards.isEmpty()) return null;
        Account.Card last = cards.get(cards.size() - 1);
        return map("cardId", cards.get(0).id, "expireTime", last.end, "time", now,
                "totalRemainMinutes", cards.stream().filter(c -> c.type == 8).mapToLong(c -> c.remainMinutes).sum(),
                "cardTypes", cards.stream().map(c -> c.type).distinct().toList(), "expireDesc", "有效期至 " + date(last.end));
    }

    private Object gameList(Account a, String type, int count) {
        Account.Session s = started(a);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("games")) {
            JsonObject game = g.getAsJsonObject().deepCopy();
            if (type != null && !type.equals(str(game, "type"))) continue;
            game.addProperty("running", s != null && s.targetId.equals(str(game, "id")));
            list.add(game);
            if (count > 0 && list.size() >= count) break;
        }
        return list;
    }

    private Map<String, Object> disk(Account a) {
        JsonObject d = data.getAsJsonObject("disk");
        return map("applyTime", a.diskApplyTime, "diskId", a.diskId, "expireTime", "", "idc", str(d, "idc"),
                "idcName", str(d, "idcName"), "totalSize", num(d, "totalSize", 0), "useSize", 0);
    }

    private Object resetDisk(Account a) {
        if (started(a) != null) throw new ApiError(CONFLICT, "云电脑运行中，请先关机再重置");
        a.diskApplyTime = time(now());
        return map("info", "云盘已重置");
    }

    // ---- play sessions: play hands out cid/ctoken, into starts the clock, shutdown charges ----

    private Account.Session started(Account a) {
        return a.session != null && a.session.startedAt > 0 ? a.session : null;
    }

    private Object play(Account a, String targetId) {
        if (started(a) != null) throw new ApiError(CONFLICT, "已有运行中的云电脑，请先关机");
        JsonObject target = targetId == null ? null : targets.get(targetId);
        if (target == null) throw new ApiError(NOT_FOUND, "云电脑不存在");
        if ("maintenance".equalsIgnoreCase(str(target, "status")) || (target.has("isMaintenance") && target.get("isMaintenance").getAsBoolean())) {
            throw new ApiError(CONFLICT, "维护中，请稍后再试");
        }
        Account.Session s = new Account.Session();
        s.cid = String.valueOf(nextCid++);
        s.ctoken = hex(16);
        s.targetId = targetId;
        s.rate = rate(target, now());
        a.session = s;
        onPlay.accept(s.ctoken, s.cid);
        return playInfo(a, s, -1L);
    }

    private Object reconnect(Account a) {
        Account.Session s = started(a);
        if (s == null) throw new ApiError(NOT_FOUND, "没有运行中的云电脑");
        return playInfo(a, s, now() - s.startedAt);
    }

    private Map<String, Object> playInfo(Account a, Account.Session s, long runningMillis) {
        JsonObject p = data.getAsJsonObject("play"), target = targets.get(s.targetId);
        return map("accessKeyID", str(p, "accessKeyID"), "appChannel", str(p, "appChannel"), "channelId", str(p, "channelId"),
                "cid", s.cid, "cloudComputerId", s.targetId, "ctoken", s.ctoken, "idcId", str(data.getAsJsonObject("disk"), "idc"),
                "interfaceId", num(p, "interfaceId", 0), "pkgName", str(target, "pkg"), "playTime", playTime(a, s.targetId, now()),
                "runningMilliseconds", runningMillis, "testUserId", String.valueOf(a.userId), "testUserToken", a.sdkToken,
                "userStatus", a.userStatus, "priority", 0, "checkIdcard", p.get("checkIdcard").getAsBoolean(),
                "list", orEmpty(target.get("list")), "standbySpan", orEmpty(p.get("standbySpan")), "extraParams", "");
    }

    private Object into(Account a, String cid, String ctoken) {
        Account.Session s = a.session;
        if (s == null || !s.cid.equals(cid) || !s.ctoken.equals(ctoken)) throw new ApiError(NOT_FOUND, "云电脑会话不存在");
        if (s.startedAt == 0) {
            s.startedAt = now();
            s.historyId = nextHistoryId++;
            a.recentComputers.remove(s.targetId);
            a.recentComputers.add(0, s.targetId);
        }
        return map("gameHistoryId", s.historyId);
    }

    private Object shutdown(Account a, String cid) {
        Account.Session s = a.session;
        if (s == null || !s.cid.equals(cid)) throw new ApiError(NOT_FOUND, "云电脑会话不存在");
        a.session = null;
        onShutdown.accept(s.cid);
        long now = now();
        List<Map<String, Object>> cardInfos = new ArrayList<>();
        if (s.startedAt == 0) return map("consumedCoin", 0, "consumedMinutes", 0, "remainCoin", a.coins(now), "start", 0, "end", 0,
                "gameInfo", gameInfo(a, s, cardInfos, 0, 0, 0, "COIN", now));
        long elapsed = now - s.startedAt, minutes = (elapsed + MINUTE - 1) / MINUTE, coins = 0, cardMinutes = 0;
        List<Account.Card> cards = cardsFor(a, s.targetId, s.startedAt);
        String asset = "COIN";
        if (cards.stream().anyMatch(c -> c.type == 9)) {
            asset = "CARD_BLACK_GOLD";
            Account.Card c = cards.stream().filter(k -> k.type == 9).findFirst().get();
            cardInfos.add(map("cardId", c.id, "expireTime", c.end, "remainTime", c.end - now, "time", elapsed, "type", asset));
        } else {
            long left = minutes;
            for (Account.Card c : cards) {
                long use = Math.min(left, c.remainMinutes);
                c.remainMinutes -= use;
                left -= use;
                cardMinutes += use;
                if (use > 0) cardInfos.add(map("cardId", c.id, "expireTime", c.end, "remainTime", c.remainMinutes * MINUTE, "time", use * MINUTE, "type", "CARD_GOLD"));
            }
            if (cardMinutes > 0) asset = "CARD_GOLD";
            coins = a.spendCoins((left * s.rate + 59) / 60, now);
        }
        long remainCoin = a.coins(now);
        long remainAsset = cardsFor(a, s.targetId, now).stream().mapToLong(c -> c.remainMinutes).sum();
        a.consumes.add(0, map("coins", coins, "consumedMinutes", minutes, "duration", elapsed, "start", s.startedAt, "end", now,
                "remainCoin", remainCoin, "remainAsset", remainAsset, "cid", Long.parseLong(s.cid), "consumerAsset", asset));
        return map("consumedCoin", coins, "consumedMinutes", minutes, "remainCoin", remainCoin, "start", s.startedAt, "end", now,
                "gameInfo", gameInfo(a, s, cardInfos, coins, cardMinutes, minutes, asset, now));
    }

    /** The settlement's details: the cards that the session used and its coins. */
    private Map<String, Object> gameInfo(Account a, Account.Session s, List<Map<String, Object>> cardInfos, long coins, long cardMinutes,
            long minutes, String asset, long now) {
        return map("cardInfoList", cardInfos, "coinConsumeInfo", map("coins", coins, "computerId", s.targetId, "consumeDetail", List.of(),
                "minutes", minutes - cardMinutes), "computerId", s.targetId, "consumeType", asset, "consumedCoins", coins,
                "gameConsumedCard", cardMinutes, "gameConsumedCoins", coins, "gameEnd", now, "gameStartCalculate", s.startedAt,
                "gameStartPlay", s.startedAt, "gamehistoryId", s.historyId, "type", asset, "updateDb", true, "userId", a.userId);
    }

    /** enable and openGuideWindow: whether the feature and its guide are on (data file); expireTime 0 = not bought. */
    private Object weBuffInfo(Account a) {
        JsonObject w = data.getAsJsonObject("weBuff");
        return map("enable", w.get("enable").getAsBoolean(), "openGuideWindow", w.get("openGuideWindow").getAsBoolean(),
                "expireTime", a.weBuffExpire, "tips", str(w, "tips"), "uid", String.valueOf(a.userId), "code", 0, "msg", "");
    }

    private Object weBuffCommands(Account a) {
        if (started(a) == null) throw new ApiError(NOT_FOUND, "没有运行中的云电脑");
        return map("commands", a.weBuffExpire > now() ? data.getAsJsonObject("weBuff").get("commands") : new JsonArray(), "code", 0, "msg", "");
    }

    // ---- orders ----

    private Object createOrder(Account a, long productId, String payType) {
        if (!"ALIPAY_QR".equals(payType) && !"WECHAT_PAY_NATIVE".equals(payType)) throw new ApiError(BAD_PARAM, "不支持的支付方式");
        JsonObject product = products.get(productId);
        if (product == null) throw new ApiError(NOT_FOUND, "商品不存在");
        Account.Order o = new Account.Order();
        o.id = "CP" + nextOrderNo++;
        o.account = a;
        o.product = product;
        o.productType = productTypes.get(productId);
        o.payType = payType;
        o.createdAt = now();
        orders.put(o.id, o);
        a.orders.add(0, o);
        System.out.println("[CloudApiServer] order created id=" + o.id + " phone=" + a.phone + " product=" + productId);
        return map("orderId", o.id, "qrCode", qrPng(url() + "/pay/" + o.id + "?payType=" + payType), "code", 0, "msg", "");
    }

    /** Base64 of a PNG of the QR code of the payment payload, as the app's QR dialogs decode it. */
    private static String qrPng(String payload) {
        try {
            BitMatrix m = new QRCodeWriter().encode(payload, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
            for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object queryOrder(Account a, String orderId) {
        Account.Order o = orderId == null ? null : orders.get(orderId);
        if (o == null || o.account != a) throw new ApiError(NOT_FOUND, "订单不存在");
        return map("orderStatus", o.status, "code", 0, "msg", "");
    }

    private void grant(Account.Order o) {
        Account a = o.account;
        JsonObject p = o.product;
        long now = now();
        if (o.productType == 8 || o.productType == 9) {
            JsonObject group = cardGroups.get(num(p, "id", 0));
            Account.Card c = new Account.Card();
            c.id = nextCardId++;
            c.type = o.productType;
            c.group = str(group, "gpu");
            c.groupTitle = str(group, "title");
            c.title = str(p, "title");
            c.begin = now;
            c.end = now + num(p, "expireDays", 0) * DAY;
            c.totalMinutes = c.remainMinutes = num(p, "availableHours", 0) * 60;
            a.cards.add(c);
        } else if (o.productType == 10) {
            a.weBuffExpire = Math.max(a.weBuffExpire, now) + num(p, "days", 30) * DAY;
        } else {
            long days = num(p, "expireDays", 0), extraDays = num(p, "ecExpireDays", 0);
            a.addCoins(longOf(str(p, "value")), days > 0 ? now + days * DAY : 0);
            a.addCoins(longOf(str(p, "extCoinNum")), extraDays > 0 ? now + extraDays * DAY : 0);
        }
    }

    private Map<String, Object> orderDetails(Account.Order o) {
        JsonObject p = o.product;
        boolean coins = o.productType < 8;
        return map("assetProductId", num(p, "id", 0), "clientType", "ANDROID_PAD", "coinNum", coins ? longOf(str(p, "value")) : 0,
                "createTime", time(o.createdAt), "description", orElse(str(p, "description"), str(p, "title")),
                "payTypeDesc", "ALIPAY_QR".equals(o.payType) ? "支付宝" : "微信支付", "orderNumber", o.id,
                "orderPrice", num(p, "price", 0), "orderStatus", o.status, "orderTime", o.createdAt, "outerNumber", "",
                "paidTime", o.paidAt, "payType", o.payType, "updateTime", time(o.paidAt > 0 ? o.paidAt : o.createdAt),
                "userId", o.account.userId, "extraCoinNum", coins ? longOf(str(p, "extCoinNum")) : 0,
                "productType", o.productType, "expireDays", String.valueOf(num(p, "expireDays", 0)));
    }

    // ---- configs, notices, messages, feedback, version ----

    private List<Map<String, Object>> configList(String label) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : configEntries(label)) {
            JsonObject entry = e.getAsJsonObject();
            JsonElement content = entry.get("content");
            list.add(map("id", num(entry, "id", 0), "createTime", str(entry, "createTime"),
                    "content", content.isJsonPrimitive() ? content.getAsString() : content.toString()));
        }
        return list;
    }

    private Object configGet(String label) {
        JsonArray entries = configEntries(label);
        return entries.size() == 0 ? null : entries.get(0).getAsJsonObject().get("content");
    }

    private JsonArray configEntries(String label) {
        JsonElement e = label == null ? null : data.getAsJsonObject("configs").get(label);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** Notices whose [startTime, endTime] holds the current time. */
    private List<JsonElement> notices() {
        String now = time(now());
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement n : data.getAsJsonArray("notices")) {
            if (str(n.getAsJsonObject(), "startTime").compareTo(now) <= 0 && now.compareTo(str(n.getAsJsonObject(), "endTime")) <= 0) list.add(n);
        }
        return list;
    }

    private List<JsonElement> loadingMessages(Long messType) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement m : data.getAsJsonArray("loadingMessages")) {
            if (messType == null || num(m.getAsJsonObject(), "messType", 0) == messType) list.add(m);
        }
        return list;
    }

    private Object uploadUrl() {
        String uuid = UUID.randomUUID().toString();
        uploads.put(uuid, null);
        String u = url() + FILE_PATH + uuid;
        return map("uploadUrl", u, "downloadUrl", u, "uuid", uuid);
    }

    private Object addFeedback(Account a, JsonObject b) {
        List<String> images = new ArrayList<>();
        if (b.has("imageList")) for (JsonElement e : b.getAsJsonArray("imageList")) images.add(e.isJsonNull() ? null : e.getAsString());
        int id = feedback.size() + 1;
        feedback.add(map("id", id, "userId", a.userId, "category", str(b, "category"), "content", str(b, "content"),
                "email", str(b, "email"), "phone", str(b, "phone"), "imageList", images, "time", time(now())));
        return id;
    }

    /** Null (no update) unless the data file names a version with a higher versionCode; a package served here is named by its URL and MD5. */
    private Object versionCheck(long versionCode) {
        JsonElement v = data.get("appVersion");
        if (v == null || v.isJsonNull()) return null;
        if (num(v.getAsJsonObject(), "versionCode", 0) <= versionCode) return null;
        JsonObject answer = v.getAsJsonObject().deepCopy();
        if (str(answer, "pkgUrl").startsWith(PACKAGE_PATH)) {
            answer.addProperty("pkgUrl", url() + str(answer, "pkgUrl"));
            answer.addProperty("md5", String.format("%032x", new java.math.BigInteger(1, md5(packageBytes()))));
        }
        return answer;
    }

    /** The update package of the offered version: a zip holding the version's JSON. */
    private byte[] packageBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            java.util.zip.ZipEntry entry = new java.util.zip.ZipEntry("version.json");
            entry.setTime(0);
            zip.putNextEntry(entry);
            zip.write(data.get("appVersion").toString().getBytes(UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** HEAD gives the package's length; GET sends it from the start of its "bytes=N-" range (206), else whole. */
    private void updatePackage(HttpExchange ex) throws IOException {
        byte[] bytes = packageBytes();
        String range = ex.getRequestHeaders().getFirst("Range");
        System.out.println("[CloudApiServer] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + (range != null ? " " + range : ""));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        if (from > bytes.length) {
            send(ex, 416, "text/plain; charset=utf-8", "range not satisfiable".getBytes(UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
        send(ex, range != null ? 206 : 200, "application/vnd.android.package-archive", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return java.security.MessageDigest.getInstance("MD5").digest(bytes);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- data file and helpers ----

    private static JsonObject defaultData() {
        String file = System.getProperty("cloudpc.server.data");
        InputStream in = file == null ? CloudApiServer.class.getResourceAsStream("cloud-data.json") : null;
        if (in == null) return read(Path.of(file != null ? file : DATA_FILE));
        try (InputStreamReader reader = new InputStreamReader(in, UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(Path file) {
        try {
            return new JsonParser().parse(Files.readString(file, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void index() {
        for (JsonElement g : data.getAsJsonArray("computerGroups")) {
            for (JsonElement d : g.getAsJsonObject().getAsJsonArray("details")) {
                targets.put(str(d.getAsJsonObject(), "id"), d.getAsJsonObject());
                computerGroups.put(str(d.getAsJsonObject(), "id"), g.getAsJsonObject());
            }
        }
        for (JsonElement g : data.getAsJsonArray("games")) targets.put(str(g.getAsJsonObject(), "id"), g.getAsJsonObject());
        for (JsonElement f : data.getAsJsonArray("fees")) addProduct(f.getAsJsonObject(), (int) num(f.getAsJsonObject(), "productType", 0));
        for (Map.Entry<String, JsonElement> byType : data.getAsJsonObject("cards").entrySet()) {
            for (JsonElement g : byType.getValue().getAsJsonArray()) {
                for (JsonElement fps : g.getAsJsonObject().getAsJsonArray("fpsGroups")) {
                    for (JsonElement c : fps.getAsJsonObject().getAsJsonArray("cards")) {
                        addProduct(c.getAsJsonObject(), Integer.parseInt(byType.getKey()));
                        cardGroups.put(num(c.getAsJsonObject(), "id", 0), g.getAsJsonObject());
                    }
                }
            }
        }
        for (JsonElement w : data.getAsJsonArray("weBuffCards")) addProduct(w.getAsJsonObject(), 10);
    }

    private void addProduct(JsonObject product, int type) {
        products.put(num(product, "id", 0), product);
        productTypes.put(num(product, "id", 0), type);
    }

    private static Map<String, Object> page(List<?> all, JsonObject b) {
        int number = (int) Math.max(1, num(b, "pageNumber", 1)), size = (int) Math.max(1, num(b, "pageSize", 10));
        int from = (int) Math.min(all.size(), (long) (number - 1) * size), to = Math.min(all.size(), from + size);
        return map("data", new ArrayList<>(all.subList(from, to)), "pageNumber", number, "pageSize", size, "total", all.size());
    }

    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null || key == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key, long fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsLong();
    }

    private static long longOf(String s) {
        return s == null || s.isBlank() ? 0 : Long.parseLong(s.trim());
    }

    private static String orElse(String s, String fallback) {
        return s == null ? fallback : s;
    }

    private static JsonElement orEmpty(JsonElement e) {
        return e == null || e.isJsonNull() ? new JsonArray() : e;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private long now() {
        return clock.millis();
    }

    private String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(clock.getZone()));
    }

    private String date(long millis) {
        return DATE.format(Instant.ofEpochMilli(millis).atZone(clock.getZone()));
    }

    private static String date(LocalDate day) {
        return DATE.format(day);
    }
}
