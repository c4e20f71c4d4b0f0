/*
 * Each public method picks a scene's string resource and calls the private send. send returns at
 * once when the listener is null; otherwise it resolves the key names and the scene value through
 * ResourceManager and passes the JSON text to onSceneChanged. The Context arguments are never
 * read, so the method called is all that picks the scene. Only networkCuts and hmSysConfigNotify
 * pass extra info.
 */
package com.privilin.hmcp.business;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.R;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.listeners.HmcpPlayerListener;

/**
 * Tells the app's player listener that the play flow reached a scene: onSceneChanged gets the
 * JSON {sceneId, extraInfo} (key names from the SDK's strings), as AbsIjkVideoView.sendSceneChangedMessage does.
 */
public class SendSceneState {
    /**
     * sceneId is a resource id; the scene value sent is its resolved text, not the number.
     */
    private static void send(HmcpPlayerListener listener, int sceneId, String extraInfo) {
        if (listener == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_id), ResourceManager.getString(sceneId));
        // fastjson's toJSONString leaves out null values by default, so a null extraInfo sends
        // only the scene id key.
        object.put(ResourceManager.getString(R.string.privilin_hmcp_scene_extra_info), extraInfo);
        listener.onSceneChanged(object.toJSONString());
    }

    /**
     * These eleven methods differ only in the resource id, and all of them pass null extra info.
     */
    public static void exchangeControlFail(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_exchange_control_fail, null); }
    public static void exchangeControlOtherFail(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_exchange_control_other_error, null); }
    public static void exchangeControlRestoreFail(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_exchange_control_restore_fail, null); }
    public static void exchangeControlRestoreSuccess(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_exchange_control_restore_success, null); }
    public static void exchangeControlSuccess(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_exchange_control_success, null); }
    public static void firstFrameArrival(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_first_frame_arrival, null); }
    public static void needWait(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_need_wait, null); }
    public static void startPlayingTitles(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_start_playing_titles, null); }
    public static void startWait(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_start_wait, null); }
    public static void waitStreamingConfirm(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_wait_streaming_confirm, null); }
    public static void waitStreamingTimeout(Context context, HmcpPlayerListener listener) { send(listener, R.string.privilin_hmcp_scene_wait_streaming_timeout, null); }

    public static void networkCuts(HmcpPlayerListener listener, NetWorkState netWorkState) {
        // String.valueOf uses the state's toString and turns a null state into the text null.
        send(listener, R.string.privilin_hmcp_scene_network_off, String.valueOf(netWorkState));
    }

    /** The system config notice of a connection (source: the websocket type) with its status. */
    public static void hmSysConfigNotify(Context context, HmcpPlayerListener listener, String status, String source) {
        // This JSON is built even when the listener is null, and send then drops it. Its text
        // becomes the extra info, so the scene object holds JSON as an escaped string value.
        JSONObject extra = new JSONObject();
        extra.put(ResourceManager.getString(R.string.privilin_hmcp_scene_result), status);
        extra.put(ResourceManager.getString(R.string.privilin_hmcp_scene_source), source);
        send(listener, R.string.privilin_hmcp_scene_sys_config_notify, extra.toJSONString());
    }
}
