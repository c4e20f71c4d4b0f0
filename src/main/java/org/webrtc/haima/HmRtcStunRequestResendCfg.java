/*
 * Reads STUN request retransmission settings and an RTMP-switch flag from a config string. The
 * constructor parses the string and stores the three values as raw text. Each getter converts its
 * value on demand and falls back to its disabled result (-1, or false) when the config is off or
 * the text does not parse.
 */
package org.webrtc.haima;

import android.text.TextUtils;
import android.util.Log;

import org.zallenor.utils.FiledStringParser;

public class HmRtcStunRequestResendCfg extends HMRTConfig {
    private static final String TAG = "HmRtcStunRequestResendCfg";
    private static final String DEFAULT_CFG = "enable:0";
    private static final String HMRTC_KEY = "HMRTC-StunRequestResend-V1";
    private static final Boolean DEFAULT_ENABLE = false;

    private static final String FIELD_RESEND_RTO= "resend_rto";
    private static final String FIELD_RESEND_COUNT= "resend_count";
    private static final String FIELD_SWITCH_RTMP = "switch_rtmp";

    public HmRtcStunRequestResendCfg(String data) {
        super(DEFAULT_ENABLE);
        loadData(data, HMRTC_KEY, DEFAULT_CFG, DEFAULT_ENABLE);
        extractValue(getFieldParser());

        String tmpInfo;
        if (isEnable()) {
            tmpInfo = "HMConf enable the config! " + ToString();
        } else {
            setEnable(false);
            tmpInfo = "HMConf disable the config! " + ToString();
        }
        Log.i(TAG, tmpInfo);
    }

    /**
     * Missing keys default to '-1' for both numbers, matching the getters' disabled value, and to
     * '0' for the switch.
     */
    private void extractValue(FiledStringParser filedStringParser) {
        mResendRto = mParser.getStringValue(FIELD_RESEND_RTO, "-1");
        mResendCount = mParser.getStringValue(FIELD_RESEND_COUNT, "-1");
        mSwitchRtmp = mParser.getStringValue(FIELD_SWITCH_RTMP, "0");
    }

    public static String getHMRTCCfgName() {
        return HMRTC_KEY;
    }

    private String mResendRto;
    private String mResendCount;
    private String mSwitchRtmp;

    @Override
    public String ToString() {
        String aStr =  super.ToString();
        if (!TextUtils.isEmpty(mResendRto)) {
            aStr += ",resend_rto:" + mResendRto ;
        }
        if (!TextUtils.isEmpty(mResendCount)) {
            aStr += ",resend_count:" + mResendCount ;
        }
        if (!TextUtils.isEmpty(mSwitchRtmp)) {
            aStr += ",switch_rtmp:" + mSwitchRtmp ;
        }

        return aStr;
    }

    /**
     * 获取StunRequest重传次数
     * @return -1，表示禁用；其它值表示重传次数
     */
    public int getResendCount() {
        // Example: resend_count:3 with the config on returns 3, while 'three' logs the
        // NumberFormatException and returns -1, the same as when disabled.
        if (isEnable()) {
            try {
                return Integer.parseInt(mResendCount);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.toString());
                return -1;
            }
        }

        return -1;
    }

    /**
     * 获取StunRequest重传间隔
     * @return -1，表示禁用；其它值表示重传间隔
     */
    public int getResendRto() {
        if (isEnable()) {
            try {
                return Integer.parseInt(mResendRto);
            } catch (NumberFormatException e) {
                Log.e(TAG, e.toString());
                return -1;
            }
        }

        return -1;
    }

    public boolean isEnableSwitchRtmp() {
        if (isEnable()) {
            // Only the exact string '1' counts as on; 'true' or ' 1' does not.
            return "1".equals(mSwitchRtmp);
        }

        return false;
    }
}
