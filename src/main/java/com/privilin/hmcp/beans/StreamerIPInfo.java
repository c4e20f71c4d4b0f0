/*
 * Turns a comma-separated streamer address string into at most two entries, a primary and a
 * backup. The result comes either as StreamerIPInfo objects or as an org.json object. Both parsers
 * use the same split and the same rules: the first item is primary, the second is backup, and
 * anything after that is dropped. The address format is set to IP_FORMAT_IPV4 when
 * Utils.isIpv4AddressWithPort accepts the text and to IP_FORMAT_IPV6 otherwise, so any text that
 * check rejects is labelled IPv6.
 */
package com.privilin.hmcp.beans;

import android.text.TextUtils;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.hmcp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StreamerIPInfo {
    
    public static final int IP_FORMAT_IPV4 = 0;
    public static final int IP_FORMAT_IPV6 = 1;

    public static final int IP_PRIORITY_PRIMARY = 0;
    public static final int IP_PRIORITY_BACKUP = 1;
    
    /**
     * These fields have package access and no accessors, so only code in this package can read
     * them.
     */
    String ip;
    int ipFormat;
    int ipPriority;
    
    /**
     * Returns an empty list for a null or empty input. For example, "a,b,c" gives a primary entry
     * a and a backup entry b, and c is ignored.
     */
    public static List<StreamerIPInfo> parseIPList(String ipListStr) {
        ArrayList<StreamerIPInfo> ipInfos = new ArrayList<>();
        if (TextUtils.isEmpty(ipListStr)) {
            return ipInfos;
        }
        
        // Items are not trimmed, so "a, b" makes the backup " b" with a leading space. A lone ","
        // splits into an empty array because trailing empty strings are removed, and the length
        // check then returns the empty list.
        String[] ips = ipListStr.split(",");
        if (ips == null || ips.length == 0) {
            return ipInfos;
        }
        
        // A leading comma, as in ",a", leaves an empty first item, which still becomes the primary
        // entry.
        StreamerIPInfo ipInfo = new StreamerIPInfo();
        ipInfo.ip = ips[0];
        ipInfo.ipFormat = Utils.isIpv4AddressWithPort(ipInfo.ip) ? IP_FORMAT_IPV4 : IP_FORMAT_IPV6;
        ipInfo.ipPriority = IP_PRIORITY_PRIMARY;
        ipInfos.add(ipInfo);
        
        // A backup entry is added only when there is a second item. Items from the third onward
        // are never read.
        if (ips.length > 1) {
            ipInfo = new StreamerIPInfo();
            ipInfo.ip = ips[1];
            ipInfo.ipFormat = Utils.isIpv4AddressWithPort(ipInfo.ip) ? IP_FORMAT_IPV4 : IP_FORMAT_IPV6;
            ipInfo.ipPriority = IP_PRIORITY_BACKUP;
            ipInfos.add(ipInfo);
        }
        
        return ipInfos;
    }

    /**
     * Builds {"ipList":[{"ip":..,"ipFormat":..,"ipPriority":..}, ...]} from the same input rules
     * as parseIPList.
     */
    public static JSONObject parseIPListToJSON(String ipListStr) {
        JSONObject json = new JSONObject();
        // Empty input returns an empty object with no ipList key, so readers must handle a missing
        // key.
        if (TextUtils.isEmpty(ipListStr)) {
            return json;
        }   
        JSONArray ipInfos = new JSONArray();

        String[] ips = ipListStr.split(",");
        if (ips == null || ips.length == 0) {
            return json;
        }

        // org.json put methods declare JSONException, so the whole build sits in one try block.
        try {
            // primary IP
            JSONObject ipInfo = new JSONObject();
            ipInfo.put("ip", ips[0]);
            int ipFormat = Utils.isIpv4AddressWithPort(ips[0]) ? IP_FORMAT_IPV4 : IP_FORMAT_IPV6;
            ipInfo.put("ipFormat", ipFormat);
            int ipPriority = IP_PRIORITY_PRIMARY;
            ipInfo.put("ipPriority", ipPriority);
            ipInfos.put(ipInfo);

            // backup IP
            if (ips.length > 1) {
                ipInfo = new JSONObject();
                ipInfo.put("ip", ips[1]);
                ipFormat = Utils.isIpv4AddressWithPort(ips[1]) ? IP_FORMAT_IPV4 : IP_FORMAT_IPV6;
                ipInfo.put("ipFormat", ipFormat);
                ipPriority = IP_PRIORITY_BACKUP;
                ipInfo.put("ipPriority", ipPriority);
                ipInfos.put(ipInfo);
            }
            json.put("ipList", ipInfos);

        }catch (Exception e) {
            LogUtils.e("StreamerIPInfo", e.getMessage());
        }

        return json;
    }
}
