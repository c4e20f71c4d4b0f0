package com.privilin.hmcp.business;

import android.content.Context;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;

public class SendSceneState {
    public static void exchangeControlFail(Context context, HmcpPlayerListener listener) {}
    public static void exchangeControlOtherFail(Context context, HmcpPlayerListener listener) {}
    public static void exchangeControlRestoreFail(Context context, HmcpPlayerListener listener) {}
    public static void exchangeControlRestoreSuccess(Context context, HmcpPlayerListener listener) {}
    public static void exchangeControlSuccess(Context context, HmcpPlayerListener listener) {}
    public static void firstFrameArrival(Context context, HmcpPlayerListener listener) {}
    public static void hmSysConfigNotify(Context context, HmcpPlayerListener listener, String status, String str) {}
    public static void needWait(Context context, HmcpPlayerListener listener) {}
    public static void networkCuts(HmcpPlayerListener listener, NetWorkState iSWIFI) {}
    public static void startPlayingTitles(Context context, HmcpPlayerListener listener) {}
    public static void startWait(Context context, HmcpPlayerListener listener) {}
    public static void waitStreamingConfirm(Context context, HmcpPlayerListener listener) {}
    public static void waitStreamingTimeout(Context context, HmcpPlayerListener listener) {}
}
