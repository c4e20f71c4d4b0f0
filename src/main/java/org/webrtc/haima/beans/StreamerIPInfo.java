/*
 * Turns a comma-separated string of addresses into either StreamerIPInfo objects or JSON. The
 * first entry is marked primary and the second backup, and any later entries are dropped. Each
 * entry's format is IPv4 when Utils.isIpv4AddressWithPort accepts it and IPv6 otherwise.
 * parseIPToJSON instead reads the first two entries as a remote and local pair.
 */
package org.webrtc.haima.beans;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.zallenor.Logging;
import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.haima.util.Utils;

public class StreamerIPInfo {
    /**
     * Format and priority codes written into the ipFormat and ipPriority fields and JSON keys; the
     * parsers write the literals 0 and 1, which equal these constants.
     */
    public static final int IP_FORMAT_IPV4 = 0;
    public static final int IP_FORMAT_IPV6 = 1;
    public static final int IP_PRIORITY_BACKUP = 1;
    public static final int IP_PRIORITY_PRIMARY = 0;
    String ip;
    int ipFormat;
    int ipPriority;

    /**
     * Null or empty input returns an empty list. Input "A,B,C" yields two entries, A with priority
     * 0 and B with priority 1, and C is ignored.
     */
    public static List<StreamerIPInfo> parseIPList(String ipString) {
        ArrayList<StreamerIPInfo> arrayList = new ArrayList<>();
        if (TextUtils.isEmpty(ipString)) {
            return arrayList;
        }
        String[] split = ipString.split(",");
        // String.split drops trailing empty strings, so input made only of commas, such as ",,",
        // gives a zero-length array and the list stays empty.
        if (split != null && split.length != 0) {
            StreamerIPInfo streamerIPInfo = new StreamerIPInfo();
            streamerIPInfo.ip = split[0];
            // Any entry the IPv4-with-port check rejects is classed as IPv6, including text that
            // is not an address at all.
            streamerIPInfo.ipFormat = Utils.isIpv4AddressWithPort(streamerIPInfo.ip) ? 0 : 1;
            streamerIPInfo.ipPriority = 0;
            arrayList.add(streamerIPInfo);
            if (split.length > 1) {
                StreamerIPInfo streamerIPInfo2 = new StreamerIPInfo();
                streamerIPInfo2.ip = split[1];
                streamerIPInfo2.ipFormat = Utils.isIpv4AddressWithPort(streamerIPInfo2.ip) ? 0 : 1;
                streamerIPInfo2.ipPriority = 1;
                arrayList.add(streamerIPInfo2);
            }
        }
        return arrayList;
    }

    /**
     * Builds {"ipList":[...]} with the same first-primary, second-backup rule as parseIPList,
     * using keys ip, ipFormat and ipPriority; null or empty input gives an empty object.
     */
    public static JSONObject parseIPListToJSON(String ipString) {
        JSONObject jSONObject = new JSONObject();
        if (TextUtils.isEmpty(ipString)) {
            return jSONObject;
        }
        JSONArray jSONArray = new JSONArray();
        String[] split = ipString.split(",");
        if (split != null && split.length != 0) {
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("ip", split[0]);
                jSONObject2.put("ipFormat", Utils.isIpv4AddressWithPort(split[0]) ? 0 : 1);
                jSONObject2.put("ipPriority", 0);
                jSONArray.put(jSONObject2);
                if (split.length > 1) {
                    JSONObject jSONObject3 = new JSONObject();
                    jSONObject3.put("ip", split[1]);
                    jSONObject3.put("ipFormat", Utils.isIpv4AddressWithPort(split[1]) ? 0 : 1);
                    jSONObject3.put("ipPriority", 1);
                    jSONArray.put(jSONObject3);
                }
                // "ipList" is put last, so if any earlier put throws, the catch logs the message
                // and the returned object has no "ipList" key.
                jSONObject.put("ipList", jSONArray);
            } catch (Exception e) {
                Logging.e("StreamerIPInfo", e.getMessage());
            }
        }
        return jSONObject;
    }

    /**
     * Reads the input as a pair, with the first entry as remoteIp and the second as localIp, and
     * puts a single object into "ipList"; the format comes from the first entry only.
     */
    public static JSONObject parseIPToJSON(String ipString) {
        JSONObject jSONObject = new JSONObject();
        if (TextUtils.isEmpty(ipString)) {
            return jSONObject;
        }
        JSONArray jSONArray = new JSONArray();
        String[] split = ipString.split(",");
        // Fewer than two entries, for example "A" alone, leaves the object empty; a third or later
        // entry is ignored.
        if (split != null && split.length >= 2) {
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("remoteIp", split[0]);
                jSONObject2.put("localIp", split[1]);
                jSONObject2.put("ipFormat", Utils.isIpv4AddressWithPort(split[0]) ? 0 : 1);
                jSONArray.put(jSONObject2);
                jSONObject.put("ipList", jSONArray);
            } catch (Exception e) {
                Logging.e("StreamerIPInfo", e.getMessage());
            }
        }
        return jSONObject;
    }
}
