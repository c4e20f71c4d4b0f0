/*
 * Reads the current music-stream volume through AudioManager, either as an int or as a log-ready
 * string with a fixed prefix, and holds the action and extra names of the platform's volume-change
 * broadcast.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.media.AudioManager;

public class VolumeUtils {
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    public static final String VOLUME_PREFIX_STR = "current music volume:";

    private VolumeUtils(){}
    public static String getCurrentMediaVolume(Context context){
        return VOLUME_PREFIX_STR  + getCurrentMediaVolumeInt(context);
    }
    public static int getCurrentMediaVolumeInt(Context context){
        // A null context gives -1, which the string form prints after the prefix.
        if(context == null){
            return -1;
        }
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
