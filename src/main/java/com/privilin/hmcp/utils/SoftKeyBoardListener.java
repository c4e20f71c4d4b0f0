package com.privilin.hmcp.utils;


public interface SoftKeyBoardListener {
    static void clearVisibleHeight() { return null; }
}
