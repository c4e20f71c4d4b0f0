/*
 * Turns a cloud config string into tuning values for audio and video capture, encode, decode and
 * play, and for network loss and jitter, plus a debug-log flag and a capture-to-decoded threshold.
 * parseAVDelayCloudConfig drives it: loadData rebuilds the parser and the enable flag,
 * extractValue copies each raw field into a member, and GetParameters splits each non-empty
 * threshold-salt pair into an AVDelayTuneValue. A bad pair turns the whole config off and is
 * reported through RtcCountlyUtil. calculateParameters later applies one tune value to a measured
 * number.
 */
package org.webrtc.haima;

import android.text.TextUtils;

import org.zallenor.Logging;
import org.zallenor.utils.FiledStringParser;
import org.webrtc.haima.countly.RtcCountlyUtil;

public class HmAVDelayCloudConfig extends HMRTConfig {
    private final static String TAG = "HmAVDelayCloudConfig";

    /**
     * Key returned by getHMRTCName and used as the prefix of every reported event text.
     */
    private final static String HMRTC_KEY = "hm_rtc_av_delay_sdk";
    private final static String DEFAULT_CFG = "enable:0";
    private final static Boolean DEFAULT_ENABLE = false;

    private final static String AUDIO_CAPTURE = "a_cap";
    private final static String AUDIO_ENCODE = "a_enc";
    private final static String AUDIO_DECODE = "a_dec";
    private final static String AUDIO_PLAY = "a_play";
    private final static String VIDEO_CAPTURE = "v_cap";
    private final static String VIDEO_ENCODE = "v_enc";
    private final static String VIDEO_DECODE = "v_dec";
    private final static String VIDEO_PLAY = "v_play";
    private final static String NET_LOSS = "n_loss";
    private final static String NET_JITTER = "n_jitter";
    private final static String DEBUG_LOG = "debug_log";
    private final static String VIDEO_CAP_TO_DECODED = "n_cap_to_decoded";

    private String mAudioCapture;
    private String mAudioEncode;
    private String mAudioDecode;
    private String mAudioPlay;
    private String mVideoCapture;
    private String mVideoEncode;
    private String mVideoDecode;
    private String mVideoPlay;
    private String mNetLoss;
    private String mNetJitter;
    private String mDebugLog;
    private String mCapToDecoded;
    /**
     * Limits the format errors found in GetParameters to one report per instance; it is never
     * cleared, so later parses on the same object report no more of them.
     */
    private boolean hasCountLyRecorded = false;

    /**
     * A threshold and a percentage; -1 in either field means unset, which calculateParameters
     * treats as pass-through.
     */
    public static class AVDelayTuneValue {
        public int maxThreshold;
        public int saltValue;  // value%

        public AVDelayTuneValue() {
            maxThreshold = -1;
            saltValue = -1;
        }

        public void reset() {
            maxThreshold = -1;
            saltValue = -1;
        }
    }

    public static class AVDelayParameters {
        public AVDelayTuneValue mAudioCaptureParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mAudioEncodeParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mAudioDecodeParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mAudioPlayParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mVideoCaptureParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mVideoEncodeParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mVideoDecodeParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mVideoPlayParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mNetLossParameters = new AVDelayTuneValue();
        public AVDelayTuneValue mNetJitterParameters = new AVDelayTuneValue();
        /**
         * The default 5 matches the n_cap_to_decoded fallback in extractValue and the value that
         * reset restores.
         */
        public int videoFromCapToDecodedThreshold = 5;
        public boolean enable;
        public boolean isDebugLog;

        /**
         * Returns every field to its unset state; parseAVDelayCloudConfig never clears isDebugLog
         * or groups that are absent from the string, so calling this first gives a clean start.
         */
        public void reset() {
            mAudioCaptureParameters.reset();
            mAudioEncodeParameters.reset();
            mAudioDecodeParameters.reset();
            mAudioPlayParameters.reset();
            mVideoCaptureParameters.reset();
            mVideoEncodeParameters.reset();
            mVideoDecodeParameters.reset();
            mVideoPlayParameters.reset();
            mNetLossParameters.reset();
            mNetJitterParameters.reset();
            isDebugLog = false;
            videoFromCapToDecodedThreshold = 5;
            enable = false;
            Logging.d(TAG, "isDebugLog reset:" + isDebugLog);
        }
    }

    /**
     * Keeps input up to maxThreshold and scales only the excess by saltValue percent, truncated
     * toward zero. With maxThreshold 100, saltValue 50 and input 300 the result is 100 + (int)(0.5
     * * 200) = 200; input 80 stays 80; a field below zero returns input unchanged.
     */
    public static int calculateParameters(int input, AVDelayTuneValue parametersValue) {
       int maxThreshold = parametersValue.maxThreshold;
        int salt_value = parametersValue.saltValue;
        if (maxThreshold < 0 || salt_value < 0)
             return input;

        if (input > maxThreshold)
            return (maxThreshold + (int) (salt_value / 100.0F * (input - maxThreshold)));

        return input;
    }

    public HmAVDelayCloudConfig() {
        super(DEFAULT_ENABLE);
    }

    /**
     * Reads from mParser, the same object the caller passes through getFieldParser. Missing group
     * fields become empty strings, which GetParameters skips; debug_log defaults to 0 and
     * n_cap_to_decoded to 5.
     */
    private void extractValue(FiledStringParser parser) {
        mAudioCapture = mParser.getStringValue(AUDIO_CAPTURE, "");
        mAudioEncode = mParser.getStringValue(AUDIO_ENCODE, "");
        mAudioDecode = mParser.getStringValue(AUDIO_DECODE, "");
        mAudioPlay = mParser.getStringValue(AUDIO_PLAY, "");
        mVideoCapture = mParser.getStringValue(VIDEO_CAPTURE, "");
        mVideoEncode = mParser.getStringValue(VIDEO_ENCODE, "");
        mVideoDecode = mParser.getStringValue(VIDEO_DECODE, "");
        mVideoPlay = mParser.getStringValue(VIDEO_PLAY, "");
        mNetLoss = mParser.getStringValue(NET_LOSS, "");
        mNetJitter = mParser.getStringValue(NET_JITTER, "");
        mDebugLog = mParser.getStringValue(DEBUG_LOG, "0");
        mCapToDecoded = mParser.getStringValue(VIDEO_CAP_TO_DECODED, "5");
    }

    /**
     * Lists the enable flag and only those of the ten group fields that are non-empty, comma
     * separated, e.g. enable:1,a_cap:100-50; debug_log and n_cap_to_decoded are left out.
     */
    @Override
    public String ToString() {
        String strParameters = super.ToString();

        if (!TextUtils.isEmpty(mAudioCapture))
            strParameters += "," + AUDIO_CAPTURE + ":" + mAudioCapture;

        if (!TextUtils.isEmpty(mAudioEncode))
            strParameters += "," + AUDIO_ENCODE + ":" + mAudioEncode;

        if (!TextUtils.isEmpty(mAudioDecode))
            strParameters += "," + AUDIO_DECODE + ":" + mAudioDecode;

        if (!TextUtils.isEmpty(mAudioPlay))
            strParameters += "," + AUDIO_PLAY + ":" + mAudioPlay;

        if (!TextUtils.isEmpty(mVideoCapture))
            strParameters += "," + VIDEO_CAPTURE + ":" + mVideoCapture;

        if (!TextUtils.isEmpty(mVideoEncode))
            strParameters += "," + VIDEO_ENCODE + ":" + mVideoEncode;

        if (!TextUtils.isEmpty(mVideoDecode))
            strParameters += "," + VIDEO_DECODE + ":" + mVideoDecode;

        if (!TextUtils.isEmpty(mVideoPlay))
            strParameters += "," + VIDEO_PLAY + ":" + mVideoPlay;

        if (!TextUtils.isEmpty(mNetLoss))
            strParameters += "," + NET_LOSS + ":" + mNetLoss;

        if (!TextUtils.isEmpty(mNetJitter))
            strParameters += "," + NET_JITTER + ":" + mNetJitter;

        return strParameters;
    }

    public static String getHMRTCName() {
        return HMRTC_KEY;
    }

    /**
     * Parses a value of the form threshold-salt, such as 100-50, into parameters. It does nothing
     * once the config is disabled, so after the first bad group every later call in the same parse
     * returns at once and leaves its AVDelayTuneValue as it was.
     */
    public void GetParameters(String group, String group_value, AVDelayTuneValue parameters) {
        if (!isEnable()) {
            return;
        }

        if (null == group_value || group_value.isEmpty() || null == parameters) {
            Logging.w(TAG, group + ": input is null or empty");
            return;
        }

        // check parameter
        int withSalt = group_value.indexOf("-", 1);

        Logging.d(TAG, "pos:" + withSalt);
        // indexOf starts at index 1, so a leading minus sign on the threshold is not taken as the
        // separator: -5-20 splits into -5 and 20 and then fails the non-negative check, not this
        // one.
        if (withSalt < 0) {
            Logging.w(TAG, "can not find Separator between maxThreshold and saltValue");
            setEnable(false);
             if (!hasCountLyRecorded) {
                 RtcCountlyUtil.recordEvent(13339,
                         HMRTC_KEY + ": can not find Separator between maxThreshold and saltValue:"
                                 + "name:" + group + ",value:" + group_value);
                 hasCountLyRecorded = true;
             }

                return;
        }

        // Everything after the first separator is the salt; for 100-50-7 the salt text is 50-7,
        // which parseInt rejects with an exception.
        String key = group_value.substring(0, withSalt);
        String salt = group_value.substring(withSalt + 1);

        // Non-numeric text throws NumberFormatException, which this method does not catch;
        // parseAVDelayCloudConfig catches it and disables the config.
        int maxThreshold = Integer.parseInt(key);
        if (maxThreshold < 0) {
            Logging.w(TAG, "maxThreshold(" + maxThreshold + ") of " + group +  " is not a non-negative integer");
            setEnable(false);
            if (!hasCountLyRecorded) {
                RtcCountlyUtil.recordEvent(13339
                        , HMRTC_KEY + ":maxThreshold(" + maxThreshold + ") of " + group +  " is not a non-negative integer");
                hasCountLyRecorded = true;
            }

            return;
        }

        // The threshold is stored before the salt is checked, so a group with a bad salt still
        // keeps its threshold.
        parameters.maxThreshold = maxThreshold;

        int saltValue = Integer.parseInt(salt);
        if (saltValue < 0) {
            Logging.w(TAG, "saltValue(" + saltValue + ") of " + group +  " is not a non-negative integer");
            setEnable(false);
            if (!hasCountLyRecorded) {
                RtcCountlyUtil.recordEvent(13339,
                        HMRTC_KEY + ":saltValue(" + saltValue + ") of " + group +  " is not a non-negative integer");
                hasCountLyRecorded = true;
            }
        }
        // A negative salt is stored as it is, and calculateParameters then returns its input
        // unchanged for this group.
        parameters.saltValue = saltValue;
    }


    /**
     * loadData must run before extractValue, because extractValue reads the parser that loadData
     * creates. The enable flag is copied into parameters after all groups are read, so a bad group
     * anywhere turns the whole result off. An exception, such as a non-numeric value, disables the
     * config, clears parameters.enable and is reported every time, unlike the once-only reports in
     * GetParameters.
     */
    public void parseAVDelayCloudConfig(final String cloud_config, AVDelayParameters parameters) {
        if (null == parameters) {
            Logging.w(TAG, "AVDelayParameters is null");
            return;
        }

        try {
            // 初始parser
            loadData(cloud_config, HMRTC_KEY, DEFAULT_CFG, DEFAULT_ENABLE);

            // 提取数据
            extractValue(getFieldParser());

            if (isEnable()) {
                GetParameters(AUDIO_CAPTURE, mAudioCapture, parameters.mAudioCaptureParameters);
                GetParameters(AUDIO_ENCODE, mAudioEncode, parameters.mAudioEncodeParameters);
                GetParameters(AUDIO_DECODE, mAudioDecode, parameters.mAudioDecodeParameters);
                GetParameters(AUDIO_PLAY, mAudioPlay, parameters.mAudioPlayParameters);

                GetParameters(VIDEO_CAPTURE, mVideoCapture, parameters.mVideoCaptureParameters);
                GetParameters(VIDEO_ENCODE, mVideoEncode, parameters.mVideoEncodeParameters);
                GetParameters(VIDEO_DECODE, mVideoDecode, parameters.mVideoDecodeParameters);
                GetParameters(VIDEO_PLAY, mVideoPlay, parameters.mVideoPlayParameters);

                GetParameters(NET_LOSS, mNetLoss, parameters.mNetLossParameters);
                GetParameters(NET_JITTER, mNetJitter, parameters.mNetJitterParameters);
            }
            parameters.enable = isEnable();

            // 获取是否是debug日志打印
            if (mDebugLog != null && !mDebugLog.isEmpty()) {
                // Only the value 1 turns debug logging on; other numbers leave
                // parameters.isDebugLog as it was, and non-numeric text throws into the catch
                // below.
                int isDebug = Integer.parseInt(mDebugLog);
                if (isDebug == 1) {
                    parameters.isDebugLog = true;
                    Logging.d(TAG, "isDebugLog parseAVDelayCloudConfig:" + parameters.isDebugLog);
                }
            }

            // Parsed and stored whether or not the config is enabled; when the field is absent,
            // the extractValue default gives 5.
            if (mCapToDecoded != null && !mCapToDecoded.isEmpty()) {
                 parameters.videoFromCapToDecodedThreshold = Integer.parseInt(mCapToDecoded);
                Logging.d(TAG, "videoFromCapToDecodedThreshold parseAVDelayCloudConfig:"
                        + parameters.videoFromCapToDecodedThreshold);
            }

            Logging.d(TAG, HMRTC_KEY + " is:" + parameters.enable);
        } catch (Exception e) {
            setEnable(false);
            parameters.enable = false;
            Logging.w(TAG, "because of crashed:" + e.toString());
            RtcCountlyUtil.recordEvent(13339,
                    HMRTC_KEY + ": parse Exception:" + e.toString());
        }
    }
}
