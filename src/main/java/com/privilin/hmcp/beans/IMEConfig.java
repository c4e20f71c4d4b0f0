package com.privilin.hmcp.beans;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * The input methods of an Android instance. Type 1 is the instance's holder IME, which hands text
 * input to the local keyboard ("IME:StartIM"); type 0 is an input method of the instance itself,
 * taken from the instance's IME list. Meta infos: ime_type (the server's type), ime_switch_enable
 * ("1"), ime_switch_ack_timeout (seconds), instance_default_ime (the instance IME to prefer).
 */
public class IMEConfig {
    public static final String HOLDER_IME = "com.heshle.holderime/.HMHolderKeyboard";
    private int currentIMEType;
    private boolean enableSwitchIME;
    private int switchIMEAckTimeout = 5;
    private String instanceDefaultIMEConfig;
    private String localIMEName;

    public int getCurrentIMEType() { return currentIMEType; }
    public String getInstanceDefaultIMEConfig() { return instanceDefaultIMEConfig; }
    public String getInstanceIMEName() { return HOLDER_IME; }
    public String getLocalIMEName() { return localIMEName; }
    public int getSwitchIMEAckTimeout() { return switchIMEAckTimeout; }
    public boolean isEnableSwitchIME() { return enableSwitchIME; }
    /** A switch needs an input method of the instance's own besides the holder IME. */
    public boolean isSupportSwitchIME() { return !TextUtils.isEmpty(localIMEName); }

    public void parseConfig(HashMap<String,String> etaInfos) {
        if (etaInfos == null) {
            return;
        }
        currentIMEType = parseInt(etaInfos.get("ime_type"), currentIMEType);
        enableSwitchIME = "1".equals(etaInfos.get("ime_switch_enable"));
        switchIMEAckTimeout = parseInt(etaInfos.get("ime_switch_ack_timeout"), switchIMEAckTimeout);
        instanceDefaultIMEConfig = etaInfos.get("instance_default_ime");
    }

    /** The client's type, -1 for none, takes the place of the server's. */
    public void setClientImeType(int value) {
        if (value != -1) {
            currentIMEType = value;
        }
    }

    public void setCurrentIMEType(int ime) { currentIMEType = ime; }

    /** The instance IME to switch to, from the instance's IME list; null when there is none. */
    public String setIMEList(Object obj) {
        localIMEName = obj == null ? null : obj.toString();
        return localIMEName;
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
