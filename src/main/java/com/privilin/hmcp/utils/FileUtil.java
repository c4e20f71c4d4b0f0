package com.privilin.hmcp.utils;

import android.content.Context;
import java.io.File;

public class FileUtil {
    public static String S_DEFAULT_STORAGE_PATH;
    public static String getFileMd5(File diskFile) { return null; }
    public static String getStoragePath(Context context) { return null; }
}
