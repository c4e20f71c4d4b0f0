package org.webrtc.haima;

import java.util.Map;

public class HmFrameDelayInfo {
    public void fillJankInfo(String name, String value) {}
    public long getDecodeTime() { return 0; }
    public long getDelayTime() { return 0; }
    public int getFreezeCount() { return 0; }
    public long getFreezeDuration() { return 0; }
    public int getGameFps() { return 0; }
    public int getJankCount() { return 0; }
    public long getJankDuration() { return 0; }
    public long getLastAudioBytesReceived() { return 0; }
    public long getLastVideoBytesReceived() { return 0; }
    public int getPacketsLostRate() { return 0; }
    public String getPacketsPercentDiff() { return null; }
    public String getVideoBitrate() { return null; }
    public boolean isValid() { return false; }
    public void setAudioCaptureDelay(int audioCaptureDelay) {}
    public void setAudioDecodeDelay(int audioDecodeDelayInfo) {}
    public void setAudioDeviceState(String str) {}
    public void setAudioEncodeDelay(int audioEncodeDelay) {}
    public void setAudioLevel(int audioLevel) {}
    public void setAudioRenderDelay(int audioRenderDelay) {}
    public void setBitrateAudio(long bitrateAudio) {}
    public void setBytesAudioReceived(long audioBytesReceived) {}
    public void setCodecImplementationName(String value) {}
    public void setCodecName(String value) {}
    public void setContentType(String strContentType) {}
    public void setCurrentRoundTripTime(long rtt) {}
    public void setDecodeTime(int decodeMills) {}
    public void setDecodeVariance(int privilinDecodeVariance) {}
    public void setDelayTime(long currentDelay) {}
    public void setDiscardFrameCount(long discardCount) {}
    public void setDiscardFrameRate(int discardFrameRate) {}
    public void setFecPackets(int fecPackets) {}
    public void setFecRecovered(int fecRecovered) {}
    public void setFrameHeightReceived(long height) {}
    public void setFrameRateDecode(int value) {}
    public void setFrameRateEglRender(int value) {}
    public void setFrameRateOutput(int value) {}
    public void setFrameWidthReceived(long width) {}
    public void setFreezeCount(int value) {}
    public void setFreezeDuration(int privilinFreezeDuration) {}
    public void setFreezeDurationFromJava(int value) {}
    public void setGameFps(int value) {}
    public void setGameRealFps(int originFrameRate) {}
    public void setIntervalFromVideoCaptureToDecoded(int value) {}
    public void setJankCount(int value) {}
    public void setJankDuration(int localJankTime) {}
    public void setJankDurationFromJava(int value) {}
    public void setJitterBuffer(long jitterBuffer) {}
    public void setNacksSent(long googNacksSent) {}
    public void setNetJitterDelay(int curNetJitter) {}
    public void setNetTime(long delta) {}
    public void setNowDelayTime(long delayTime) {}
    public void setOperationDelayMs(long delay) {}
    public void setOriginDecodeVariance(int originPrivilinDecodeVariance) {}
    public void setOriginFrameRateDecode(int orginDecodeRate) {}
    public void setOriginFrameRateReceived(int originReceiverRate) {}
    public void setOriginFrameRateRendered(int originOutputRate) {}
    public void setOriginFreezeCount(long originPrivilinFreezeCount) {}
    public void setOriginFreezeDuration(long originPrivilinFreezeDuration) {}
    public void setOriginJankCount(long originJankCount) {}
    public void setOriginJankDuration(long originJankDuration) {}
    public void setOriginRenderVariance(int originPrivilinRenderVariance) {}
    public void setPacketsLost(long packetsLost) {}
    public void setPacketsReceived(long packetsReceived) {}
    public void setPliSent(long googPlisSent) {}
    public void setPrivilinCpu(int value) {}
    public void setRealFrameRateDecode(long decodeRate) {}
    public void setRealFrameRateOutput(long reciverRate) {}
    public void setReciveFrameCount(int framesDecoded) {}
    public void setRemoteToLocalClockOffset(int offset) {}
    public void setRenderTime(int renderMills) {}
    public void setRenderVariance(int privilinRenderVariance) {}
    public void setStreamerInputFps(long time) {}
    public void setStreamerSendFps(long time) {}
    public void setStreamerSendKbps(long time) {}
    public void setTargetDelay(long targetDelay) {}
    public void setVideoBitrate(long bitrateVideo) {}
    public void setVideoBytesReceived(long videoBytesReceived) {}
    public void updateTotalBitrate(Map<String,Object> embers, int value) {}
    public void updateTotalBitrate(long receivedBytes, String localCandidateId, String remoteCandidateId, int value) {}
}
