package org.zallenor.log;

import java.util.List;

/**
 * Stand-in for LogApi of the renamed WebRTC (org.zallenor), which cannot be had here: the log sink
 * type, the log message and the level names that LogMemSink uses.
 */
public class LogApi {
    public static String getLevelString(int level) {
        switch (level) {
            case 2: return "V";
            case 3: return "D";
            case 4: return "I";
            case 5: return "W";
            default: return "E";
        }
    }

    public abstract static class LogSink {
        public abstract void onLog(int level, LogMessage msg);

        public abstract void onLog(List<LogMessage> msgs);
    }

    public static class LogMessage {
        public int level;
        public long time;
        public int pid;
        public int tid;
        public String tag;
        public String msg;
    }
}
