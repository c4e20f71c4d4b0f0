package com.privilin.hmcp.utils;

import android.app.Activity;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

/** The hidden edit text's input connection: the wrapped one, plus the keyboard listener it reports to. */
public class HmcpInputConnection extends InputConnectionWrapper {
    private HmIMEManager.HmKeyBoardListener hmKeyBoardListener;
    private final Activity activity;

    public HmcpInputConnection(InputConnection inputConnection, boolean mutable, HmIMEManager.HmKeyBoardListener hmKeyBoardListener, Activity activity) {
        super(inputConnection, mutable);
        this.hmKeyBoardListener = hmKeyBoardListener;
        this.activity = activity;
    }

    public void clearHmKeyBoardListener() { hmKeyBoardListener = null; }
}
