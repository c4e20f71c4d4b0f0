package com.privilin.hmcp.device.input.manager;

import com.privilin.hmcp.widgets.AbsIjkVideoView;
import java.util.HashMap;

public class DeviceInputManager {
    private HashMap<String,String> metaInfos;
    private AbsIjkVideoView absIjkVideoView;
    public DeviceInputManager(HashMap<String,String> metaInfos, AbsIjkVideoView absIjkVideoView) { this.metaInfos = metaInfos; this.absIjkVideoView = absIjkVideoView; }
}
