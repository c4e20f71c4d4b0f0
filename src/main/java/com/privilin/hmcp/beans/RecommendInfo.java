package com.privilin.hmcp.beans;

import android.graphics.Bitmap;

public class RecommendInfo {
    public String iconUrl;
    public void setBitmap(Bitmap result) {}
}
