/*
 * Turns HMCP player callbacks into changes on its owning GamePlayController and calls to that
 * controller's PlayEventListener. HmcpPlayerStatusCallback parses the JSON status string and
 * switches on "status". On the first frame it applies the pixel ratio, resolution, latency
 * monitoring and input modes from prefs. Queue statuses update queueStarted and the queue
 * callbacks. A set of error statuses falls through to one shared block that reports onPreLoadError
 * and event 3014. onPlayerError forwards errors directly; the remaining callbacks are empty or use
 * the interface defaults.
 */
package app.veltefen;

import android.text.TextUtils;

import androidx.activity.o_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.privilin.cloudpc.android.R;
import com.privilin.cloudpc.android.network.EventReporter;
import com.privilin.cloudpc.android.network.entity.QueueInfo;
import com.privilin.cloudpc.android.network.entity.Resolution;
import com.privilin.hmcp.beans.PlayNotification;
import com.privilin.hmcp.beans.ResolutionInfo;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.enums.ErrorType;
import com.privilin.hmcp.enums.NetWorkState;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.HmcpPlayerListener;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

public final class PlayerStatusListener implements HmcpPlayerListener {

    public final GamePlayController owner;

    public PlayerStatusListener(GamePlayController owner) {
        this.owner = owner;
    }

    /**
     * Does nothing for an empty string, when no playEventListener is registered, or when "status"
     * is missing, so statuses that arrive before a listener exists are dropped.
     */
    @Override
    public void HmcpPlayerStatusCallback(String str) {
        String TAG = owner.tag;
        LogUtils.d(TAG, "HmcpPlayerStatusCallback:" + str);
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (owner.playEventListener == null) {
            return;
        }
        JSONObject convertValueToMap = JSON.parseObject(str);
        if (!convertValueToMap.containsKey("status")) {
            return;
        }
        // The "data" field is read as a string and later searched with o_2.H and o_2.K for the
        // per-status keys.
        String value = convertValueToMap.getString("data");

        int status = convertValueToMap.getIntValue("status");
        // Statuses 9, 29, 42, 17 to 19 and 22 to 24 leave the switch through break and reach the
        // shared error block. Any other unlisted status returns from the nested default branches
        // without doing anything.
        switch (status) {
            case 102:
                // Clearing the flag means a later status 13 starts a new queue through
                // onStartQueue.
                owner.queueStarted = false;
                owner.videoView.setDevicePixelRatio(owner.devicePixelRatio);
                owner.playEventListener.onFirstFrameArrived();
                // Switches the stream to the server resolution whose id matches the first
                // requested one, compared as strings (id 3 matches "3"). If nothing matches, no
                // switch is made.
                if (owner.resolutionList != null && owner.resolutionList.getList() != null && owner.resolutionList.getList().size() > 0) {
                    for (ResolutionInfo resolutionInfo : owner.videoView.getResolutionList()) {
                        if (TextUtils.equals(String.valueOf(((Resolution) owner.resolutionList.getList().get(0)).getId()), resolutionInfo.id)) {
                            owner.videoView.onSwitchResolution(1, resolutionInfo, 0);
                            break;
                        }
                    }
                }
                LatencyMonitor.INSTANCE.startLatencyTask(owner.videoView);

                // With SP_IS_MOUSE_MODE equal to 1, the mouse mode is set on the view directly,
                // which leaves the controller's pcMouseMode flag unchanged, and the virtual
                // keyboard follows sp_is_virtual_mouse. Otherwise the controller turns on PC-mouse
                // mode and the keyboard is hidden.
                if (PrefsStore.getInstance("spInfo").getInt("SP_IS_MOUSE_MODE", 0) == 1) {
                    owner.videoView.setTouchMode(TouchMode.TOUCH_MODE_MOUSE);
                    // 虚拟键盘是否显示
                    if (1 == PrefsStore.getInstance("spInfo").getInt("sp_is_virtual_mouse",  0)) {
                        owner.videoView.showVirtualKeyboard(true);
                    } else {
                        owner.videoView.showVirtualKeyboard(false);
                    }

                } else {
                    owner.enablePcMouseMode();
                    // 隐藏虚拟键盘
                    owner.videoView.showVirtualKeyboard(false);
                }
                // sp_is_virtual_key equal to 1 selects the Xbox virtual stick; any other value
                // turns virtual devices off.
                boolean isVirtualKey = PrefsStore.getInstance("spInfo").getInt("sp_is_virtual_key", 0) == 1;
                LogUtils.d(owner.tag, "toggleBluetoothController: " + isVirtualKey);
                owner.videoView.setVirtualDeviceType(isVirtualKey ? VirtualOperateType.VIRTUAL_STICK_XBOX : VirtualOperateType.NONE);
                return;
            case 13:
                // The first status 13 after a reset calls onStartQueue; later ones call
                // onReceiveQueueInfo with the updated index and time.
                int index = o_2.H(value, "index");
                String time = o_2.K(value, "time");
                QueueInfo queueInfo = new QueueInfo();
                queueInfo.setIndex(index);
                queueInfo.setTime(time);
                if (!owner.queueStarted) {
                    owner.queueStarted = true;
                    owner.playEventListener.onStartQueue(queueInfo);
                    return;
                }
                owner.playEventListener.onReceiveQueueInfo(queueInfo);
                return;
            case 15:
                owner.playEventListener.onTimeRunOut();
                return;
            case 7:
                // 开始查询排队
                if (owner.videoView != null) {
                    owner.videoView.entryQueue();
                }
                return;
            // A refusal ends the queue, so the next status 13 is treated as a fresh start.
            case 10:
                owner.playEventListener.onRefuseQueue();
                owner.queueStarted = false;
                return;
            case 11:
                EventReporter.reportEvent(String.valueOf(3010));
                return;
            case 6:
                ToastUtils.showLong(R.string.game_time_not_enough_tips);
                EventReporter.reportEvent(String.valueOf(3005));
                return;
            case 30:
                EventReporter.reportEvent(String.valueOf(3013));
                return;
            case 9:
            case 29:
            case 42:
                break;
            case 27:
                owner.playEventListener.onMultiInstance();
                EventReporter.reportEvent(String.valueOf(3012));
                return;
            // Calls play() with no bundle, and only if a view exists.
            case 1:
                if (owner.videoView != null) {
                    owner.videoView.play();
                    return;
                }
                return;
            default:
                switch (status) {
                    case 17:
                    case 18:
                    case 19:
                        break;
                    default:
                        switch (status) {
                            case 22:
                            case 23:
                            case 24:
                                break;
                            default:
                                return;
                        }
                }
        }
        // Shared error path: errorCode and errorMessage come from data and are forwarded to the
        // listener. They are also reported as "code_message", for example "E1_timeout".
        String errorCode = o_2.K(value, "errorCode");
        String errorMessage = o_2.K(value, "errorMessage");
        owner.playEventListener.onPreLoadError(errorCode, errorMessage);
        EventReporter.reportEventWithExtra(String.valueOf(3014), "reason", errorCode + "_" + errorMessage);
    }

    @Override // com.privilin.hmcp.listeners.HmcpVelteFenListener
    public final void onAccProxyConnectStateChange(int state) {
        HmcpPlayerListener.super.onAccProxyConnectStateChange(state);
    }

    @Override
    public final void onCloudDeviceStatus(String str) {
    }

    @Override
    public final void onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus CloudPlayerKeyboardStatus) {
    }

    @Override
    public final void onError(ErrorType ErrorType, String str) {
    }

    @Override
    public final void onExitQueue() {
    }

    @Override
    public final void onInputDevice(int device, int operation) {
    }

    @Override
    public final void onInputMessage(String str) {
    }

    @Override
    public final void onInterceptIntent(String str) {
    }

    @Override
    public final void onPlayNotification(PlayNotification playNotification) {
        HmcpPlayerListener.super.onPlayNotification(playNotification);
    }

    @Override
    public final void onMessage(String str) {
    }

    @Override
    public final void onMiscResponse(String str) {
    }

    @Override
    public final void onNetworkChanged(NetWorkState NetWorkState) {
    }

    @Override
    public final void onPermissionNotGranted(String str) {
    }

    @Override
    public final void onPlayStatus(int status, long value, String str) {
    }

    /**
     * Forwards straight to onPreLoadError without the 3014 report that status errors get, and
     * skips the call if no listener is registered.
     */
    @Override
    public final void onPlayerError(String str, String str2) {
        LogUtils.e("onPlayerError: " + str + " , " + str2);
        GamePlayController.PlayEventListener listener = owner.playEventListener;
        if (listener != null) {
            listener.onPreLoadError(str, str2);
        }
    }

    @Override
    public final void onSceneChanged(String str) {
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onSwitchConnectionCallback(int from, int to) {
        HmcpPlayerListener.super.onSwitchConnectionCallback(from, to);
    }
}
