package com.privilin.hmcp.utils;

import android.content.Context;

public class MediaUtil {
    public static boolean isSupportPicture(String fileType) { return false; }
    public static boolean isSupportVideo(String fileType) { return false; }
    public static void scanMedia(Context context, String picPath) {}
}
