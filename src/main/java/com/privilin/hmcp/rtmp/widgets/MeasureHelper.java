package com.privilin.hmcp.rtmp.widgets;

import android.view.View;

/**
 * Measures a render view so the video keeps its aspect ratio inside the space offered (fit
 * parent), the video's rotation (90/270 swaps width and height) taken into account.
 */
public class MeasureHelper {
    private final View view;
    private int videoWidth;
    private int videoHeight;
    private int videoRotationDegree;
    private int measuredWidth;
    private int measuredHeight;

    public MeasureHelper(View view) { this.view = view; }

    public View getView() { return view; }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setVideoRotation(int degree) { videoRotationDegree = degree; }

    public void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (videoRotationDegree == 90 || videoRotationDegree == 270) {
            int tmp = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tmp;
        }
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int specWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            int specHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.UNSPECIFIED
                    && View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                // fit inside the offered space, keeping the video's aspect ratio
                if ((long) videoWidth * specHeight > (long) specWidth * videoHeight) {
                    width = specWidth;
                    height = (int) ((long) specWidth * videoHeight / videoWidth);
                } else {
                    height = specHeight;
                    width = (int) ((long) specHeight * videoWidth / videoHeight);
                }
            } else {
                width = videoWidth;
                height = videoHeight;
            }
        }
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() { return measuredWidth; }

    public int getMeasuredHeight() { return measuredHeight; }
}
