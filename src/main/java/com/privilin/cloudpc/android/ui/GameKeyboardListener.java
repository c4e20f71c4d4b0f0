/*
 * Turns key events from the on-screen keyboard view into input for the game's video stream.
 * Presses go through GameActivity.sendInputOpByValue, while a release is matched against the
 * HMInputOpData input-op enum and sent as a single key-up operation; the hide key instead swaps
 * the keyboard for its toggle icon.
 */
package com.privilin.cloudpc.android.ui;

import android.view.View;

import com.privilin.hmcp.beans.HMInputOpData;
import com.privilin.keyboard.KeyboardView;

import databinding.GameBinding;

/**
 * 游戏界面键盘视图回调
 */
public final class GameKeyboardListener extends KeyboardView.OnKeyActionListener {

    public final GameActivity activity;

    public GameKeyboardListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKey(int keycode, int[] keycodes) {
        GameActivity activity = this.activity;

        GameActivity.sendInputOpByValue(activity, keycode);
    }

    @Override
    public void onPress(int keycode) {
        GameActivity activity = this.activity;

        GameActivity.sendInputOpByValue(activity, keycode); // 发送键盘按键
    }

    @Override
    public void onRelease(int keycode) {
        GameActivity activity = this.activity;

        // -999是隐藏按键
        if (keycode == -999) {
            // Showing ivKeyboard again lets the user reopen the keyboard; the early return means
            // no key-up is sent for the hide key.
            activity.getBinding().keyboardView.setVisibility(View.GONE);
            activity.getBinding().ivKeyboard.setVisibility(View.VISIBLE);
            return;
        }

        // 按值查找对应的输入操作
        HMInputOpData.HMOneInputOPData_InputOP inputOP = null;
        // Linear scan over every enum constant; the first one whose getValue equals keycode wins,
        // and a keycode with no match leaves inputOP null.
        for (HMInputOpData.HMOneInputOPData_InputOP op : HMInputOpData.HMOneInputOPData_InputOP.values()) {
            if (op.getValue() == keycode) {
                inputOP = op;
                break;
            }
        }
        // Keycodes with no matching input op are dropped and nothing is sent.
        if (inputOP == null) {
            return;
        }

        HMInputOpData.HMOneInputOPData inputOpData = new HMInputOpData.HMOneInputOPData();
        inputOpData.inputOp = inputOP;
        // A release always sends the up state for the matched op.
        inputOpData.inputState = HMInputOpData.HMOneInputOPData_InputState.HMOneInputOPData_InputState_OpStateUp;

        HMInputOpData req = new HMInputOpData();
        // The request carries exactly one operation.
        req.opListArray.add(inputOpData);

        activity.getMVideoView().sendCustomKeycode(req);
    }
}
