package org.zallenor;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Stand-in for org.zallenor.MediaCodecSupportedCodecs of the renamed WebRTC, which cannot be had
 * here: reports the device's video decoders once.
 */
public class MediaCodecSupportedCodecs {
    private static boolean sReported;

    public static synchronized void postReportTask() {
        if (sReported) {
            return;
        }
        sReported = true;
        StringBuilder sb = new StringBuilder();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder()) {
                    sb.append(info.getName()).append(';');
                }
            }
        } catch (RuntimeException e) {
            sb.append(e.getMessage());
        }
        Logging.i("MediaCodecSupportedCodecs", "decoders: " + sb);
    }
}
