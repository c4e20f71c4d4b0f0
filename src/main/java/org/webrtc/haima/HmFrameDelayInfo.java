/*
 * Holds one snapshot of the RTC stream's statistics: delays, frame rates, freeze and jank figures,
 * byte and packet counts, and bitrates, each stored through its own setter. Some setters do more
 * than store. The byte-count setters keep the previous value, the packet setters recompute the
 * loss percentage, and updateTotalBitrate derives kbps from successive byte counts of one
 * candidate pair. clone returns a copy whose jank map is independent of this one.
 */
package org.webrtc.haima;

import java.util.Map;

/**
 * The delay, frame-rate, bitrate and loss figures of the RTC stream, as the stats parser fills
 * them in; a copy (clone) is handed to the player callback.
 */
public class HmFrameDelayInfo implements Cloneable {
    /**
     * Named jank entries. fillJankInfo overwrites an entry with the same name, and getJankInfo
     * returns this map itself rather than a copy.
     */
    private java.util.HashMap<String, String> jankInfo = new java.util.HashMap<>();
    private int audioCaptureDelay;
    private int audioDecodeDelay;
    private String audioDeviceState;
    private int audioEncodeDelay;
    private int audioLevel;
    private int audioRenderDelay;
    private long bitrateAudio;
    private long bytesAudioReceived;
    private String codecImplementationName;
    private String codecName;
    private String contentType;
    private long currentRoundTripTime;
    private int decodeTime;
    private int decodeVariance;
    private long delayTime;
    private long discardFrameCount;
    private int discardFrameRate;
    private int fecPackets;
    private int fecRecovered;
    private long frameHeightReceived;
    private long frameRateDecode;
    private int frameRateEglRender;
    private long frameRateOutput;
    private long frameWidthReceived;
    private int freezeCount;
    private int freezeDuration;
    private int freezeDurationFromJava;
    private int gameFps;
    private int gameRealFps;
    private int intervalFromVideoCaptureToDecoded;
    private int jankCount;
    private int jankDuration;
    private int jankDurationFromJava;
    private long jitterBuffer;
    /**
     * lastAudioBytesReceived and lastVideoBytesReceived hold the count from the previous setter
     * call, so the difference between two reports can be taken.
     */
    private long lastAudioBytesReceived;
    private long lastVideoBytesReceived;
    private long nacksSent;
    private int netJitterDelay;
    private long netTime;
    private long nowDelayTime;
    private long operationDelayMs;
    private int originDecodeVariance;
    private int originFrameRateDecode;
    private int originFrameRateReceived;
    private int originFrameRateRendered;
    private long originFreezeCount;
    private long originFreezeDuration;
    private long originJankCount;
    private long originJankDuration;
    private int originRenderVariance;
    private long packetsLost;
    /**
     * Derived only by updatePacketsLostRate; no setter writes it directly.
     */
    private int packetsLostRate;
    private String packetsPercentDiff;
    private long packetsReceived;
    private long pliSent;
    private int privilinCpu;
    private long realFrameRateDecode;
    private long realFrameRateOutput;
    private int reciveFrameCount;
    private int remoteToLocalClockOffset;
    private int renderTime;
    private int renderVariance;
    private long streamerInputFps;
    private long streamerSendFps;
    private long streamerSendKbps;
    private long targetDelay;
    /**
     * totalBitrate is in kbps and changes only in updateTotalBitrate. totalBitratePair and
     * totalBytesReceived are the baseline the next call measures against.
     */
    private long totalBitrate;
    private String totalBitratePair;
    private long totalBytesReceived;
    private long videoBitrate;
    private long videoBytesReceived;
    private int videoCaptureDelay;
    private int videoDecodeDelay;
    private int videoEncodeDelay;
    private int videoRenderDelay;

    public void fillJankInfo(String name, String value) {
        jankInfo.put(name, value);
    }

    public Map<String, String> getJankInfo() {
        return jankInfo;
    }

    @Override
    public HmFrameDelayInfo clone() throws CloneNotSupportedException {
        // super.clone copies every primitive and String field. The jank map is then copied, so
        // filling the copy does not change this object, and the reverse.
        HmFrameDelayInfo copy = (HmFrameDelayInfo) super.clone();
        copy.jankInfo = new java.util.HashMap<>(jankInfo);
        return copy;
    }
    public long getCurrentRoundTripTime() {
        return currentRoundTripTime;
    }
    /**
     * decodeTime is an int field widened to long here, as are freezeDuration and jankDuration in
     * their getters.
     */
    public long getDecodeTime() {
        return decodeTime;
    }
    public long getDelayTime() {
        return delayTime;
    }
    public int getFreezeCount() {
        return freezeCount;
    }
    public long getFreezeDuration() {
        return freezeDuration;
    }
    public int getGameFps() {
        return gameFps;
    }
    public int getJankCount() {
        return jankCount;
    }
    public long getJankDuration() {
        return jankDuration;
    }
    public long getLastAudioBytesReceived() {
        return lastAudioBytesReceived;
    }
    public long getLastVideoBytesReceived() {
        return lastVideoBytesReceived;
    }
    public int getPacketsLostRate() {
        return packetsLostRate;
    }
    public String getPacketsPercentDiff() {
        return packetsPercentDiff;
    }
    public long getVideoBitrate() {
        return videoBitrate;
    }
    /**
     * A snapshot counts as valid once it has a positive delay or a positive game fps. A freshly
     * created object has neither, so it is not valid.
     */
    public boolean isValid() {
        return delayTime > 0 || gameFps > 0;
    }
    public void setAudioCaptureDelay(int audioCaptureDelay) {
        this.audioCaptureDelay = audioCaptureDelay;
    }
    public void setAudioDecodeDelay(int audioDecodeDelayInfo) {
        this.audioDecodeDelay = audioDecodeDelayInfo;
    }
    public void setAudioDeviceState(String str) {
        this.audioDeviceState = str;
    }
    public void setAudioEncodeDelay(int audioEncodeDelay) {
        this.audioEncodeDelay = audioEncodeDelay;
    }
    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }
    public void setAudioRenderDelay(int audioRenderDelay) {
        this.audioRenderDelay = audioRenderDelay;
    }
    public void setBitrateAudio(long bitrateAudio) {
        this.bitrateAudio = bitrateAudio;
    }
    /** The count of the previous report becomes the last one, so the bitrate is the bytes since then. */
    public void setBytesAudioReceived(long audioBytesReceived) {
        // Example: a stored count of 10,000 followed by a call with 14,000 leaves last at 10,000
        // and current at 14,000, a difference of 4,000 bytes. Two calls with the same count give a
        // difference of 0.
        this.lastAudioBytesReceived = this.bytesAudioReceived;
        this.bytesAudioReceived = audioBytesReceived;
    }
    public void setCodecImplementationName(String value) {
        this.codecImplementationName = value;
    }
    public void setCodecName(String value) {
        this.codecName = value;
    }
    public void setContentType(String strContentType) {
        this.contentType = strContentType;
    }
    public void setCurrentRoundTripTime(long rtt) {
        this.currentRoundTripTime = rtt;
    }
    public void setDecodeTime(int decodeMills) {
        this.decodeTime = decodeMills;
    }
    public void setDecodeVariance(int privilinDecodeVariance) {
        this.decodeVariance = privilinDecodeVariance;
    }
    /**
     * delayTime is one of the two fields isValid checks; setNowDelayTime writes a separate field.
     */
    public void setDelayTime(long currentDelay) {
        this.delayTime = currentDelay;
    }
    public void setDiscardFrameCount(long discardCount) {
        this.discardFrameCount = discardCount;
    }
    public void setDiscardFrameRate(int discardFrameRate) {
        this.discardFrameRate = discardFrameRate;
    }
    public void setFecPackets(int fecPackets) {
        this.fecPackets = fecPackets;
    }
    public void setFecRecovered(int fecRecovered) {
        this.fecRecovered = fecRecovered;
    }
    public void setFrameHeightReceived(long height) {
        this.frameHeightReceived = height;
    }
    public void setFrameRateDecode(long value) {
        this.frameRateDecode = value;
    }
    public void setFrameRateEglRender(int value) {
        this.frameRateEglRender = value;
    }
    public void setFrameRateOutput(long value) {
        this.frameRateOutput = value;
    }
    public void setFrameWidthReceived(long width) {
        this.frameWidthReceived = width;
    }
    public void setFreezeCount(int value) {
        this.freezeCount = value;
    }
    public void setFreezeDuration(int privilinFreezeDuration) {
        this.freezeDuration = privilinFreezeDuration;
    }
    public void setFreezeDurationFromJava(int value) {
        this.freezeDurationFromJava = value;
    }
    public void setGameFps(int value) {
        this.gameFps = value;
    }
    public void setGameRealFps(int originFrameRate) {
        this.gameRealFps = originFrameRate;
    }
    public void setIntervalFromVideoCaptureToDecoded(int value) {
        this.intervalFromVideoCaptureToDecoded = value;
    }
    public void setJankCount(int value) {
        this.jankCount = value;
    }
    public void setJankDuration(int localJankTime) {
        this.jankDuration = localJankTime;
    }
    public void setJankDurationFromJava(int value) {
        this.jankDurationFromJava = value;
    }
    public void setJitterBuffer(long jitterBuffer) {
        this.jitterBuffer = jitterBuffer;
    }
    public void setNacksSent(long googNacksSent) {
        this.nacksSent = googNacksSent;
    }
    public void setNetJitterDelay(int curNetJitter) {
        this.netJitterDelay = curNetJitter;
    }
    public void setNetTime(long delta) {
        this.netTime = delta;
    }
    public void setNowDelayTime(long delayTime) {
        this.nowDelayTime = delayTime;
    }
    public void setOperationDelayMs(long delay) {
        this.operationDelayMs = delay;
    }
    public void setOriginDecodeVariance(int originPrivilinDecodeVariance) {
        this.originDecodeVariance = originPrivilinDecodeVariance;
    }
    public void setOriginFrameRateDecode(int orginDecodeRate) {
        this.originFrameRateDecode = orginDecodeRate;
    }
    public void setOriginFrameRateReceived(int originReceiverRate) {
        this.originFrameRateReceived = originReceiverRate;
    }
    public void setOriginFrameRateRendered(int originOutputRate) {
        this.originFrameRateRendered = originOutputRate;
    }
    public void setOriginFreezeCount(long originPrivilinFreezeCount) {
        this.originFreezeCount = originPrivilinFreezeCount;
    }
    public void setOriginFreezeDuration(long originPrivilinFreezeDuration) {
        this.originFreezeDuration = originPrivilinFreezeDuration;
    }
    public void setOriginJankCount(long originJankCount) {
        this.originJankCount = originJankCount;
    }
    public void setOriginJankDuration(long originJankDuration) {
        this.originJankDuration = originJankDuration;
    }
    public void setOriginRenderVariance(int originPrivilinRenderVariance) {
        this.originRenderVariance = originPrivilinRenderVariance;
    }
    public void setPacketsLost(long packetsLost) {
        // Both packet setters recompute the rate, so the rate combines the new value with whatever
        // the other field last held.
        this.packetsLost = packetsLost;
        updatePacketsLostRate();
    }
    public void setPacketsReceived(long packetsReceived) {
        this.packetsReceived = packetsReceived;
        updatePacketsLostRate();
    }
    /** The share of the stream's packets lost so far, in percent. */
    private void updatePacketsLostRate() {
        // The denominator is lost plus received. For example, 5 lost and 95 received give 5 * 100
        // / 100 = 5, while 1 lost and 2 received give 33.33, which rounds to 33.
        long sent = packetsLost + packetsReceived;
        // A total of zero or less yields 0 rather than dividing by zero or producing a negative
        // share.
        packetsLostRate = sent <= 0 ? 0 : Math.round(packetsLost * 100f / sent);
    }
    public void setPliSent(long googPlisSent) {
        this.pliSent = googPlisSent;
    }
    public void setPrivilinCpu(int value) {
        this.privilinCpu = value;
    }
    public void setRealFrameRateDecode(long decodeRate) {
        this.realFrameRateDecode = decodeRate;
    }
    public void setRealFrameRateOutput(long reciverRate) {
        this.realFrameRateOutput = reciverRate;
    }
    public void setReciveFrameCount(int framesDecoded) {
        this.reciveFrameCount = framesDecoded;
    }
    public void setRemoteToLocalClockOffset(int offset) {
        this.remoteToLocalClockOffset = offset;
    }
    public void setRenderTime(int renderMills) {
        this.renderTime = renderMills;
    }
    public void setRenderVariance(int privilinRenderVariance) {
        this.renderVariance = privilinRenderVariance;
    }
    /**
     * The streamer values are stored exactly as passed; this class converts no unit.
     */
    public void setStreamerInputFps(long time) {
        this.streamerInputFps = time;
    }
    public void setStreamerSendFps(long time) {
        this.streamerSendFps = time;
    }
    public void setStreamerSendKbps(long time) {
        this.streamerSendKbps = time;
    }
    public void setTargetDelay(long targetDelay) {
        this.targetDelay = targetDelay;
    }
    public void setVideoBitrate(long bitrateVideo) {
        this.videoBitrate = bitrateVideo;
    }
    public void setVideoBytesReceived(long videoBytesReceived) {
        // The same handover as the audio counter: the previous count moves to
        // lastVideoBytesReceived before the new one is stored.
        this.lastVideoBytesReceived = this.videoBytesReceived;
        this.videoBytesReceived = videoBytesReceived;
    }
    /** The new-API candidate pair: its bytesReceived and candidate ids. */
    public void updateTotalBitrate(Map<String,Object> embers, int value) {
        // Going through String.valueOf and BigDecimal lets a byte count arrive as a Long, a Double
        // or numeric text such as 1.2E6. A missing bytesReceived becomes the text null and throws
        // NumberFormatException, and missing candidate ids become null inside the pair key.
        updateTotalBitrate(new java.math.BigDecimal(String.valueOf(embers.get("bytesReceived"))).longValue(),
                String.valueOf(embers.get("localCandidateId")), String.valueOf(embers.get("remoteCandidateId")), value);
    }
    /** kbps over the last value seconds of the pair's running byte count; a new pair starts the count again. */
    public void updateTotalBitrate(long receivedBytes, String localCandidateId, String remoteCandidateId, int value) {
        // The pair key joins both candidate ids, for example a1/b2, so a different pair shows as a
        // different key.
        String pair = localCandidateId + "/" + remoteCandidateId;
        // A rate is computed only for the same pair, a count that did not go down and a positive
        // interval. Otherwise the old totalBitrate stays, and this call only sets the new
        // baseline.
        if (pair.equals(totalBitratePair) && receivedBytes >= totalBytesReceived && value > 0) {
            // Converts bytes to bits, then to kilobits, then to a per-second rate, all in integer
            // division. Example: going from 1,250,000 to 2,500,000 bytes with value 2 gives
            // 1,250,000 * 8 = 10,000,000, then / 1000 = 10,000, then / 2 = 5,000 kbps.
            totalBitrate = (receivedBytes - totalBytesReceived) * 8 / 1000 / value;
        }
        // The baseline always advances. So the first call after a pair switch sets the starting
        // point, and the next call on that pair yields a rate.
        totalBitratePair = pair;
        totalBytesReceived = receivedBytes;
    }
    public void setVideoCaptureDelay(int videoCaptureDelay) {
        this.videoCaptureDelay = videoCaptureDelay;
    }
    public void setVideoEncodeDelay(int videoEncodeDelay) {
        this.videoEncodeDelay = videoEncodeDelay;
    }
    public void setVideoDecodeDelay(int videoDecodeDelay) {
        this.videoDecodeDelay = videoDecodeDelay;
    }
    public void setVideoRenderDelay(int videoRenderDelay) {
        this.videoRenderDelay = videoRenderDelay;
    }

    public String getCodecName() {
        return codecName;
    }

    public String getCodecImplementationName() {
        return codecImplementationName;
    }

    /**
     * frameRateOutput is written only by setFrameRateOutput; the real and origin output rates are
     * kept in separate fields.
     */
    public long getFrameRateOutput() {
        return frameRateOutput;
    }
}
