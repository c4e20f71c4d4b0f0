package com.privilin.hmcp.utils;

import android.app.Activity;
import android.view.inputmethod.InputConnection;

public class HmcpInputConnection {
    private InputConnection inputConnection;
    private boolean enable;
    private HmKeyBoardListener hmKeyBoardListener;
    private Activity activity;
    public void clearHmKeyBoardListener() {}
    public HmcpInputConnection(InputConnection inputConnection, boolean enable, HmKeyBoardListener hmKeyBoardListener, Activity activity) { this.inputConnection = inputConnection; this.enable = enable; this.hmKeyBoardListener = hmKeyBoardListener; this.activity = activity; }
}
