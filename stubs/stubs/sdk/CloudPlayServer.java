/*
 * Stand-in for the streaming SDK's cloud-play service: a plain stand-in of a server that commands
 * cloud machines, so that the SDK's own code (HmcpRequestManager, WebSocketManager, the RTC adapter)
 * can run on this machine. Nothing here starts a machine: each session only plays the messages a
 * real instance and its service would send. Its data (the instance of each package name: x86 or
 * arm, stream size, queue length; the SDK configuration of actId 102) is cloud-play.json beside this
 * file, with the key maps its x86 instances name (keyMap), sent as the SDK's meta info.
 *
 * HTTP (JDK HttpServer, 127.0.0.1): every call is a POST of {actId, data, ...} to one URL (the
 * setting cloudpc.sdk.url); answers are {code:0, ...fields} or {code:1, errorCode, errorMsg}.
 * 101 device id, 102 configuration, 201 cloud service (cid, sign, access socket url and, without
 * a queue, the stream address), 203 stop, 204 resolution switch, 205 instance time, 206/207 keep-alive.
 * The cid of 201 is the SDK's own from an earlier answer: an unknown cid and another user's cid are
 * refused; the user's cid of an ended instance (203, releaseInstance) gets a new instance, under the
 * cid that the app's backend reserved for the request's cToken (reserve), else a new cid.
 *
 * Websockets (Java-WebSocket, one port): /access?cid=&uid=&sign= is the access socket (wrong cid or
 * sign: operation 3 and close; queue: operation 6, then after 201 with confirm=1 operation 1 counting
 * down and operation 45; operation 5 once the instance's stream is connected). /signal?cid=&sign=
 * is the V2 signalling of the instance (join -> offer and a candidate naming /peer; takes the
 * answer and candidates); an instance whose data-file entry says "signalling": "v1" is signalled over Socket.IO
 * instead (/socket.io/?EIO=4&transport=websocket, Engine.IO v4 framing: open 0{...}, connect 40, ping 2 / pong 3,
 * events 42["join", {roomId}] and the same messages as /signal). /peer?ufrag= is the instance's end of the peer connection (stubs/org/zallenor
 * PeerConnection: its data channel frames; an x86 instance gives the client control, 6480 GET_CONTROL, once
 * the input channel opens; the instance streams video packets on it and answers its pings, over the link of its
 * data-file entry: "link": {"delayMillis", "lossPercent"}; dropPeer ends it mid-session). /input and /screen are the instance's input and screen
 * sockets (the screen url with proto=4 its upload socket, with proto=5 its download socket). Every call and message is logged as "[CloudPlayServer] ..." and kept in log().
 * The SDK's event reports go to GET /countly/i (the countlyUrl of actId 101); its delay reports (event 16003) are logged.
 */
package stubs.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;

public class CloudPlayServer {
    public static final String DATA_FILE = "stubs/stubs/sdk/cloud-play.json";
    public static final String INPUT_CHANNEL = "PrivilinInput";
    /** Error codes of refused calls (the SDK shows them through its error callback). */
    public static final String NO_INSTANCE = "100201002", CID_REFUSED = "100201003", SIGN_REFUSED = "100201004", NO_RESOLUTION = "100204001";
    private static final int OPEN = 0, TEXT = 1, BINARY = 2, PING = 3, PONG = 4, VIDEO = 5, PING_MILLIS = 25000, STREAM_FPS = 30;

    /** One play session: a cid handed to one user, its sockets and where its stream stands. */
    public static final class Session {
        public final String cid, sign, uid, pkgName, ufrag;
        final JsonObject instance;
        int queueLeft;
        boolean confirmed, counting, streaming, op5Sent;
        WebSocket access, signal, peer, input, screen;

        Session(String cid, String sign, String uid, String pkgName, JsonObject instance, String ufrag) {
            this.cid = cid;
            this.sign = sign;
            this.uid = uid;
            this.pkgName = pkgName;
            this.instance = instance.deepCopy(); // its stream's resolution is this session's own
            this.ufrag = ufrag;
            this.queueLeft = instance.get("queue").getAsInt();
        }
    }

    private interface Act {
        Map<String, Object> call(JsonObject request, JsonObject data);
    }

    private static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final Map<Integer, Act> acts = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> released = new HashMap<>(); // cid of an ended instance -> its user
    private final Map<String, String> reserved = new HashMap<>(); // cToken -> the cid the backend reserved
    private final List<String> log = new ArrayList<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    /** The instances' own side: input decoding, screen socket, clipboard, IME and the files folder. */
    public final CloudInstance instance = new CloudInstance();
    private String filesUrl;
    private HttpServer http;
    private Sockets sockets;
    private long nextDid = 900001, nextCid = 800001, nextMid = 1;

    public CloudPlayServer() {
        this(Path.of(System.getProperty("cloudpc.play.data", DATA_FILE)));
    }

    public CloudPlayServer(Path dataFile) {
        try {
            data = new JsonParser().parse(Files.readString(dataFile, UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        acts.put(101, (r, d) -> map("did", nextDid++, "countlyUrl", url().replace("/s/rest/api", "/countly"), "countlyAppKey", "cloud-play"));
        acts.put(102, (r, d) -> config());
        acts.put(201, this::cloudService);
        acts.put(203, (r, d) -> stop(session(d)));
        acts.put(204, (r, d) -> switchResolution(session(d), str(d, "resolutionId")));
        acts.put(205, (r, d) -> instanceTime(session(d), num(d, "keepAliveTimeSeconds"), num(d, "noInputTimeSeconds")));
        acts.put(206, (r, d) -> keepAlive(session(d), 41, num(d, "hangupTimeSeconds")));
        acts.put(207, (r, d) -> keepAlive(session(d), 43, 0));
    }

    public static void main(String[] args) throws InterruptedException {
        CloudPlayServer server = new CloudPlayServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[CloudPlayServer] listening on " + server.url());
        Thread.currentThread().join();
    }

    // ---- lifecycle and test hooks ----

    public synchronized CloudPlayServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", this::handle);
            http.createContext("/countly/i", this::events);
            http.start();
            filesUrl = instance.serveFiles(this::log);
            sockets = new Sockets();
            sockets.start();
            sockets.started.await(10, TimeUnit.SECONDS);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return this;
    }

    /** Stops the HTTP server outside the lock: it waits for a request in flight, which may be waiting for the lock. */
    public void stop() {
        HttpServer stopping;
        synchronized (this) {
            stopping = http;
            http = null;
        }
        if (stopping != null) stopping.stop(0);
        synchronized (this) {
            try {
                if (sockets != null) sockets.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            timer.shutdownNow();
            instance.close();
        }
    }

    public synchronized String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/s/rest/api";
    }

    /** Every line logged so far, oldest first. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public synchronized List<Session> sessions() {
        return new ArrayList<>(sessions.values());
    }

    /** The app's backend applied for an instance: the SDK's request with this cToken gets the cid. */
    public synchronized void reserve(String cToken, String cid) {
        reserved.put(cToken, cid);
        log("cid " + cid + " reserved");
    }

    /** Ends an instance as the service does when it reclaims one; its sockets close. */

    public synchronized void releaseInstance(String cid) {
        Session s = sessions.get(cid);
        if (s != null) stop(s);
    }

    /** The instance's end of the peer connection goes away mid-session, as a lost network path does; the session stays. */
    public synchronized boolean dropPeer(String cid) {
        Session s = sessions.get(cid);
        if (s == null || s.peer == null || !s.peer.isOpen()) return false;
        s.peer.close(1001, "peer lost");
        log("peer " + cid + " dropped");
        return true;
    }

    /** Sends bytes from the instance on one of its data channels, as its streamer would. */
    public synchronized boolean sendData(String cid, String label, byte[] bytes, boolean binary) {
        Session s = sessions.get(cid);
        if (s == null || s.peer == null || !s.peer.isOpen()) return false;
        s.peer.send(frame(binary ? BINARY : TEXT, label, bytes));
        log("peer " + cid + " " + label + " -> " + describe(bytes, binary));
        return true;
    }

    /** Sends a text command from the instance on its input socket (e.g. "IME:StartIM:…"), as its input service would. */
    public synchronized boolean sendInput(String cid, String text) {
        Session s = sessions.get(cid);
        if (s == null || s.input == null || !s.input.isOpen()) return false;
        s.input.send(text);
        log("input " + cid + " -> " + text);
        return true;
    }

    /** Copies text on the instance: ARM tells the screen socket, x86 the data channel (frame 64G0). */
    public synchronized boolean copyOnInstance(String cid, String text) {
        Session s = sessions.get(cid);
        if (s == null) return false;
        if (s.screen != null && s.screen.isOpen()) {
            s.screen.send(instance.clipboardMessage(cid, text));
            log("screen " + cid + " -> clipboard \"" + text + "\"");
            return true;
        }
        return sendData(cid, INPUT_CHANNEL, instance.clipboardFrame(text), true);
    }

    // ---- HTTP: one handler per actId ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            Map<String, Object> reply;
            synchronized (this) {
                JsonObject request = new JsonParser().parse(body).getAsJsonObject();
                int actId = request.get("actId").getAsInt();
                JsonObject d = request.has("data") && request.get("data").isJsonObject() ? request.getAsJsonObject("data") : new JsonObject();
                Act act = acts.get(actId);
                try {
                    if (act == null) throw new Refused("100000404", "no such actId " + actId);
                    reply = new LinkedHashMap<>(act.call(request, d));
                    reply.put("code", 0);
                } catch (Refused e) {
                    reply = map("code", 1, "errorCode", e.code, "errorMsg", e.getMessage());
                }
                log("actId " + actId + " " + d + " -> " + gson.toJson(reply));
            }
            byte[] out = gson.toJson(reply).getBytes(UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (RuntimeException e) {
            log("bad request: " + e);
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    /** The SDK configuration; its meta info x86_key_map_game_list names each x86 instance's key map: {pkgName: id, id: layout}. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> config() {
        Map<String, Object> config = gson.fromJson(data.get("config"), Map.class);
        JsonObject keyMaps = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("instances").entrySet()) {
            JsonObject instance = e.getValue().getAsJsonObject();
            if (!"x86".equals(str(instance, "instructionSet")) || str(instance, "keyMap").isEmpty()) continue;
            keyMaps.addProperty(e.getKey(), str(instance, "keyMap"));
            keyMaps.add(str(instance, "keyMap"), data.getAsJsonObject("keyMaps").get(str(instance, "keyMap")));
        }
        ((List<Object>) config.get("setDataInfo")).add(map("k", "x86_key_map_game_list", "v", keyMaps.toString()));
        return config;
    }

    /** actId 201: a session for the package's instance; the stream address comes now, or after the queue. */
    private Map<String, Object> cloudService(JsonObject request, JsonObject d) {
        String pkg = str(d, "pkgName"), cid = str(d, "cid");
        JsonObject user = d.has("userInfo") ? d.getAsJsonObject("userInfo") : new JsonObject();
        String uid = str(user, "uId");
        JsonObject instance = data.getAsJsonObject("instances").getAsJsonObject(pkg);
        if (instance == null) throw new Refused(NO_INSTANCE, "no instance serves " + pkg);
        Session s = sessions.get(cid);
        if (s != null && !s.uid.equals(uid) || released.containsKey(cid) && !released.get(cid).equals(uid)) {
            throw new Refused(CID_REFUSED, "cid " + cid + " belongs to another user");
        }
        if (s == null && !cid.isEmpty() && !released.containsKey(cid)) throw new Refused(CID_REFUSED, "unknown cid " + cid);
        if (s == null) {
            // No cid, or the user's cid of an instance that has ended: a new instance, under the reserved cid or a new one.
            String id = reserved.remove(str(d, "cToken"));
            s = new Session(id != null ? id : String.valueOf(nextCid++), hex(16), uid, pkg, instance, hex(8));
            sessions.put(s.cid, s);
        }
        if (num(d, "confirm") == 1 && !s.confirmed) {
            s.confirmed = true;
            // The client keeps its access socket: the countdown starts on it, after this answer.
            if (s.access != null && s.access.isOpen() && !s.counting) startQueue(s, data.get("queueTickMillis").getAsLong());
        }
        Map<String, Object> reply = map("cid", s.cid, "sign", s.sign, "secretKey", hex(16), "streamType", "WEBRTC",
                "resolutionId", str(instance, "resolutionId"), "instructionSet", str(instance, "instructionSet"),
                "msgServInfo", map("socketUrl", wsUrl("/access")));
        if (s.queueLeft == 0) {
            reply.put("apkType", "PooledWithRestart");
            reply.put("addressInfo", address(s));
        }
        return reply;
    }

    private Map<String, Object> stop(Session s) {
        sessions.remove(s.cid);
        released.put(s.cid, s.uid);
        for (WebSocket socket : new WebSocket[]{s.access, s.signal, s.peer}) {
            if (socket != null) socket.close(1000, "instance stopped");
        }
        log("instance " + s.cid + " stopped");
        return map();
    }

    /** actId 204: the instance streams at that resolution of the configuration's list; its new stream goes as operation 5. */
    private Map<String, Object> switchResolution(Session s, String resolutionId) {
        JsonObject resolution = null;
        for (JsonElement r : data.getAsJsonObject("config").getAsJsonArray("webrtcResolutionInfo")) {
            if (resolutionId.equals(str(r.getAsJsonObject(), "id"))) resolution = r.getAsJsonObject();
        }
        if (resolution == null) throw new Refused(NO_RESOLUTION, "no resolution " + resolutionId);
        s.instance.addProperty("resolutionId", resolutionId);
        s.instance.addProperty("resolution", str(resolution, "resolution"));
        s.instance.addProperty("bitRate", str(resolution, "bitRate"));
        log("instance " + s.cid + " switches to resolution " + resolutionId + " (" + str(resolution, "resolution") + ")");
        s.op5Sent = true;
        Map<String, Object> stream = address(s);
        stream.put("reconnectStream", true); // the client plays the instance's stream again, at its new size
        send(s, 5, stream);
        return map();
    }

    private Map<String, Object> ok(Session s) {
        return map("cid", s.cid);
    }

    /** actId 205: the instance's keep-alive and no-input times (seconds). */
    private Map<String, Object> instanceTime(Session s, int keepAliveSeconds, int noInputSeconds) {
        log("instance " + s.cid + " time: keep-alive " + keepAliveSeconds + " s, no input " + noInputSeconds + " s");
        return map("cid", s.cid);
    }

    /** actId 206 / 207: the forced keep-alive starts (answered on access by operation 41) or stops (43). */
    private Map<String, Object> keepAlive(Session s, int operation, int hangupSeconds) {
        log("instance " + s.cid + (operation == 41 ? " keep-alive started, " + hangupSeconds + " s" : " keep-alive stopped"));
        timer.execute(() -> {
            synchronized (this) {
                send(s, operation, map("flag", true));
            }
        });
        return map("cid", s.cid);
    }

    private Session session(JsonObject d) {
        Session s = sessions.get(str(d, "cid"));
        if (s == null) throw new Refused(CID_REFUSED, "unknown cid " + str(d, "cid"));
        return s;
    }

    /** The stream address of an instance (PlayStreamPayloadData). x86 is signalled over gsmUrl, arm over signalV2Url, a V1 instance over signalServerUrl. */
    private Map<String, Object> address(Session s) {
        String query = "?cid=" + s.cid + "&sign=" + s.sign;
        boolean x86 = "x86".equals(str(s.instance, "instructionSet")), v1 = "v1".equals(str(s.instance, "signalling"));
        Map<String, Object> a = map("cid", s.cid, "streamType", "WEBRTC",
                "resolutionInfo", map("id", str(s.instance, "resolutionId"), "resolution", str(s.instance, "resolution"),
                        "bitRate", str(s.instance, "bitRate"), "peakBitRate", str(s.instance, "bitRate")),
                "webRtcInfo", map("roomId", s.cid + "-1", "coturnUrl", "", "signalServerUrl", v1 ? wsUrl("") : "", "gsVersion", "2", "instanceId", s.cid),
                "inputUrl", wsUrl("/input" + query), "screenUrl", wsUrl("/screen" + query), "sToken", hex(8),
                "screenRecordUrl", filesUrl);
        a.put(x86 ? "gsmUrl" : "signalV2Url", v1 ? "" : wsUrl("/signal" + query));
        return a;
    }

    // ---- access socket messages ----

    private void accessOpened(WebSocket conn, Session s) {
        // A new connection of a running instance (the client entered it again) gets operation 5 once its own stream is up.
        if (s.access != null) s.op5Sent = s.streaming = false;
        s.access = conn;
        if (s.queueLeft > 0 && !s.confirmed) {
            send(s, 6, map("index", s.queueLeft, "time", queueSeconds(s), "waitTotalNum", s.queueLeft));
        } else if (s.queueLeft > 0 && !s.counting) {
            startQueue(s, 0);
        } else {
            sendStreamIfReady(s);
        }
    }

    private void startQueue(Session s, long delayMillis) {
        s.counting = true;
        String cid = s.cid;
        timer.schedule(() -> tick(cid), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** One step of the queue: operation 1 with the place, and at its end the stream ahead of operation 5 (45). */
    private void tick(String cid) {
        synchronized (this) {
            Session s = sessions.get(cid);
            if (s == null) return;
            if (s.queueLeft > 0) {
                send(s, 1, map("index", s.queueLeft, "time", queueSeconds(s), "waitTotalNum", s.queueLeft));
                s.queueLeft--;
                timer.schedule(() -> tick(cid), data.get("queueTickMillis").getAsLong(), TimeUnit.MILLISECONDS);
            } else {
                send(s, 45, address(s));
                sendStreamIfReady(s);
            }
        }
    }

    private long queueSeconds(Session s) {
        return Math.max(1, s.queueLeft * data.get("queueTickMillis").getAsLong() / 1000);
    }

    /** Operation 5 goes once the queue is over and the instance's stream reached the client (its input channel opened). */
    private void sendStreamIfReady(Session s) {
        if (s.queueLeft == 0 && s.streaming && !s.op5Sent && s.access != null) sendStream(s);
    }

    private void sendStream(Session s) {
        s.op5Sent = true;
        send(s, 5, address(s));
    }

    private void send(Session s, int operation, Object payloadData) {
        if (s.access == null || !s.access.isOpen()) return;
        String payload = gson.toJson(map("operation", operation, "data", payloadData));
        String text = gson.toJson(map("type", 2, "ack", 0, "mid", String.valueOf(nextMid++), "from", "access", "to", s.uid, "uid", s.uid, "payload", payload));
        s.access.send(text);
        log("access " + s.cid + " -> operation " + operation + " " + payload);
    }

    // ---- signalling messages ----

    private void signalMessage(Session s, JsonObject message) {
        switch (str(message, "type")) {
            case "join":
                String offer = "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=cloudplay\r\nt=0 0\r\na=group:BUNDLE 0 1\r\n"
                        + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\nc=IN IP4 127.0.0.1\r\na=ice-ufrag:" + s.ufrag + "\r\na=ice-pwd:" + hex(12)
                        + "\r\na=setup:actpass\r\na=mid:0\r\na=sendonly\r\na=rtpmap:96 H264/90000\r\na=framesize:96 "
                        + str(s.instance, "resolution").replace('x', '-') + "\r\n"
                        + "m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\nc=IN IP4 127.0.0.1\r\na=mid:1\r\na=sctp-port:5000\r\n";
                signalSend(s, map("type", "offer", "sdp", offer, "cid", s.cid));
                signalSend(s, map("type", "candidate", "sdpMid", "0", "sdpMLineIndex", 0, "from", s.cid,
                        "candidate", "candidate:1 1 tcp 2122260223 127.0.0.1 " + sockets.getPort() + " typ host tcptype passive"));
                break;
            case "answer":
                log("signal " + s.cid + " answer taken");
                break;
            case "candidate":
                log("signal " + s.cid + " client candidate " + str(message, "candidate"));
                break;
            default:
                log("signal " + s.cid + " unknown message type " + str(message, "type"));
        }
    }

    private void signalSend(Session s, Map<String, Object> message) {
        String text = s.signal.getResourceDescriptor().startsWith("/socket.io/")
                ? "42" + gson.toJson(List.of(message.get("type"), message)) : gson.toJson(message);
        s.signal.send(text);
        log("signal " + s.cid + " -> " + text.replace("\r\n", "\\r\\n"));
    }

    // ---- peer connection (data channel frames) ----

    private void peerFrame(Session s, byte[] frame) {
        if (frame.length < 2 || frame.length < 2 + frame[1]) return;
        if (frame[0] == PING) {
            ByteBuffer pong = frame(PONG, "", java.util.Arrays.copyOfRange(frame, 2 + frame[1], frame.length));
            overLink(s, s.peer, pong, 2 * num(link(s), "delayMillis"));
            return;
        }
        String label = new String(frame, 2, frame[1], UTF_8);
        byte[] payload = new byte[frame.length - 2 - frame[1]];
        System.arraycopy(frame, 2 + frame[1], payload, 0, payload.length);
        if (frame[0] == OPEN) {
            log("peer " + s.cid + " data channel " + label + " open");
            if (INPUT_CHANNEL.equals(label)) {
                s.streaming = true;
                sendStreamIfReady(s);
                if ("x86".equals(str(s.instance, "instructionSet"))) sendData(s.cid, label, instance.controlFrame(s.pkgName), true);
            }
        } else {
            if (frame[0] == BINARY) log("peer " + s.cid + " " + label + " <- " + describe(payload, true));
            log("peer " + s.cid + " " + label + " <- " + (frame[0] == BINARY ? instance.decode(payload)
                    : instance.command(new String(payload, UTF_8))));
            String pong = frame[0] == TEXT ? CloudInstance.inputReply(new String(payload, UTF_8)) : null;
            if (pong != null) s.peer.send(frame(TEXT, label, pong.getBytes(UTF_8)));
        }
    }

    /** The instance streams to a connected peer: STREAM_FPS video packets a second (sequence number, send time), less those its link loses. */
    private void stream(Session s, WebSocket peer) {
        int lossPercent = num(link(s), "lossPercent");
        int[] sequence = {0};
        ScheduledFuture<?>[] task = new ScheduledFuture<?>[1];
        task[0] = timer.scheduleAtFixedRate(() -> {
            if (!peer.isOpen()) {
                task[0].cancel(false);
                return;
            }
            int n = sequence[0]++;
            if ((n + 1) * lossPercent / 100 > n * lossPercent / 100) return;
            overLink(s, peer, frame(VIDEO, "", ByteBuffer.allocate(12).putInt(n).putLong(System.currentTimeMillis()).array()),
                    num(link(s), "delayMillis"));
        }, 1000 / STREAM_FPS, 1000 / STREAM_FPS, TimeUnit.MILLISECONDS);
    }

    /** Sends on the peer socket after the link's delay. */
    private void overLink(Session s, WebSocket peer, ByteBuffer packet, int delayMillis) {
        timer.schedule(() -> {
            if (peer.isOpen()) peer.send(packet);
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static JsonObject link(Session s) {
        return s.instance.has("link") ? s.instance.getAsJsonObject("link") : new JsonObject();
    }

    /** GET /countly/i?events=[…]: the SDK's event reports; a delay report (16003) is logged with its samples. */
    private void events(HttpExchange ex) throws IOException {
        try {
            JsonArray events = new JsonParser().parse(query(ex.getRequestURI().getRawQuery()).getOrDefault("events", "[]")).getAsJsonArray();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject(), segmentation = event.getAsJsonObject("segmentation");
                if ("16003".equals(str(event, "key"))) log("delay report " + str(segmentation, "cid") + ": " + str(segmentation, "data"));
            }
            ex.sendResponseHeaders(200, -1);
        } catch (RuntimeException e) {
            log("bad event report: " + e);
            ex.sendResponseHeaders(400, -1);
        } finally {
            ex.close();
        }
    }

    private static String describe(byte[] bytes, boolean binary) {
        if (!binary) return "text " + new String(bytes, UTF_8);
        StringBuilder hex = new StringBuilder("binary " + bytes.length + " bytes ");
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static ByteBuffer frame(int kind, String label, byte[] payload) {
        byte[] name = label.getBytes(UTF_8);
        ByteBuffer out = ByteBuffer.allocate(2 + name.length + payload.length);
        out.put((byte) kind).put((byte) name.length).put(name).put(payload).flip();
        return out;
    }

    // ---- websockets: the path picks the handler; cid and sign are checked on open ----

    private final class Sockets extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Sockets() {
            super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            setReuseAddr(true);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            URI uri = URI.create(handshake.getResourceDescriptor());
            Map<String, String> q = query(uri.getRawQuery());
            synchronized (CloudPlayServer.this) {
                String path = uri.getPath();
                Session s = path.equals("/peer") ? byUfrag(q.get("ufrag")) : sessions.get(q.getOrDefault("cid", ""));
                log(path + " opened " + q);
                if (path.equals("/socket.io/")) {
                    socketIoOpened(conn);
                    return;
                }
                if (s == null || !path.equals("/peer") && !s.sign.equals(q.get("sign"))) {
                    String code = s == null ? CID_REFUSED : SIGN_REFUSED, msg = s == null ? "unknown cid" : "wrong sign";
                    log(path + " refused: " + msg);
                    if (path.equals("/access")) {
                        conn.send(gson.toJson(map("type", 2, "ack", 0, "mid", String.valueOf(nextMid++), "payload",
                                gson.toJson(map("operation", 3, "errorCode", code, "errorMsg", msg)))));
                    }
                    conn.close(4003, msg);
                    return;
                }
                conn.setAttachment(s);
                switch (path) {
                    case "/access": accessOpened(conn, s); break;
                    case "/signal": s.signal = conn; break;
                    case "/peer": s.peer = conn; log("peer " + s.cid + " connected (ICE)"); stream(s, conn); break;
                    case "/input": s.input = conn; break;
                    case "/screen": if (!q.containsKey("proto")) s.screen = conn; break;
                    default: break;
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            synchronized (CloudPlayServer.this) {
                Session s = conn.getAttachment();
                String path = URI.create(conn.getResourceDescriptor()).getPath();
                log(path + " " + (s == null ? "?" : s.cid) + " <- " + message);
                if (s != null && path.equals("/signal")) signalMessage(s, new JsonParser().parse(message).getAsJsonObject());
                if (path.equals("/socket.io/")) socketIoMessage(conn, s, message);
                if (s != null && path.equals("/input")) inputMessage(conn, s, message);
                if (s != null && path.equals("/screen")) screenMessage(conn, s, message);
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            byte[] bytes = new byte[message.remaining()];
            message.get(bytes);
            synchronized (CloudPlayServer.this) {
                Session s = conn.getAttachment();
                String path = URI.create(conn.getResourceDescriptor()).getPath();
                if (s != null && path.equals("/peer")) peerFrame(s, bytes);
                else if (s != null && path.equals("/screen")) log("upload " + s.cid + " <- " + bytes.length + " bytes, "
                        + instance.uploadBytes(bytes) + " in all");
                else log(path + " " + (s == null ? "?" : s.cid) + " <- " + describe(bytes, true));
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            log(URI.create(conn.getResourceDescriptor()).getPath() + " closed " + code + " " + reason);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            log("socket error: " + ex);
        }
    }

    /** An ARM input command: logged as the instance reads it; pings are answered. */
    private void inputMessage(WebSocket conn, Session s, String message) {
        log("input " + s.cid + " <- " + instance.command(message));
        String pong = CloudInstance.inputReply(message);
        if (pong != null) conn.send(pong);
    }

    /** A screen socket message (ws-server JSON), an upload order on the upload socket (proto=4) or a download order on the download socket (proto=5). */
    private void screenMessage(WebSocket conn, Session s, String message) {
        String proto = query(URI.create(conn.getResourceDescriptor()).getRawQuery()).get("proto");
        List<?> answers = "4".equals(proto) ? List.of(instance.uploadOrder(message))
                : "5".equals(proto) ? instance.downloadOrder(message) : instance.screen(message, s.cid, s.instance.get("sensors"));
        for (Object answer : answers) {
            if (answer instanceof byte[]) {
                conn.send((byte[]) answer);
                log("download " + s.cid + " -> " + ((byte[]) answer).length + " bytes");
                continue;
            }
            conn.send((String) answer);
            log("screen " + s.cid + " -> " + answer);
        }
    }

    /** A V1 signalling socket opens: the Engine.IO open packet, then a ping every PING_MILLIS while it stays open. */
    private void socketIoOpened(WebSocket conn) {
        conn.send("0" + gson.toJson(map("sid", hex(8), "upgrades", List.of(), "pingInterval", PING_MILLIS, "pingTimeout", PING_MILLIS, "maxPayload", 1000000)));
        timer.schedule(() -> ping(conn), PING_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void ping(WebSocket conn) {
        if (!conn.isOpen()) return;
        conn.send("2");
        timer.schedule(() -> ping(conn), PING_MILLIS, TimeUnit.MILLISECONDS);
    }

    /** A Socket.IO packet: 40 connects the namespace, 2 is answered 3, 42[event, data] is a signalling message; join finds the session by its room. */
    private void socketIoMessage(WebSocket conn, Session s, String message) {
        if (message.equals("2")) conn.send("3");
        if (message.startsWith("40")) conn.send("40" + gson.toJson(map("sid", hex(8))));
        if (!message.startsWith("42")) return;
        JsonArray packet = new JsonParser().parse(message.substring(2)).getAsJsonArray();
        JsonObject m = packet.size() > 1 && packet.get(1).isJsonObject() ? packet.get(1).getAsJsonObject() : new JsonObject();
        m.addProperty("type", packet.get(0).getAsString());
        if (s == null && "join".equals(str(m, "type"))) {
            for (Session room : sessions.values()) if ((room.cid + "-1").equals(str(m, "roomId"))) s = room;
            if (s == null) {
                log("/socket.io/ refused: unknown room " + str(m, "roomId"));
                conn.close(4003, "unknown room");
                return;
            }
            s.signal = conn;
            conn.setAttachment(s);
        }
        if (s != null) signalMessage(s, m);
    }

    private Session byUfrag(String ufrag) {
        for (Session s : sessions.values()) if (s.ufrag.equals(ufrag)) return s;
        return null;
    }

    private String wsUrl(String path) {
        return "ws://127.0.0.1:" + sockets.getPort() + path;
    }

    // ---- helpers ----

    /** The log has a lock of its own: a closing socket logs while it holds its own lock, and must not wait for the server's. */
    private void log(String line) {
        synchronized (log) {
            log.add(line);
            System.out.println("[CloudPlayServer] " + line);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
        return q;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder out = new StringBuilder();
        for (byte x : b) out.append(String.format("%02x", x));
        return out.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
