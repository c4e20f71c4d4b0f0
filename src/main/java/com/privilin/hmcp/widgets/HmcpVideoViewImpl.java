/*
 * Concrete video view that fills in overridden hooks from its base classes. Cloud device and cloud
 * keyboard status callbacks are forwarded to mListener. A local keyboard-show event becomes a
 * keyboard-show status only when HmIMEManager reports no input showing and no fast call.
 * initManagerSpecial links velteFenInfo with the request and WebSocket managers, and
 * internalPlayPreparation either mutes sound and video or clears the no-access timer.
 */
package com.privilin.hmcp.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.privilin.hmcp.beans.PlayStreamPayloadData;
import com.privilin.hmcp.business.WebSocketManager;
import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.enums.CloudPlayerKeyboardStatus;
import com.privilin.hmcp.utils.HmIMEManager;
import com.privilin.hmcp.utils.LogUtils;

/**
 * 游戏显示
 */
public class HmcpVideoViewImpl extends HmcpVideoViewImplExtension {
    private static final String TAG = "HmcpVideoViewImplBase";

    @Override
    public void callbackCloudDeviceStatus(String status) {
        LogUtils.i(TAG, "onCloudDeviceStatus :" + status);
        // A missing listener is logged rather than thrown, so a status that arrives before a
        // listener is set is dropped.
        if (null != mListener) {
            mListener.onCloudDeviceStatus(status);
        } else {
            LogUtils.e(TAG, "mListener is null");
        }
    }

    @Override
    public void callbackCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus status) {
        LogUtils.d(TAG, "onCloudPlayerKeyboardStatusChanged :" + status);
        if (null != mListener) {
            mListener.onCloudPlayerKeyboardStatusChanged(status);
        } else {
            LogUtils.e(TAG, "mListener is null");
        }
    }

    @Override
    public void callbackLocalKeyboardShow() {
        // Both HmIMEManager checks must be false, so nothing is reported while input is already
        // shown or a fast call is in progress. Unlike the two callbacks above, a null listener is
        // not logged here.
        if (null != mListener &&
                !HmIMEManager.getInstance().isShowInput() && !HmIMEManager.getInstance().isFastCall()) {
            LogUtils.e(TAG, "onCloudPlayerKeyboardStatusChanged show");
            mListener.onCloudPlayerKeyboardStatusChanged(CloudPlayerKeyboardStatus.CLOUD_PLAYER_KEYBOARD_STATUS_SHOW);
        }
    }

    @Override
    public void initManagerSpecial() {
        // velteFenInfo and the two managers are linked in both directions. Each link is skipped
        // when its side is null.
        if (null != velteFenInfo) {
            velteFenInfo.setWebSocketManager((WebSocketManager) mWebSocketManager);
        } else {
            LogUtils.d(TAG, "velteFenInfo == null,can't set velteFenInfo.setWebSocketManager(mWebSocketManager)");
        }
        if (null != mRequestManager) {
            mRequestManager.setVelteFenInfo(velteFenInfo);
        }
        if (null != mWebSocketManager) {
            ((WebSocketManager) mWebSocketManager).setVelteFenInfo(velteFenInfo);
        }
    }


    @Override
    public void internalPlayPreparation(int success, PlayStreamPayloadData playData) {
        // Only the exact value 1 takes the mute branch; 0 or any other value goes to
        // cleanTimerNoAccess. playData is not read.
        if (success == 1) {
            turnOffSound();
            turnOffVideo();
            CountlyUtil.recordEvent("13062", "turn off video, add cover");
        } else {
            cleanTimerNoAccess();
        }
    }

    public HmcpVideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmcpVideoViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HmcpVideoViewImpl(Context context, String url) {
        super(context, url);
    }

    @Override
    public void hideKeyboard() {
        // Goes straight to localKeyboardModel with no null check, so that model has to exist by
        // the time this is called.
        localKeyboardModel.hideInput();
    }
}
