package androidx.activity;

import org.json.JSONObject;

/**
 * Small app helpers reached under this name: JSON field reads, the app channel and the reporter
 * key.
 */
public final class o_2 {

    private o_2() {
    }

    /**
     * The channel this build is published on (header cc-channel, reports, version check).
     */
    public static String D() {
        return "official";
    }

    /**
     * The reporter's constant key: sent as header i, and characters 3..18 are the AES key of
     * reported bodies.
     */
    public static String F() {
        return "cpcReporterKey20250124";
    }

    /**
     * The int under key in the JSON object text; 0 when it is missing or the text is not JSON.
     */
    public static int H(String json, String key) {
        try {
            return new JSONObject(json).optInt(key);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The text under key in the JSON object text (a nested object comes back as its JSON text);
     * "" when it is missing or the text is not JSON.
     */
    public static String K(String json, String key) {
        try {
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }
}
