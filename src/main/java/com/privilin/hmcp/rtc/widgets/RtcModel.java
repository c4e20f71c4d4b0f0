package com.privilin.hmcp.rtc.widgets;

import com.privilin.hmcp.rtc.widgets.beans.BaseRtcPlayer;

public class RtcModel {
    public BaseRtcPlayer getRtcPlayer() { return null; }
}
