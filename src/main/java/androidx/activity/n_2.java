/*
 * Gathers static helpers that build strings with StringBuilder for log lines, plus small float and
 * int formulas, a JSON scanner lookup and a main-dispatcher factory iterator. The class also
 * serves ExoPlayer as a DRM provider that falls back to a dummy DRM, as an ID3 frame predicate
 * that accepts no frame, and as a codec selector that passes queries straight through. The static
 * helpers share no state, and the instance has no fields, so both constructors give the same
 * behaviour.
 */
package androidx.activity;

import android.util.Log;

import com.alibaba.fastjson.parser.JSONScanner;
import com.google.android.exoplayer2.drm.DummyExoMediaDrm;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.privilin.cloudpc.android.network.entity.ApiResult;
import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.websocket.WebSocketConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;
import java.util.UUID;

import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import org.zallenor.Logging;
import org.webrtc.haima.PeerConnectionClient;
import org.webrtc.haima.countly.RtcCountlyUtil;

public final class n_2 implements ExoMediaDrm.Provider, Id3Decoder.FramePredicate, MediaCodecSelector {

    public n_2() {
    }

    public n_2(int i) {
    }

    /**
     * Returns the builder unfinished so callers can keep appending; e.g. s("w=", 3, ",") holds
     * "w=3,".
     */
    public static StringBuilder s(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    /**
     * Appends both strings to the caller's builder, so sb is changed as well as turned into the
     * result.
     */
    public static String q(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    /**
     * size is only the starting capacity, not a limit; the four strings are appended in order.
     */
    public static StringBuilder r(int size, String str, String str2, String str3, String str4) {
        return new StringBuilder(size).append(str).append(str2).append(str3).append(str4);
    }

    /**
     * Appends int, string, int, string in that order and returns nothing; the caller keeps using
     * sb.
     */
    public static void A(StringBuilder sb, int i, String str, int i2, String str2) {
        sb.append(i);
        sb.append(str);
        sb.append(i2);
        sb.append(str2);
    }

    /**
     * Float arithmetic, e.g. h(5, 10, 100, 2) = 0.5 * 100 / 2 = 25; a zero max or offset gives
     * infinity or NaN, not an exception.
     */
    public static float h(float base, float max, float maxOut, float offset) {
        return (base / max) * maxOut / offset;
    }

    /**
     * e.g. C(10, 4, 2, 1) = (10 - 4) * 2 + 1 = 13.
     */
    public static float C(float base, float addA, float subA, float addB) {
        return (base - addA) * subA + addB;
    }

    /**
     * Reads the scanner character at the sum of the three ints; e.g. 2 + 5 + 1 reads index 8.
     */
    public static char g(int offset, int base, int start, JSONScanner scanner) {
        return scanner.charAt(offset + base + start);
    }

    /**
     * int arithmetic that wraps on overflow; e.g. i(2, 3, 4, 5) = (6 + 4) * 5 = 50.
     */
    public static int i(int scaleA, int offsetA, int scaleB, int offsetB) {
        return ((scaleA * offsetA) + scaleB) * offsetB;
    }

    public static String m(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    public static String l(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    /**
     * Appends the failure's code, the separator and its message to sb, then returns the whole
     * text.
     */
    public static String k(ApiResult.Failure failure, StringBuilder sb, String str) {
        sb.append(failure.getCode());
        sb.append(str);
        sb.append(failure.getMsg());
        return sb.toString();
    }

    public static String o(String str, boolean z) {
        return new StringBuilder(str).append(z).toString();
    }

    public static String p(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Builds the text from the client, str and obj, then passes i and that text to
     * RtcCountlyUtil.recordEvent; sb keeps the appended text.
     */
    public static void B(StringBuilder sb, PeerConnectionClient peerConnectionClient, String str, Object obj, int i) {
        sb.append(peerConnectionClient);
        sb.append(str);
        sb.append(obj);
        RtcCountlyUtil.recordEvent(i, sb.toString());
    }

    public static String n(String str, Object obj) {
        return new StringBuilder(str).append(obj).toString();
    }

    public static void E(String str, String str2, String str3) {
        LogUtils.i(str3, new StringBuilder(str).append(str2).toString());
    }

    /**
     * Returns an iterator over one AndroidDispatcherFactory; any throwable while building it is
     * rethrown as ServiceConfigurationError with the original as cause.
     */
    public static Iterator t() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    /**
     * Puts the four ints under their paired keys in order; if a key repeats, the later value wins.
     */
    public static void v(int first, HashMap map, String key1, int second, String key2, int third, String key3, int fourth, String key4) {
        map.put(key1, first);
        map.put(key2, second);
        map.put(key3, third);
        map.put(key4, fourth);
    }

    public static void D(String str, int i, String str2) {
        Logging.d(str2, new StringBuilder(str).append(i).toString());
    }

    public static void u(int first, String second, int third, String str) {
        Log.w(str, new StringBuilder(first).append(second).append(third).toString());
    }

    /**
     * Appends the connection's name and str without returning anything; the caller finishes and
     * uses the text.
     */
    public static void w(WebSocketConnection connection, StringBuilder sb, String str) {
        sb.append(connection.mName);
        sb.append(str);
    }

    /**
     * Appends the exception's localized message and logs the whole builder at error level under
     * tag str.
     */
    public static void x(NumberFormatException e, StringBuilder sb, String str) {
        sb.append(e.getLocalizedMessage());
        LogUtils.e(str, sb.toString());
    }

    public static void y(String str, int i, String str2) {
        LogUtils.d(str2, new StringBuilder(str).append(i).toString());
    }

    public static void z(String str, String str2, String str3) {
        LogUtils.d(str3, new StringBuilder(str).append(str2).toString());
    }

    public int c(Object obj) {
        // Decoders whose name starts with "OMX.google" score 1 and all others 0. obj must be a
        // MediaCodecInfo.
        int i = ((MediaCodecInfo) obj).name.startsWith("OMX.google") ? 1 : 0;
        return i;
    }

    /**
     * Any failure creating the DRM object is logged and a DummyExoMediaDrm is returned instead, so
     * no exception reaches the caller.
     */
    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        try {
            return FrameworkMediaDrm.newInstance(uuid);
        } catch (UnsupportedDrmException exception) {
            // newInstance gives reason 1 for an unsupported scheme and 2 for any other failure.
        }
        String s = String.valueOf(uuid);
        // 53 is the length of the literal text plus the trailing period, so the builder is sized
        // exactly for the message.
        int i = s.length() + 53;
        Log.e("FrameworkMediaDrm",
                new StringBuilder(i).append("Failed to instantiate a FrameworkMediaDrm for uuid: ").append(s)
                        .append(".").toString());
        return new DummyExoMediaDrm();
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return false;
    }

    @Override
    public List<MediaCodecInfo> getDecoderInfos(String str, boolean z, boolean z2) throws MediaCodecUtil.DecoderQueryException {
        // Passes the MIME type and flags straight to MediaCodecUtil, so this selector neither
        // filters nor reorders decoders.
        return MediaCodecUtil.getDecoderInfos(str, z, z2);
    }
}
