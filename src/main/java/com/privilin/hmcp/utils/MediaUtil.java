/*
 * Classifies a file name or bare suffix as a gallery picture or video by its lowercased suffix,
 * and asks the media scanner to index a saved path.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Which file suffixes go to the gallery as pictures or videos, and the media scan of a saved file. */
public class MediaUtil {
    private static final Set<String> PICTURES = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));
    private static final Set<String> VIDEOS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mkv", "webm", "avi", "mov", "m4v", "ts", "flv"));

    public static boolean isSupportPicture(String fileType) { return PICTURES.contains(suffix(fileType)); }
    public static boolean isSupportVideo(String fileType) { return VIDEOS.contains(suffix(fileType)); }

    public static void scanMedia(Context context, String picPath) {
        if (context != null && picPath != null) {
            // Null MIME types leave the type to the scanner, and no completion callback is taken.
            MediaScannerConnection.scanFile(context, new String[]{picPath}, null, null);
        }
    }

    private static String suffix(String fileType) {
        if (fileType == null) {
            return "";
        }
        // Takes the text after the last dot, lowercased: "clip.MP4" gives "mp4". With no dot,
        // lastIndexOf is -1, so the whole string is used and "png" still matches.
        return fileType.substring(fileType.lastIndexOf('.') + 1).toLowerCase(Locale.US);
    }
}
