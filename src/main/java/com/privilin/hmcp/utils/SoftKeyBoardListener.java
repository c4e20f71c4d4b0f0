package com.privilin.hmcp.utils;

/** Tracks the visible height of the window while the soft keyboard shows; cleared when the video view goes. */
public class SoftKeyBoardListener {
    static int visibleHeight;

    public static void clearVisibleHeight() { visibleHeight = 0; }
}
