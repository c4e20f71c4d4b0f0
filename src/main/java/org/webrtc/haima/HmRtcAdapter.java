package org.webrtc.haima;

/**
 * The RTC adapter as the SDK's player sees it; {@link HmRtcAdapterImpl} is the one
 * implementation.
 */
public abstract class HmRtcAdapter {

    /** Where the adapter's countly events go; null stops them. */
    public static void setCountlyEventRecorderCallback(HmCountlyEventRecorderCallback callback) {
        HmRtcAdapterImpl.setCountlyEventRecorderCallback(callback);
    }

    /** Whether the config turns the upload audio channel (microphone to the instance) on. */
    public boolean isRtcUploadAudioChannelConfigOn() {
        return HmRtcGlobalConfig.rtc_upload_audio_on;
    }
}
