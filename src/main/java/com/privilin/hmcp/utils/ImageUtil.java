package com.privilin.hmcp.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil {
    /** A copy of the bitmap turned clockwise by the given degrees; null stays null. */
    public static Bitmap adjustBitmapRotation(Bitmap bitmap, int value) {
        if (bitmap == null || value % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(value);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
