/*
 * Color-mode result, a flag and a message, as reported for IStreamModel.setColorMode.
 */
package com.privilin.hmcp.listeners;


public interface ColorModeListener {
    void onColorModeResult(boolean result, String message);
}
