package com.privilin.hmcp.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

import com.privilin.hmcp.widgets.AbsIjkVideoView;

/**
 * Takes a picture of what the video view shows (its first child, the render view: a TextureView
 * gives its frame, any other view is drawn) and hands it to the view's screenshot callback.
 */
public class ScreenShotManager {
    private static final ScreenShotManager INSTANCE = new ScreenShotManager();
    private IScreenShotCallback callback;

    public static ScreenShotManager getInstance() { return INSTANCE; }

    public void clearCallback() { callback = null; }

    public void screenShot(AbsIjkVideoView videoView) {
        callback = videoView;
        View target = videoView.getChildCount() > 0 ? videoView.getChildAt(0) : videoView;
        Bitmap bitmap = null;
        String error = null;
        try {
            if (target instanceof TextureView) {
                bitmap = ((TextureView) target).getBitmap();
            } else if (target.getWidth() > 0 && target.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(target.getWidth(), target.getHeight(), Bitmap.Config.ARGB_8888);
                target.draw(new Canvas(bitmap));
            } else {
                error = "render view has no size";
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            error = String.valueOf(e);
        }
        IScreenShotCallback c = callback;
        if (c == null) {
            return;
        }
        if (bitmap != null) {
            c.onScreenShot(bitmap);
        } else {
            c.onScreenShotFailed(error != null ? error : "no frame");
        }
    }

    public interface IScreenShotCallback {
        void onScreenShot(Bitmap bitmap);

        void onScreenShotFailed(String error);
    }

    /** Settings of the screenshots (none are read yet). */
    public static class ScreenShotConfig {
    }
}
