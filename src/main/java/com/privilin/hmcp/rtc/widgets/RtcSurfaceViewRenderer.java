/*
 * Renders the video stream on a SurfaceView and fits it to the incoming video size and rotation
 * through a MeasureHelper. setVideoSize and setVideoRotation both feed the helper. The rotation is
 * also kept in mRotateDegree, which onMeasure and the portrait touch-mapping methods read later,
 * so both follow the last rotation set.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.n_2;

import com.privilin.hmcp.listeners.FrameCaptureCallback;
import com.privilin.hmcp.rtmp.widgets.MeasureHelper;
import com.privilin.hmcp.utils.LogUtils;

import org.zallenor.EglRenderer;
import org.zallenor.SurfaceViewRenderer;

public class RtcSurfaceViewRenderer extends SurfaceViewRenderer implements IRenderView {

  private MeasureHelper mMeasureHelper;
  /**
   * Starts at 0; only the value 90 changes measuring and portrait mapping, and any other value
   * takes the default paths.
   */
  private int mRotateDegree;
  private final String TAG = "RtcSurfaceViewRenderer";

  public RtcSurfaceViewRenderer(Context context) {
    super(context);
    initView();
  }

  public RtcSurfaceViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    mMeasureHelper = new MeasureHelper(this);
    mRotateDegree = 0;
  }

  @Override
  public boolean enablePandaMode(final boolean openPandaMode) {
    return setBlackWhiteDisplay(openPandaMode);
  }

  @Override
  public void frameCapture(FrameCaptureCallback frameCaptureCallback) {
    // A null callback is logged and ignored, so no listener is added.
    if (frameCaptureCallback == null) {
      LogUtils.d(TAG, "callback is null when getBitmp from RtcSurfaceViewRenderer");
      return;
    }
    // Adds a listener at scale 1.0f; the callback runs from the listener's onFrame, not within
    // this method.
    addFrameListener(new EglRenderer.FrameListener() {
      @Override
      public void onFrame(Bitmap bitmap) {
        frameCaptureCallback.onFrameCapture(bitmap);
      }
    }, 1.0f);
  }

  @Override
  public float getLandscapeX(float x, float y) {
    Point screenResolution = new Point();
    screenResolution.x = getMeasuredWidth();
    screenResolution.y = getMeasuredHeight();

    float viewLeft = getX();
    float viewTop = getY();
    float viewBottom = getBottom();
    float viewRight = getRight();

    return n_2.h(x - viewLeft, screenResolution.x, 100.0f, 100.0f);
  }

  @Override
  public float getLandscapeY(float x, float y) {
    Point screenResolution = new Point();
    screenResolution.x = getMeasuredWidth();
    screenResolution.y = getMeasuredHeight();

    float viewLeft = getX();
    float viewTop = getY();
    float viewBottom = getBottom();
    float viewRight = getRight();

    return n_2.h(y - viewTop, screenResolution.y, 100.0f, 100.0f);
  }

  @Override
  public float getPortaitX(float x, float y) {
    Point screenResolution = new Point();
    screenResolution.x = getMeasuredWidth();
    screenResolution.y = getMeasuredHeight();

    float viewLeft = getX();
    float viewTop = getY();
    float viewBottom = getBottom();
    float viewRight = getRight();

    // At 90 degrees onMeasure has swapped the view's sides, so the touch y measured against the
    // measured height drives the portrait x.
    if (mRotateDegree == 90) {
      // 竖屏全屏模式
      return n_2.h(y - viewTop, screenResolution.y, 100.0f, 100.0f);
    }

    // 竖屏留黑边模式
    int portraitViewHeight = screenResolution.x;
    // Centres a band as tall as the measured width inside the view's vertical span: top 0, bottom
    // 1920 and width 1080 give offset 420, so y 960 becomes 540 of 1080.
    float heightOffset = (viewTop + viewBottom - portraitViewHeight) / 2.0f;

    return n_2.h(y - heightOffset, portraitViewHeight, 100.0f, 100.0f);
  }

  @Override
  public float getPortaitY(float x, float y) {
    Point screenResolution = new Point();
    screenResolution.x = getMeasuredWidth();
    screenResolution.y = getMeasuredHeight();

    float viewLeft = getX();
    float viewTop = getY();
    float viewBottom = getBottom();
    float viewRight = getRight();

    if (mRotateDegree == 90) {
      // 竖屏全屏模式
      return 1.0f - (x - viewLeft) / screenResolution.x * 100.0f / 100.0f;
    }

    // 竖屏留黑边模式
    int portraitViewHeight = screenResolution.y;
    // The band is as wide as the measured height and centred across the view; the offset is
    // mirrored so the band's right edge maps to zero.
    float widthOffset = (viewLeft + viewRight - portraitViewHeight) / 2.0f;

    return n_2.h(portraitViewHeight - (x - widthOffset), portraitViewHeight, 100.0f, 100.0f);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
    int width, height;
    // At 90 degrees the helper's width and height are swapped, so a 1920 by 1080 result is set as
    // 1080 by 1920.
    if (mRotateDegree == 90) {
      width = mMeasureHelper.getMeasuredHeight();
      height = mMeasureHelper.getMeasuredWidth();
    } else {
      width = mMeasureHelper.getMeasuredWidth();
      height = mMeasureHelper.getMeasuredHeight();
    }
    setMeasuredDimension(width, height);
  }

  @Override
  public void requestLayout() {
    super.requestLayout();
  }

  @Override
  public void setFrameProxy(EglRenderer.FrameCallback callback) {
    setFrameCallback(callback);
  }

  @Override
  public void setVideoRotation(int degree) {
    LogUtils.i("", "SurfaceView doesn't support rotation (" + degree + ")!\n");
    // The degree goes first to the base renderer's layout rotation, then into the stored field for
    // onMeasure, then to the helper and to the renderer's own rotation.
    super.setRotateLayout(degree);
    mRotateDegree = degree;
    mMeasureHelper.setVideoRotation(degree);
    super.setDsVideoRotation(degree);
  }

  @Override
  public void setVideoSize(int width, int height) {
    // Only positive sizes reach the helper and trigger a relayout; the renderer receives every
    // size, including zero or negative ones.
    if (width > 0 && height > 0) {
      mMeasureHelper.setVideoSize(width, height);
      requestLayout();
    }
    super.setDsVideoSize(width, height);
  }
}
