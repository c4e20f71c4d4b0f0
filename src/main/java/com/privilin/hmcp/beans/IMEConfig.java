package com.privilin.hmcp.beans;

import java.util.HashMap;

public interface IMEConfig {
    int getCurrentIMEType();
    String getInstanceDefaultIMEConfig();
    String getInstanceIMEName();
    String getLocalIMEName();
    int getSwitchIMEAckTimeout();
    boolean isEnableSwitchIME();
    boolean isSupportSwitchIME();
    void parseConfig(HashMap<String,String> etaInfos);
    void setClientImeType(int value);
    void setCurrentIMEType(int ime);
    String setIMEList(Object obj);
}
