package com.privilin.hmcp.utils;

import com.privilin.hmcp.widgets.AbsIjkVideoView;

public class ScreenShotManager {
    public void clearCallback() {}
    public static ScreenShotManager getInstance() { return null; }
    public void screenShot(AbsIjkVideoView absIjkVideoView) {}
    public interface IScreenShotCallback {

    }
    public static class ScreenShotConfig {

    }
}
