/*
 * Declares the callbacks a player reports through: video bitrate, game fps, decode time, frame
 * delay info, errors, and the arrival, decode, render-ready and render times of IDR frames.
 */
package org.webrtc.haima;

import org.webrtc.haima.enums.RtcErrorType;

public interface HmPlayerCallback {
    void onBitrate(long videoBitrate);
    void onDelayInfoNeedSend(HmFrameDelayInfo delayInfo);
    void onError(RtcErrorType eGL_RENDERER_OOM, String str, Object obj);
    void onFps(int gameFps);
    void onFrameDecode(long decodeTime);
    void onIDRArrived(long time);
    void onIDRDecoded(long time);
    void onIDRReadyToRender(long time);
    void onIDRRendered(long time);
}
