package com.privilin.hmcp.utils;

import android.app.Activity;

public class HmIMEManager {
    public static String TAG;
    public Activity getCurrentActivity() { return null; }
    public int getInputOffset() { return 0; }
    public static HmIMEManager getInstance() { return null; }
    public String hideInput() { return null; }
    public boolean isFastCall() { return false; }
    public boolean isShowInput() { return false; }
    public static void release() {}
    public void setInputOffset(int value) {}
    public interface HmKeyBoardListener {
        boolean onKeyBoardShowHeight(int height);
        boolean onKeyBoardHide();
        void onKeyBoardFlowMode();
        void onError();
    }
}
