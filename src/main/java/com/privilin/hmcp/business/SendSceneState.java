package com.privilin.hmcp.business;

import android.content.Context;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;

public class SendSceneState {
    public static void exchangeControlFail(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void exchangeControlOtherFail(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void exchangeControlRestoreFail(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void exchangeControlRestoreSuccess(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void exchangeControlSuccess(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void firstFrameArrival(Context context, HmcpPlayerListener listener) {}
    public static void hmSysConfigNotify(Context context, HmcpPlayerListener listener, String status, String str) {}
    public static void needWait(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void networkCuts(HmcpPlayerListener hmcpPlayerListener, NetWorkState netWorkState) {}
    public static void startPlayingTitles(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void startWait(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void waitStreamingConfirm(Context context, HmcpPlayerListener hmcpPlayerListener) {}
    public static void waitStreamingTimeout(Context context, HmcpPlayerListener hmcpPlayerListener) {}
}
