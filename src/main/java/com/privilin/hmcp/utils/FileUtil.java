package com.privilin.hmcp.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers.
 */
public class FileUtil {
    /** The SDK's storage directory, ending with a separator; set once by HmcpManager.init. */
    public static String S_DEFAULT_STORAGE_PATH = "";

    /** The app's external files directory, or its internal one when there is none. */
    public static String getStoragePath(Context context) {
        if (context == null) {
            return "";
        }
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir == null ? "" : dir.getAbsolutePath();
    }

    /** Lower-case hex MD5 of the file's bytes, or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("FileUtil", "getFileMd5: " + e);
            return "";
        }
    }
}
