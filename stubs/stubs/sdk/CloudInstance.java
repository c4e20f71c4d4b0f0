/*
 * Stand-in of a cloud instance's own side of a play session, part of the cloud-play stand-in
 * (CloudPlayServer): it reads what the SDK sends to the instance, says in the log what it was, and
 * answers as an instance would. Nothing runs on a machine.
 *
 * Input: x86 frames of the data channel, [int32 length][int16 version][int32 sequence][4-character
 * business id][protobuf of src/main/proto/gssdk.proto], decoded by id; ARM text commands of the input
 * socket or data channel (keyDown:, keyUp:, mouse:, gamePad:, textIM:, IME:…, resetInputTimer, ping).
 * Screen socket (ws-server, JSON): clipboard, IME list and switch, cloud IME, the file list, the sensors
 * the instance reads (sensor data is logged as it comes), the screen orientation; upload
 * socket (screen url with proto=4): upload_image orders and the file's binary segments; download
 * socket (screen url with proto=5): download_image orders, answered with the file's md5, its binary
 * segments and the end. The files are those of a folder of its own (system property cloudpc.play.files,
 * else a new temporary folder), listed on request, written by uploads and served for download over
 * HTTP and the download socket.
 */
package stubs.sdk;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.privilin.hmcp.proto.GSSDK;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class CloudInstance {
    static final String HOLDER_IME = "com.heshle.holderime/.HMHolderKeyboard";
    static final String OWN_IME = "com.android.inputmethod.latin/.LatinIME";
    private final Gson gson = new Gson();
    public final Path folder;
    private String ime = HOLDER_IME;
    private String clipboard = "";
    private JsonObject uploading;
    private ByteArrayOutputStream uploaded;
    private java.net.ServerSocket fileServer;

    CloudInstance() {
        try {
            String dir = System.getProperty("cloudpc.play.files");
            folder = dir != null ? Files.createDirectories(Path.of(dir)) : Files.createTempDirectory("cloud-instance");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The text the instance's clipboard holds. */
    public String clipboard() {
        return clipboard;
    }

    // ---- input ----

    /** One x86 frame as "<id> <message>", the message decoded by its business id. */
    String decode(byte[] frame) {
        if (frame.length < 14) return "short frame of " + frame.length + " bytes";
        ByteBuffer header = ByteBuffer.wrap(frame);
        int length = header.getInt();
        short version = header.getShort();
        int sequence = header.getInt();
        String id = new String(frame, 10, 4, UTF_8);
        byte[] body = java.util.Arrays.copyOfRange(frame, 14, frame.length);
        String text;
        try {
            text = message(id, body);
        } catch (InvalidProtocolBufferException e) {
            text = "undecodable " + e.getMessage();
        }
        return "frame " + id + " #" + sequence + " v" + version + " (" + length + " bytes) " + text;
    }

    private String message(String id, byte[] body) throws InvalidProtocolBufferException {
        switch (id) {
            case "6010": {
                StringBuilder ops = new StringBuilder("input");
                for (GSSDK.OneInputOPData op : GSSDK.InputOPData.parseFrom(body).getOpListList()) {
                    ops.append(" [").append(op.getInputOp()).append(' ').append(op.getInputState());
                    if (op.hasMousePos()) ops.append(" at ").append(op.getMousePos().getX()).append(',').append(op.getMousePos().getY());
                    if (op.getValue() != 0) ops.append(" value ").append(op.getValue());
                    ops.append(']');
                }
                return ops.toString();
            }
            case "6020": {
                GSSDK.GamepadData pad = GSSDK.GamepadData.parseFrom(body);
                return "gamepad " + pad.getIndex() + " buttons " + Integer.toHexString(pad.getButtons());
            }
            case "6021": return "gamepad state " + GSSDK.GamepadState.parseFrom(body).getState();
            case "6030": return "ime status " + GSSDK.IMEStatus.parseFrom(body).getStatusType();
            case "6040": return "shell " + GSSDK.ShellCommands.parseFrom(body).getCommand();
            case "6050": return "reset no-input timer " + GSSDK.RestNoInputTimer.parseFrom(body).getSeconds();
            case "6060":
                clipboard = GSSDK.ClipBoardData.parseFrom(body).getData().toStringUtf8();
                return "clipboard \"" + clipboard + "\"";
            case "6070": return "text \"" + GSSDK.TextContent.parseFrom(body).getText() + "\"";
            case "6080": return "file download " + GSSDK.FileDownload.parseFrom(body).getFileName();
            case "6081": return "file upload " + GSSDK.FileUpload.parseFrom(body).getFileName();
            case "6090": return "game sdk data " + GSSDK.GameSDKData.parseFrom(body).getSdkData();
            default: return "unknown id, " + body.length + " bytes";
        }
    }

    /** A frame of the instance with the clipboard text (64G0), as its game service sends a copy. */
    byte[] clipboardFrame(String text) {
        clipboard = text;
        byte[] body = GSSDK.ClipBoardData.newBuilder().setData(com.google.protobuf.ByteString.copyFromUtf8(text)).build().toByteArray();
        ByteBuffer frame = ByteBuffer.allocate(14 + body.length);
        frame.putInt(frame.capacity()).putShort((short) 1).putInt(1).put("64G0".getBytes(UTF_8)).put(body);
        return frame.array();
    }

    /** The game service's notice that the client has control of the game (6480 GET_CONTROL, extInfo its pkgName). */
    byte[] controlFrame(String pkgName) {
        byte[] body = GSSDK.GSNotification.newBuilder().setType(GSSDK.GSNotification.NotificationType.GET_CONTROL)
                .setExtInfo(gson.toJson(Map.of("pkgName", pkgName))).build().toByteArray();
        ByteBuffer frame = ByteBuffer.allocate(14 + body.length);
        frame.putInt(frame.capacity()).putShort((short) 1).putInt(1).put("6480".getBytes(UTF_8)).put(body);
        return frame.array();
    }

    /** What an ARM text command means. */
    String command(String text) {
        String[] part = text.split(":", 3);
        switch (part[0]) {
            case "keyDown": case "keyUp": return part[0] + " key " + (part.length > 1 ? part[1] : "?");
            case "mouse": {
                String action = part.length > 1 ? part[1] : "?";
                String what = "1".equals(action) ? "down" : "2".equals(action) ? "up" : "3".equals(action) ? "move" : action;
                return "touch " + what + " at " + (part.length > 2 ? part[2].split(",")[0] + "," + part[2].split("[,:]")[1] : "?");
            }
            case "gamePad": return "gamepad button " + (part.length > 1 ? part[1] : "?") + ("1".equals(part.length > 2 ? part[2] : "") ? " down" : " up");
            case "textIM": return "text \"" + text.substring("textIM:".length()) + "\"";
            case "IME": return "ime " + text.substring(4);
            default: return "command " + text;
        }
    }

    /** The input socket's answer to a ping, null for anything else. */
    static String inputReply(String text) {
        if (text.startsWith("ping:")) return "pong:" + text.substring(5);
        if (text.startsWith("ping2:")) {
            long now = System.currentTimeMillis();
            return "pong2:" + now + "," + now + "," + now + "," + now;
        }
        return null;
    }

    // ---- screen socket (ws-server) ----

    /** Answers to one message of the screen socket, in order; none when it needs none. The sensors are those that the instance reads. */
    List<String> screen(String text, String cid, JsonElement sensors) {
        List<String> out = new ArrayList<>();
        JsonObject m;
        try {
            m = new JsonParser().parse(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return out;
        }
        String type = str(m, "type"), event = str(m, "event");
        if ("clipboard".equals(type) && m.has("data")) {
            // the SDK's ws-message {type, cid, bid, mid, data:{code, dataType, data:[{itemType, itemData}]}}, answered with its mid
            clipboard = m.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("itemData").getAsString();
            out.add(gson.toJson(map("type", type, "cid", cid, "mid", str(m, "mid"), "code", 1000, "message", "received clipboard")));
            return out;
        }
        if ("switch_ime".equals(type) && "ime_list".equals(event)) {
            out.add(gson.toJson(map("type", "switch_ime", "event", "ime_list", "data", List.of(HOLDER_IME, OWN_IME))));
        } else if ("switch_ime".equals(type)) {
            ime = event;
            out.add(gson.toJson(map("type", "switch_ime", "event", event, "code", "1", "msg", "switched")));
        } else if ("cloud_ime".equals(type)) {
            out.add(gson.toJson(map("type", "cloud_ime", "event", ime)));
        } else if ("getSensorList".equals(type)) {
            out.add(gson.toJson(map("type", type, "cid", cid, "mid", str(m, "mid"), "data", sensors != null ? sensors : List.of())));
        } else if ("type_screen_orientation".equals(type)) {
            // the SDK's rom orientation: 0 landscape, 3 portrait; code 0 says the instance turned
            int side = m.getAsJsonObject("data").get("orientation").getAsInt();
            out.add(gson.toJson(map("type", type, "mid", str(m, "mid"), "code", 0, "message", side == 3 ? "portrait" : "landscape")));
        } else if ("download_file".equals(type) && "download_file_list".equals(event)) {
            out.add(gson.toJson(map("type", "download_file", "event", "download_file_list", "code", 1000, "data", files())));
        }
        return out;
    }

    /** The instance's clipboard text as its ws-server sends it (clipboard message of one text item). */
    String clipboardMessage(String cid, String text) {
        clipboard = text;
        Map<String, Object> item = map("itemType", "text/plain", "itemData", text);
        return gson.toJson(map("type", "clipboard", "cid", cid, "mid", "I" + System.nanoTime(),
                "data", map("dataType", 0, "data", List.of(item))));
    }

    /** The folder's files as the list answer carries them (cloudPath "/" is the folder itself, served at screenRecordUrl + "/" + name). */
    List<Map<String, Object>> files() {
        List<Map<String, Object>> list = new ArrayList<>();
        try (Stream<Path> paths = Files.list(folder)) {
            paths.filter(Files::isRegularFile).sorted().forEach(p -> {
                String name = p.getFileName().toString();
                list.add(map("name", name, "path", "", "cloudPath", "/", "size", size(p), "duration", 0, "type", suffix(name)));
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return list;
    }

    /** A file of the folder, null when there is none of that name. */
    byte[] file(String name) {
        Path p = folder.resolve(name).normalize();
        try {
            return p.getParent().equals(folder) && Files.isRegularFile(p) ? Files.readAllBytes(p) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Serves the folder's files at http://127.0.0.1:port/files/<name> (GET with a Range, answered 206
     * with Content-Type and Content-Range as the SDK's download reads them); returns the base url.
     * A plain socket, since JDK's HttpServer changes the case of header names.
     */
    String serveFiles(java.util.function.Consumer<String> log) {
        try {
            java.net.ServerSocket server = fileServer = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
            Thread thread = new Thread(() -> {
                while (!server.isClosed()) {
                    try (java.net.Socket socket = server.accept()) {
                        java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), UTF_8));
                        String request = in.readLine(), line;
                        long from = 0;
                        while ((line = in.readLine()) != null && !line.isEmpty()) {
                            if (line.toLowerCase(java.util.Locale.ROOT).startsWith("range: bytes=")) {
                                from = Long.parseLong(line.substring(13, line.indexOf('-')).trim());
                            }
                        }
                        String path = request == null ? "" : request.split(" ")[1];
                        byte[] bytes = path.startsWith("/files/") ? file(java.net.URLDecoder.decode(path.substring(7), UTF_8)) : null;
                        java.io.OutputStream out = socket.getOutputStream();
                        if (bytes == null || from > bytes.length) {
                            log.accept("files " + path + " -> 404");
                            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(UTF_8));
                        } else {
                            log.accept("files " + path + " from byte " + from + " -> 206, " + (bytes.length - from) + " bytes");
                            out.write(("HTTP/1.1 206 Partial Content\r\nContent-Type: application/octet-stream\r\nContent-Range: bytes "
                                    + from + "-" + (bytes.length - 1) + "/" + bytes.length + "\r\nContent-Length: " + (bytes.length - from)
                                    + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
                            out.write(bytes, (int) from, (int) (bytes.length - from));
                        }
                        out.flush();
                    } catch (IOException | RuntimeException e) {
                        if (!server.isClosed()) log.accept("files error: " + e);
                    }
                }
            }, "cloud-instance-files");
            thread.setDaemon(true);
            thread.start();
            return "http://127.0.0.1:" + server.getLocalPort() + "/files";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void close() {
        try {
            if (fileServer != null) fileServer.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    // ---- upload socket ----

    /** The answer to an upload order: start (code 0, ready) and end (code 1, written to the folder). */
    String uploadOrder(String text) {
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        String code = str(m, "code");
        if ("start".equals(code)) {
            uploading = m;
            uploaded = new ByteArrayOutputStream();
            return gson.toJson(map("type", "upload_image", "code", "0", "message", "ready", "fileName", str(m, "fileName")));
        }
        if ("end".equals(code) && uploading != null) {
            byte[] bytes = uploaded.toByteArray();
            long size = uploading.get("fileSize").getAsLong();
            Path target = folder.resolve(Path.of(str(uploading, "fileName")).getFileName().toString());
            try {
                Files.write(target, java.util.Arrays.copyOf(bytes, (int) Math.min(size, bytes.length)));
            } catch (IOException e) {
                return gson.toJson(map("type", "upload_image", "code", "10005", "message", e.toString()));
            }
            uploading = null;
            return gson.toJson(map("type", "upload_image", "code", "1", "message", "saved " + target.getFileName(), "fileName", target.getFileName().toString()));
        }
        return gson.toJson(map("type", "upload_image", "code", "10006", "message", "no upload started"));
    }

    /** A binary segment of the file being uploaded; returns the bytes held so far. */
    int uploadBytes(byte[] bytes) {
        if (uploaded == null) return -1;
        uploaded.write(bytes, 0, bytes.length);
        return uploaded.size();
    }

    // ---- download socket ----

    /**
     * The answers to a download order, in order (a String is a text message, a byte[] a binary one):
     * to start, ready (code 0 with the file's size and md5sum), the file's bytes in 4096-byte segments
     * and finished (code 1); to cancel, code 2; an unknown file or order, an error code.
     */
    List<Object> downloadOrder(String text) {
        JsonObject m = new JsonParser().parse(text).getAsJsonObject();
        String code = str(m, "code"), name = str(m, "fileName");
        List<Object> out = new ArrayList<>();
        if ("cancel".equals(code)) {
            out.add(gson.toJson(map("type", "download_image", "code", "2", "message", "cancelled", "fileName", name)));
            return out;
        }
        byte[] bytes = "start".equals(code) ? file(name) : null;
        if (bytes == null) {
            out.add(gson.toJson(map("type", "download_image", "code", "10005", "message", "start".equals(code) ? "no file " + name : "unknown order", "fileName", name)));
            return out;
        }
        String md5;
        try {
            md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.add(gson.toJson(map("type", "download_image", "code", "0", "message", "ready", "fileName", name, "fileSize", bytes.length,
                "mimeType", java.net.URLConnection.guessContentTypeFromName(name), "md5sum", md5)));
        for (int i = 0; i < bytes.length; i += 4096) out.add(java.util.Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 4096)));
        out.add(gson.toJson(map("type", "download_image", "code", "1", "message", "sent " + bytes.length + " bytes", "fileName", name)));
        return out;
    }

    // ---- helpers ----

    private static long size(Path p) {
        try {
            return Files.size(p);
        } catch (IOException e) {
            return 0;
        }
    }

    private static String suffix(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
