/*
 * UI callbacks: a cloud service state value, player status text, scene changes.
 */
package com.privilin.hmcp.listeners;


public interface HmcpUIListener {
    void CloudServiceState(int value);
    void HmcpPlayerStatus(String str);
    void onSceneChanged(String str);
}
