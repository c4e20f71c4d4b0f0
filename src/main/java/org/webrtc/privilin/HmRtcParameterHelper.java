/*
 * Builds text commands for the "traffic" module. preferUid and preferPackeageName prefix their
 * argument with "setUid:" or "setPackageName:", and IsMatched checks a module name against
 * "traffic", ignoring case.
 */
package org.webrtc.privilin;

public class HmRtcParameterHelper {
  public static class TrafficStats {
    public static final String kSetUid = "setUid:";

    // setPackageName
    public static final String kSetPackageName = "setPackageName:";
    private static final String kModuleTraffic = "traffic";

    public static String preferUid(int uid) {
      return kSetUid + uid;
    }

    public static boolean IsMatched(String cmd) {
      return (cmd != null && cmd.equalsIgnoreCase(kModuleTraffic));
    }

    public static String getModuleName() {
      return kModuleTraffic;
    }

    public static String preferPackeageName(String packeageName) {
      // A null name yields just the prefix "setPackageName:".
      if (null == packeageName) {
        packeageName = "";
      }

      return kSetPackageName + packeageName;
    }
}
}
