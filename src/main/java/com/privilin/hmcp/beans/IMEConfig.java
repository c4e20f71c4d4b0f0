package com.privilin.hmcp.beans;

import java.util.HashMap;

public class IMEConfig {
    public int getCurrentIMEType() { return 0; }
    public String getInstanceDefaultIMEConfig() { return null; }
    public String getInstanceIMEName() { return null; }
    public String getLocalIMEName() { return null; }
    public int getSwitchIMEAckTimeout() { return 0; }
    public boolean isEnableSwitchIME() { return false; }
    public boolean isSupportSwitchIME() { return false; }
    public void parseConfig(HashMap<String,String> etaInfos) {}
    public void setClientImeType(int value) {}
    public void setCurrentIMEType(int ime) {}
    public String setIMEList(Object obj) { return null; }
}
