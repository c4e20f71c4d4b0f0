/*
 * Orientation, landscape or portrait, passed to LocalKeyboardModelListener.
 */
package com.privilin.hmcp.enums;


public enum ScreenOrientation {
    LANDSCAPE, PORTRAIT;
}
