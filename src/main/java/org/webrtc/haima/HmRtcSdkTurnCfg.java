/*
 * Holds TURN credentials from a config string. The constructor parses it, copies the user and
 * password fields and logs the state; getAuthInfo then builds the credential fragment only while
 * the config is enabled.
 */
package org.webrtc.haima;

import android.text.TextUtils;
import android.util.Log;

import org.zallenor.utils.FiledStringParser;

public class HmRtcSdkTurnCfg extends HMRTConfig {
    private static final String TAG = "HmRtcSdkTurnCfg";
    private static final String DEFAULT_CFG = "enable:0";
    private static final String HMRTC_KEY = "HMRTC-TurnCfg-V1";
    private static final Boolean DEFAULT_ENABLE = false;

    private static final String FIELD_USER= "user";
    private static final String FIELD_PASSWORD= "password";
    private String mUser;
    private String mPassword;

    /**
     * Parsing runs outside any try block, so an exception from loadData or extractValue propagates
     * to the caller.
     */
    public HmRtcSdkTurnCfg(String data) {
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
        mUser = mParser.getStringValue(FIELD_USER, "");
        mPassword = mParser.getStringValue(FIELD_PASSWORD, "");
    }

    public static String getHMRTCCfgName() {
        return HMRTC_KEY;
    }
    @Override
    public String ToString() {
        String aStr =  super.ToString();
        if (!TextUtils.isEmpty(mUser)) {
            aStr += ",user:" + mUser ;
        }
        if (!TextUtils.isEmpty(mPassword)) {
            // the password is masked so it never reaches the log
            aStr += ",password:***";
        }

        return aStr;
    }

    public String getAuthInfo() {
        if(isEnable()) {
            return "@" + mUser + ":" + mPassword;
        }
        return "";
    }
}
