/*
 * Draws one green guide line, one pixel wide, across a screen size that is fixed at construction.
 * The caller picks the orientation with setDirection and the position with setPortraitX or
 * setLandY.
 */
package com.privilin.virtualkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * An alignment guide across the screen: direction 1 a vertical line at portraitX, direction 0 a
 * horizontal line at landY.
 */
public class HmVirtualAlignLineView extends View {
    private final int screenWidth;
    private final int screenHeight;
    private final Paint paint = new Paint();
    private int direction;
    private int portraitX;
    private int landY;

    public HmVirtualAlignLineView(Context context, int screenWidth, int screenHeight) {
        super(context);
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        paint.setColor(Color.GREEN);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
    }

    /**
     * None of the setters calls invalidate, so a new value shows only on the view's next redraw.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setPortraitX(int portraitX) {
        this.portraitX = portraitX;
    }

    public void setLandY(int landY) {
        this.landY = landY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any direction other than 1, including the default 0, draws the horizontal line; for
        // example, landY 540 on a 1920-wide screen runs from (0,540) to (1920,540).
        if (direction == 1) {
            canvas.drawLine(portraitX, 0, portraitX, screenHeight, paint);
        } else {
            canvas.drawLine(0, landY, screenWidth, landY, paint);
        }
    }
}
