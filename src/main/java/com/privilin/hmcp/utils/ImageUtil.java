package com.privilin.hmcp.utils;

import android.graphics.Bitmap;

public class ImageUtil {
    public static Bitmap adjustBitmapRotation(Bitmap bitmap, int value) { return null; }
}
