package com.privilin.hmcp.beans;

import android.graphics.Bitmap;

public class RecommendInfo {
    public String iconUrl;
    /** The icon downloaded from iconUrl, null until it arrives or when it failed. */
    public Bitmap bitmap;
    public void setBitmap(Bitmap result) { this.bitmap = result; }
}
