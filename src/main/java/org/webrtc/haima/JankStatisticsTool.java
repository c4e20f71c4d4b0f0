package org.webrtc.haima;

/*?NativeJankInfo */
import org.zallenor.utils.PerfdogJankCounter;

public class JankStatisticsTool {
    public void create(String cid) {}
    public static PerfdogJankCounter createEglRenderJankCounter() { return null; }
    public static JankStatisticsTool createJankTool(boolean enable, PerfdogJankCounter jankCounter) { return null; }
    public void destroy() {}
    public String getRecvJankCounter() { return null; }
    public void update(NativeJankInfo nativeJankInfo) {}
    public static class NativeJankInfo {
        public int bigJankCount;
        public long bigJankDuration;
        public String fps;
        public int jankCount;
        public long jankDuration;
    }
}
