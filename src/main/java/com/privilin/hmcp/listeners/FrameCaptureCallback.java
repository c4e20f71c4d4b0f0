/*
 * Receives one captured video frame as a Bitmap.
 */
package com.privilin.hmcp.listeners;

import android.graphics.Bitmap;

public interface FrameCaptureCallback {
    void onFrameCapture(Bitmap bitmap);
}
