/*
 * Static fallback bodies for IBaseHmcpVideoView methods, each taking the view as _this. Every
 * method apart from setSoundVolume ignores _this. Setters and actions do nothing; boolean results
 * are false, float results are 0, operate-type queries give NONE, the touch mode is
 * TOUCH_MODE_NONE and the architecture is ARM. A value passed to a setter is therefore never read
 * back by the matching getter.
 */
package com.privilin.hmcp.widgets;

import com.privilin.hmcp.beans.GameArchitectureType;
import com.privilin.hmcp.beans.RemoteCaptureParameters;
import com.privilin.hmcp.enums.StreamingMode;
import com.privilin.hmcp.enums.TouchMode;
import com.privilin.hmcp.listeners.IStreamingModeCallback;
import com.privilin.hmcp.listeners.OnContronListener;
import com.privilin.hmcp.listeners.RemoteCaptureListener;
import com.privilin.hmcp.widgets.beans.VirtualOperateType;

/**
 * IBaseHmcpVideoView 接口方法的默认实现
 */
public final class HmcpVideoViewDefaults {

    /**
     * 设置虚拟操作类型{@link VirtualOperateType}
     */
    public static void setVirtualOperateType(IBaseHmcpVideoView _this, VirtualOperateType structure) {

    }

    /**
     * 是否支持游戏的平台架构
     */
    public static GameArchitectureType getGameArchitectureType(IBaseHmcpVideoView _this) {
        // ARM is returned regardless of the device the view runs on.
        return GameArchitectureType.ARM;
    }

    /**
     * 获取触摸屏触摸灵敏度
     */
    public static float getTouchSensitivity(IBaseHmcpVideoView _this) {
        // Always 0; setTouchSensitivity stores nothing, so a value set earlier is not returned
        // here.
        return 0;
    }

    /**
     * 设置触摸屏的灵敏度
     */
    public static void setTouchSensitivity(IBaseHmcpVideoView _this, float touchSensitivity) {
    }

    /**
     * 获取虚拟操作类型{@link VirtualOperateType}
     */
    public static VirtualOperateType getVirtualOperateType(IBaseHmcpVideoView _this) {
        return VirtualOperateType.NONE;
    }

    public static TouchMode getTouchMode(IBaseHmcpVideoView _this) {
        // Matches setTouchMode and isTouchModeSupported, which both return false for every mode.
        return TouchMode.TOUCH_MODE_NONE;
    }

    public static float getMouseSensitivity(IBaseHmcpVideoView _this) {
        return 0.0f;
    }

    /**
     * isEnabled and isSupported both give false whatever the state of _this.
     */
    public static boolean isEnabled(IBaseHmcpVideoView _this) {
        return false;
    }

    public static boolean isSupported(IBaseHmcpVideoView _this) {
        return false;
    }

    /**
     * No capture happens and remoteCaptureListener is not called.
     */
    public static void remoteCapture(IBaseHmcpVideoView _this, RemoteCaptureParameters remoteCaptureParameters, RemoteCaptureListener remoteCaptureListener) {
    }

    /**
     * setOnContronListener, setControlListener and setOnControlListener all drop the listener they
     * receive.
     */
    public static void setOnContronListener(IBaseHmcpVideoView _this, OnContronListener onContronListener) {
    }

    /**
     * 设置下方虚拟手柄是否可用
     */
    public static void setGamepadEnabled(IBaseHmcpVideoView _this, boolean isEnable) {
    }

    /**
     * 设置鼠标灵敏度
     */
    public static void setMouseSensitivity(IBaseHmcpVideoView _this, float touchSensitivity) {
    }

    /**
     * 设置下方虚拟键盘是否可用
     */
    public static void setKeyboardEnabled(IBaseHmcpVideoView _this, boolean isEnable) {
    }

    /**
     * 是否全屏方式显示游戏
     */
    public static void setFullScreenEnabled(IBaseHmcpVideoView _this, boolean fullScreen) {
    }

    /**
     * Neither the mode nor iStreamingModeCallback is used; the callback is not called.
     */
    public static void setStreamingMode(IBaseHmcpVideoView _this, StreamingMode streamingMode, IStreamingModeCallback iStreamingModeCallback) {
    }

    /**
     * 判断当前的触控模式是否支持
     */
    public static boolean isTouchModeSupported(IBaseHmcpVideoView _this, TouchMode touchMode) {
        return false;
    }

    public static void setSensitivity(IBaseHmcpVideoView _this, float sensitivity) {
    }

    /**
     * 设置是否显示鼠标指针
     */
    public static void setCursorVisible(IBaseHmcpVideoView _this, boolean visible) {
    }

    /**
     * 设置是否自动旋转方向
     */
    public static void setAutoRotateEnabled(IBaseHmcpVideoView _this, boolean visible) {
    }

    /**
     * Returns false without touching the sound; setSoundVolume is the only method here that
     * switches audio.
     */
    public static boolean setMuteEnabled(IBaseHmcpVideoView _this, boolean isMute) {
        return false;
    }

    /**
     * 设置是否启用振动
     */
    public static void setHapticEnabled(IBaseHmcpVideoView _this, boolean enabled) {
    }

    /**
     * 设置鼠标是否可见
     */
    public static void setMouseVisible(IBaseHmcpVideoView _this, boolean isMouseShow) {
    }

    // Defaults of the features a view without an input/virtual-device layer (EmptyVideoView) lacks:
    // setters store nothing, getters give "off"/none, and a touch mode cannot be set.
    public static boolean setTouchMode(IBaseHmcpVideoView _this, TouchMode touchMode) {
        return false;
    }

    public static void setControlListener(IBaseHmcpVideoView _this, OnContronListener onContronListener) {
    }

    /** The interface's default keeps no listener: control results go to the one given to controlPlay. */
    public static void setOnControlListener(IBaseHmcpVideoView _this, OnContronListener onContronListener) {
    }

    public static void switchLocalKeyboard(IBaseHmcpVideoView _this, boolean flag) {
    }

    public static void switchKeyboard(IBaseHmcpVideoView _this, boolean flag) {
    }

    public static void showVirtualKeyboard(IBaseHmcpVideoView _this, boolean flag) {
    }

    public static void showVirtualStick(IBaseHmcpVideoView _this, boolean flag) {
    }

    public static boolean isVirtualStickShow(IBaseHmcpVideoView _this) {
        return false;
    }

    public static void setVirtualStickAlpha(IBaseHmcpVideoView _this, float alpha) {
    }

    public static float getVirtualDeviceAlpha(IBaseHmcpVideoView _this) {
        return 0.0f;
    }

    /**
     * Takes a float and returns nothing, and the body is empty, so the value is dropped.
     */
    public static void getMouseSensitivity(IBaseHmcpVideoView _this, float mouseSensitivity) {
    }

    public static boolean getVirtualKeyVibrate(IBaseHmcpVideoView _this) {
        return false;
    }

    public static void setPCMouseMode(IBaseHmcpVideoView _this, boolean isPCMouseMode) {
    }

    public static void setShowVirtualRawKey(IBaseHmcpVideoView _this, boolean isShowKey) {
    }

    public static void setKeyPressedVibrator(IBaseHmcpVideoView _this, boolean isPressVibrator) {
    }

    public static void enterVirDeviceEditMode(IBaseHmcpVideoView _this, VirtualOperateType operateType) {
    }

    /**
     * getOperateType and getVirtualOperateType both give NONE, while enterVirDeviceEditMode and
     * setVirtualOperateType store nothing.
     */
    public static VirtualOperateType getOperateType(IBaseHmcpVideoView _this) {
        return VirtualOperateType.NONE;
    }

    /**
     * false is returned whether isOpen asks to open or close detection.
     */
    public static boolean switchBandWidthDetection(IBaseHmcpVideoView _this, boolean isOpen) {
        return false;
    }

    /** The interface can only switch the sound: on for a volume above 0, off for 0. */
    public static void setSoundVolume(IBaseHmcpVideoView _this, float volume) {
        // The level itself is not passed on: 0.3 and 1.0 both call turnOnSound, while 0, -1 and
        // NaN (since NaN > 0 is false) call turnOffSound.
        if (volume > 0) {
            _this.turnOnSound();
        } else {
            _this.turnOffSound();
        }
    }
}
