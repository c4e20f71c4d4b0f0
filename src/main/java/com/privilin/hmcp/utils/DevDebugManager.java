package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.DevDebugConfig;

/** Holds the developer debug switches of the cloud-file transfer (all off in a normal run). */
public class DevDebugManager {
    private static final DevDebugManager INSTANCE = new DevDebugManager();
    private final DevDebugConfig devDebugConfig = new DevDebugConfig();

    public static DevDebugManager getInstance() { return INSTANCE; }

    public DevDebugConfig getDevDebugConfig() { return devDebugConfig; }
}
