/*
 * doMeasure letterboxes: a 1920x1080 video in an exact 1000x1000 spec gives height 1000*1080/1920
 * = 562, width 1000.
 */
package org.zallenor;

import android.view.View;

/**
 * Stand-in for org.zallenor.MeasureHelper of the renamed WebRTC, which cannot be had here: fits
 * the video's aspect ratio (after rotation) into the measure specs of its view.
 */
public class MeasureHelper {
    private final View mView;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mRotation;
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    public MeasureHelper(View view) {
        this.mView = view;
    }

    public void setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
    }

    public void setVideoRotation(int degree) {
        this.mRotation = degree;
    }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(mVideoHeight, heightMeasureSpec);
        int videoWidth = mRotation % 180 == 0 ? mVideoWidth : mVideoHeight;
        int videoHeight = mRotation % 180 == 0 ? mVideoHeight : mVideoWidth;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        mMeasuredWidth = width;
        mMeasuredHeight = height;
    }

    public int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    public int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
