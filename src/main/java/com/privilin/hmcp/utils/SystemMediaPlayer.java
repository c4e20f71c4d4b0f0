/*
 * Plays one local video file at a time through an Android MediaPlayer that draws onto a
 * SurfaceHolder supplied beforehand. play checks the file, releases any earlier player, builds a
 * new one and prepares it asynchronously. When it is prepared, the player starts and seeks to the
 * stored start position if that position is nonzero, and starts again once the seek completes.
 * play, seek and stop share the player, the start position and isPlayFile, and each new player
 * gets the completion listener passed to the constructor.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.privilin.hmcp.countly.CountlyUtil;

import java.io.File;

public class SystemMediaPlayer {
    private final String TAG = "SystemMediaPlayer";
    private Context mContext;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder msurfaceHolder;
    /**
     * Start offset in milliseconds for the next prepared player; 0 means play from the beginning
     * with no seek.
     */
    private int mPosition;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    /**
     * Set to true as soon as play passes the file check, and back to false by stop or when
     * building the player throws.
     */
    public boolean isPlayFile = false;

    public SystemMediaPlayer(Context context, MediaPlayer.OnCompletionListener onCompletionListener) {
        this.mContext = context;
        this.mOnCompletionListener = onCompletionListener;
    }

    //设置播放器监听
    private void setMediaPlayerListenrs() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                //从指定的位置去播放
                if(mPosition != 0) {
                    seek(mPosition);
                }
            }
        });

        //视频播放完成的监听
        mediaPlayer.setOnCompletionListener(mOnCompletionListener);

        //视频播放发生错误的监听
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so MediaPlayer goes on to call the
                // completion listener.
                return false;
            }
        });

        //拖动完成回调
        mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
    }

    public MediaPlayer getMediaPlayer(){
        return mediaPlayer;
    }

    public void play(String path) {
        play(path, 0);
    }

    public void play(String path, int position) {
        this.mPosition = position;
        File f = new File(path);
        // A missing file returns before the old player is released, so any current playback keeps
        // running.
        if(!f.exists()){
            CountlyUtil.recordErrorEvent("SystemMediaPlayer::play::video no exists");
            LogUtils.e(TAG, "视频文件路径错误");
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlayFile = true;
        try {
            // setDisplay below reads the holder at this point, so seSurfaceHolder must be called
            // before play for the picture to appear.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(f.getAbsolutePath());
            //设置用来显示视频内容的SurfaceHolder
            mediaPlayer.setDisplay(msurfaceHolder);
            //异步准备播放器
            mediaPlayer.prepareAsync();
            //设置播放器监听
            setMediaPlayerListenrs();
        } catch (Exception e) {
            CountlyUtil.recordErrorEvent("SystemMediaPlayer::play::" + Log.getStackTraceString(e));
            CountlyUtil.recordEvent("12029");
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            isPlayFile = false;
        }
    }

    public void seSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.msurfaceHolder = surfaceHolder;
    }
    //拖动视频进度
    public void seek(int position) {
        if (mediaPlayer!= null) {
            mediaPlayer.seekTo(position);
        }
    }

    /**
     * Does nothing when no player exists, leaving isPlayFile as it was.
     */
    public void stop() {
        if(mediaPlayer != null) {
            isPlayFile = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
