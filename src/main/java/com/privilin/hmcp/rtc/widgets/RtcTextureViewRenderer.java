/*
 * Renders the video stream on a TextureView and sizes it from the incoming video size and rotation
 * through a MeasureHelper. Rotation is applied by turning the whole view, so measuring never swaps
 * sides and portrait touch mapping always takes the centred-band path. Frame capture reads the
 * current texture synchronously through getBitmap, which turns any failure into a null bitmap.
 */
package com.privilin.hmcp.rtc.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.activity.n_2;

import com.privilin.hmcp.countly.CountlyUtil;
import com.privilin.hmcp.listeners.FrameCaptureCallback;
import com.privilin.hmcp.rtmp.widgets.MeasureHelper;
import com.privilin.hmcp.utils.LogUtils;

import org.zallenor.EglRenderer;
import org.zallenor.TextureViewRenderer;

public class RtcTextureViewRenderer extends TextureViewRenderer implements IRenderView {

  private MeasureHelper mMeasureHelper;
  private final String TAG = "RtcTextureViewRenderer";

  public RtcTextureViewRenderer(Context context) {
    super(context);
    initView();
  }

  public RtcTextureViewRenderer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    mMeasureHelper = new MeasureHelper(this);
  }

  @Override
  public boolean enablePandaMode(final boolean openPandaMode) {
    return setBlackWhiteDisplay(openPandaMode);
  }

  @Override
  public void frameCapture(FrameCaptureCallback frameCaptureCallback) {
    // A null callback is logged and ignored.
    if (frameCaptureCallback == null) {
      LogUtils.d(TAG, "callback is null when getBitmp from RtcSurfaceViewRenderer");
      return;
    }
    // Capture is synchronous, and the callback may receive null when getBitmap fails.
    frameCaptureCallback.onFrameCapture(getBitmap());
  }

  @Override
  public Bitmap getBitmap() {
    Bitmap bitmap = null;
    try {
      // Any Throwable, out-of-memory included, is logged and reported as an error event, and null
      // is returned instead of propagating.
      bitmap = super.getBitmap();
    } catch (Throwable tr) {
      LogUtils.e(TAG, "getBitmap cause OOMException when getBitmap from RtcTextureViewRenderer");
      CountlyUtil.recordErrorEvent("OOMException occurred when getBitmap from RtcTextureViewRenderer");
    }

    return bitmap;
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

    // Uses the offset from the view's left edge against the measured width; y is unused.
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

    // The band is as tall as the measured width and centred vertically: top 0, bottom 1920 and
    // width 1080 give offset 420.
    int portraitViewHeight = screenResolution.x;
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

    int portraitViewHeight = screenResolution.y;
    // The band is as wide as the measured height and centred horizontally; the offset is mirrored
    // so the band's right edge maps to zero.
    float widthOffset = (viewLeft + viewRight - portraitViewHeight) / 2.0f;

    return n_2.h(portraitViewHeight - (x - widthOffset), portraitViewHeight, 100.0f, 100.0f);
  }

  @Override
  public View getView() {
    return this;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Sides are never swapped here, because setVideoRotation applies the rotation to the view
    // itself.
    mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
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
    // The helper gets the degree first, then View.setRotation turns the whole view, and then the
    // renderer is told.
    mMeasureHelper.setVideoRotation(degree);
    setRotation(degree);
    super.setDsVideoRotation(degree);
  }

  @Override
  public void setVideoSize(int width, int height) {
    // Non-positive sizes skip the helper and the relayout but still reach the renderer.
    if (width > 0 && height > 0) {
      mMeasureHelper.setVideoSize(width, height);
      requestLayout();
    }
    super.setDsVideoSize(width, height);
  }
}
