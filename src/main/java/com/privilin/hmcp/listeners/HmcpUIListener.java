package com.privilin.hmcp.listeners;


public interface HmcpUIListener {
    void CloudServiceState(int state);
    void HmcpPlayerStatus(String data);
    void onSceneChanged(String str);
}
