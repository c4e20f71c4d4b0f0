package com.privilin.hmcp.utils;

import com.privilin.hmcp.beans.DevDebugConfig;

public class DevDebugManager {
    public DevDebugConfig getDevDebugConfig() { return null; }
    public static DevDebugManager getInstance() { return null; }
}
