package com.privilin.hmcp.utils;


public class KeyMapUtil {
    public static int androidKeyCode2PASSKey(int value) { return 0; }
    public static int passKey2AndroidKeyCode(int value) { return 0; }
}
