/*
 * Reads a UDP port range and an RTMP-switch flag from a config string. The constructor parses the
 * string and stores both values as text. getPortRange later splits the 'min-max' text into a fresh
 * HmRtcUdpPortRangeCfg, returning zeros where the config is off or a value is unusable.
 */
package org.webrtc.haima;

import android.text.TextUtils;
import android.util.Log;

import org.zallenor.utils.FiledStringParser;

public class HmRtcUdpPortCfg extends HMRTConfig {
    private static final String TAG = "HmRtcUdpPortCfg";
    private static final String DEFAULT_CFG = "enable:0";
    private static final String HMRTC_KEY = "HMRTC-UdpPort-V1";
    private static final Boolean DEFAULT_ENABLE = false;

    private static final String FIELD_PORTRANGE= "port_range";
    private static final String FIELD_SWITCH_RTMP= "switch_rtmp";
    /**
     * Plain result holder; both ports stay 0 unless getPortRange fills them.
     */
    public static class  HmRtcUdpPortRangeCfg {
        public int udpMinPort;
        public int udpMaxPort;
    }

    public HmRtcUdpPortCfg(String data) {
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

    private void extractValue(FiledStringParser filedStringParser) {
        // The '0-0' default makes getPortRange return a 0-0 range when the key is absent.
        mPortRange = mParser.getStringValue(FIELD_PORTRANGE, "0-0");
        mSwitchRtmp = mParser.getStringValue(FIELD_SWITCH_RTMP, "0");
    }

    public static String getHMRTCCfgName() {
        return HMRTC_KEY;
    }
    private String mPortRange;
    private String mSwitchRtmp;

    @Override
    public String ToString() {
        String aStr =  super.ToString();
        if (!TextUtils.isEmpty(mPortRange)) {
            aStr += ",port_range:" + mPortRange ;
        }
        if (!TextUtils.isEmpty(mSwitchRtmp)) {
            aStr += ",switch_rtmp:" + mSwitchRtmp ;
        }

        return aStr;
    }

    /**
     * 获取Udp端口段配置
     */
    public HmRtcUdpPortRangeCfg getPortRange() {
        HmRtcUdpPortRangeCfg aCfg = new HmRtcUdpPortRangeCfg();
        if (isEnable()) {
            // Text that does not split into exactly two parts, such as '5000' or '1-2-3', leaves
            // both ports at 0.
            String aStrPort[] = mPortRange.split("-");
            if (aStrPort.length == 2) {
                try {
                    aCfg.udpMinPort = Integer.parseInt(aStrPort[0]);
                    aCfg.udpMaxPort = Integer.parseInt(aStrPort[1]);
                    // Each bound is checked on its own: '5000-70000' gives min 5000 and max 0, and
                    // the pair is not reordered, so '9000-8000' is returned as it is.
                    if (aCfg.udpMinPort < 0 || aCfg.udpMinPort > 65535) {
                        aCfg.udpMinPort = 0;
                    }

                    if (aCfg.udpMaxPort < 0 || aCfg.udpMaxPort > 65535) {
                        aCfg.udpMaxPort = 0;
                    }
                } catch (NumberFormatException e) {
                    aCfg.udpMinPort = 0;
                    aCfg.udpMaxPort = 0;
                    Log.e(TAG, e.toString());
                }
            }
        }

        return aCfg;
    }

    public boolean isEnableSwitchRtmp() {
        if (isEnable()) {
            // Only the exact string '1' turns this on.
            return "1".equals(mSwitchRtmp);
        }

        return false;
    }
}
