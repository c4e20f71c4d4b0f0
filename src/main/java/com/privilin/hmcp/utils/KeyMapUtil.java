/*
 * Translates key codes in both directions through one table of (Android key code, pass-through
 * code) pairs, built once into two lookup arrays by the static initializer. Lookups of codes
 * missing from the table return 0, and no code in the table is 0, so 0 always means no pair.
 */
package com.privilin.hmcp.utils;

import android.util.SparseIntArray;
import android.view.KeyEvent;

/**
 * Key codes between Android and the instance's pass-through keys: the Linux input event codes that
 * the instance's virtual keyboard and gamepad inject (the pairs of Android's Generic.kl key layout).
 * A code with no pair maps to 0.
 */
public class KeyMapUtil {
    /**
     * Flat even-length list in which each Android code is followed by its pass-through code; the
     * loop below reads them two at a time, so an odd length would read past the end. Gaps on the
     * pass-through side, such as 55 between the right shift and the left alt, are codes with no
     * Android key listed here.
     */
    private static final int[] PAIRS = {
            KeyEvent.KEYCODE_ESCAPE, 1, KeyEvent.KEYCODE_1, 2, KeyEvent.KEYCODE_2, 3, KeyEvent.KEYCODE_3, 4,
            KeyEvent.KEYCODE_4, 5, KeyEvent.KEYCODE_5, 6, KeyEvent.KEYCODE_6, 7, KeyEvent.KEYCODE_7, 8,
            KeyEvent.KEYCODE_8, 9, KeyEvent.KEYCODE_9, 10, KeyEvent.KEYCODE_0, 11, KeyEvent.KEYCODE_MINUS, 12,
            KeyEvent.KEYCODE_EQUALS, 13, KeyEvent.KEYCODE_DEL, 14, KeyEvent.KEYCODE_TAB, 15, KeyEvent.KEYCODE_Q, 16,
            KeyEvent.KEYCODE_W, 17, KeyEvent.KEYCODE_E, 18, KeyEvent.KEYCODE_R, 19, KeyEvent.KEYCODE_T, 20,
            KeyEvent.KEYCODE_Y, 21, KeyEvent.KEYCODE_U, 22, KeyEvent.KEYCODE_I, 23, KeyEvent.KEYCODE_O, 24,
            KeyEvent.KEYCODE_P, 25, KeyEvent.KEYCODE_LEFT_BRACKET, 26, KeyEvent.KEYCODE_RIGHT_BRACKET, 27,
            KeyEvent.KEYCODE_ENTER, 28, KeyEvent.KEYCODE_CTRL_LEFT, 29, KeyEvent.KEYCODE_A, 30, KeyEvent.KEYCODE_S, 31,
            KeyEvent.KEYCODE_D, 32, KeyEvent.KEYCODE_F, 33, KeyEvent.KEYCODE_G, 34, KeyEvent.KEYCODE_H, 35,
            KeyEvent.KEYCODE_J, 36, KeyEvent.KEYCODE_K, 37, KeyEvent.KEYCODE_L, 38, KeyEvent.KEYCODE_SEMICOLON, 39,
            KeyEvent.KEYCODE_APOSTROPHE, 40, KeyEvent.KEYCODE_GRAVE, 41, KeyEvent.KEYCODE_SHIFT_LEFT, 42,
            KeyEvent.KEYCODE_BACKSLASH, 43, KeyEvent.KEYCODE_Z, 44, KeyEvent.KEYCODE_X, 45, KeyEvent.KEYCODE_C, 46,
            KeyEvent.KEYCODE_V, 47, KeyEvent.KEYCODE_B, 48, KeyEvent.KEYCODE_N, 49, KeyEvent.KEYCODE_M, 50,
            KeyEvent.KEYCODE_COMMA, 51, KeyEvent.KEYCODE_PERIOD, 52, KeyEvent.KEYCODE_SLASH, 53,
            KeyEvent.KEYCODE_SHIFT_RIGHT, 54, KeyEvent.KEYCODE_ALT_LEFT, 56, KeyEvent.KEYCODE_SPACE, 57,
            KeyEvent.KEYCODE_CAPS_LOCK, 58, KeyEvent.KEYCODE_F1, 59, KeyEvent.KEYCODE_F2, 60, KeyEvent.KEYCODE_F3, 61,
            KeyEvent.KEYCODE_F4, 62, KeyEvent.KEYCODE_F5, 63, KeyEvent.KEYCODE_F6, 64, KeyEvent.KEYCODE_F7, 65,
            KeyEvent.KEYCODE_F8, 66, KeyEvent.KEYCODE_F9, 67, KeyEvent.KEYCODE_F10, 68, KeyEvent.KEYCODE_F11, 87,
            KeyEvent.KEYCODE_F12, 88, KeyEvent.KEYCODE_CTRL_RIGHT, 97, KeyEvent.KEYCODE_ALT_RIGHT, 100,
            KeyEvent.KEYCODE_MOVE_HOME, 102, KeyEvent.KEYCODE_DPAD_UP, 103, KeyEvent.KEYCODE_PAGE_UP, 104,
            KeyEvent.KEYCODE_DPAD_LEFT, 105, KeyEvent.KEYCODE_DPAD_RIGHT, 106, KeyEvent.KEYCODE_MOVE_END, 107,
            KeyEvent.KEYCODE_DPAD_DOWN, 108, KeyEvent.KEYCODE_PAGE_DOWN, 109, KeyEvent.KEYCODE_INSERT, 110,
            KeyEvent.KEYCODE_FORWARD_DEL, 111, KeyEvent.KEYCODE_VOLUME_MUTE, 113, KeyEvent.KEYCODE_VOLUME_DOWN, 114,
            KeyEvent.KEYCODE_VOLUME_UP, 115, KeyEvent.KEYCODE_POWER, 116, KeyEvent.KEYCODE_MENU, 139,
            KeyEvent.KEYCODE_BACK, 158, KeyEvent.KEYCODE_HOME, 172, KeyEvent.KEYCODE_SEARCH, 217,
            KeyEvent.KEYCODE_BUTTON_A, 304, KeyEvent.KEYCODE_BUTTON_B, 305, KeyEvent.KEYCODE_BUTTON_X, 307,
            KeyEvent.KEYCODE_BUTTON_Y, 308, KeyEvent.KEYCODE_BUTTON_L1, 310, KeyEvent.KEYCODE_BUTTON_R1, 311,
            KeyEvent.KEYCODE_BUTTON_L2, 312, KeyEvent.KEYCODE_BUTTON_R2, 313, KeyEvent.KEYCODE_BUTTON_SELECT, 314,
            KeyEvent.KEYCODE_BUTTON_START, 315, KeyEvent.KEYCODE_BUTTON_MODE, 316, KeyEvent.KEYCODE_BUTTON_THUMBL, 317,
            KeyEvent.KEYCODE_BUTTON_THUMBR, 318,
    };
    /**
     * Android key code to pass-through code; filled only by the static block.
     */
    private static final SparseIntArray TO_PASS = new SparseIntArray();
    /**
     * The reverse lookup. The pass-through codes in PAIRS are all distinct, so each pair
     * round-trips.
     */
    private static final SparseIntArray TO_ANDROID = new SparseIntArray();

    static {
        // Steps by two: PAIRS[i] is the Android code and PAIRS[i + 1] its partner; if a code were
        // listed twice, the later pair would win.
        for (int i = 0; i < PAIRS.length; i += 2) {
            TO_PASS.put(PAIRS[i], PAIRS[i + 1]);
            TO_ANDROID.put(PAIRS[i + 1], PAIRS[i]);
        }
    }

    /**
     * SparseIntArray.get returns 0 for an absent key, so KEYCODE_A gives 30 and an unlisted key
     * such as KEYCODE_NUMPAD_0 gives 0.
     */
    public static int androidKeyCode2PASSKey(int value) { return TO_PASS.get(value); }
    /**
     * The inverse: 30 gives KEYCODE_A, 304 gives KEYCODE_BUTTON_A, and an unlisted code such as 55
     * gives 0.
     */
    public static int passKey2AndroidKeyCode(int value) { return TO_ANDROID.get(value); }
}
