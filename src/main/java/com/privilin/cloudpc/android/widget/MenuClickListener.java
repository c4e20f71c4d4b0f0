/*
 * Callbacks a menu calls on its host for user actions. Toggles pass the new on/off state. Other
 * methods pass the chosen value, such as a Resolution, keep time, opacity, layout position, cursor
 * ratio, or interaction mode with a screen-click flag.
 */
package com.privilin.cloudpc.android.widget;

import com.privilin.cloudpc.android.network.entity.Resolution;

public interface MenuClickListener {
    void toggleMouseMode(boolean isOpen);

    void onMenuQuitGame();

    void onMenuCopy(String clipboard);

    void onMenuDismiss();

    void onMenuCloseDesk();

    void toggleBluetoothController(boolean isOpen);

    void toggleKeyboard(boolean isOpen);

    void playGuide();

    void feedBack();

    void changeQuality(Resolution resolution);

    void changeKeepTime(long time);

    void toggleRecordAudio(boolean isOpen);

    void toggleVirtualKey(boolean isOpen);

    void toggleVirtualMouse(boolean mIsShown);

    void onVirtulaKeyOpacityChanged(int value);

    void onKeyLayoutModeChanged(int pos);

    void toggleShowNetwork(boolean isOpen);

    void changeCursorRatio(float factorForCursorValue);

    void onInteractionModeChanged(int mode, boolean isClickScreen);
}
