/*
 * Classifies a fling over the KeyboardView as a swipe in one of four directions and reports it to
 * the view's keyboardListener. It first rebuilds the SwipeTracker velocities from up to four
 * stored touch points. When disambiguateSwipe is set, it uses those velocities to reject flings
 * whose tracked speed is too low, and it re-sends the originally pressed key instead.
 */
package com.privilin.keyboard;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final KeyboardView keyboardView;

    public SwipeGestureListener(KeyboardView keyboardView) {
        this.keyboardView = keyboardView;
    }

    @Override
    public final boolean onFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        KeyboardView keyboardView = this.keyboardView;
        float absX = Math.abs(velocityX);
        float absY = Math.abs(velocityY);
        float dX = me2.getX() - me1.getX();
        float dY = me2.getY() - me1.getY();
        int width = keyboardView.getWidth() / 2;
        int height = keyboardView.getHeight() / 2;
        KeyboardView.SwipeTracker tracker = keyboardView.swipeTracker;
        float startX = tracker.pastX[0];
        float startY = tracker.pastY[0];
        long startTime = tracker.pastTime[0];
        int numPoints = 0;
        // Points are counted up to the first zero timestamp, which marks an unused slot, and at
        // most four are used.
        while (numPoints < 4 && tracker.pastTime[numPoints] != 0) {
            numPoints++;
        }
        float mYVelocity = 0;
        float mXVelocity = 0;
        for (int i = 1; i < numPoints; i++) {
            int dt = (int) (tracker.pastTime[i] - startTime);
            if (dt != 0) {
                float vel = (tracker.pastX[i] - startX) / dt * 1000;
                // Each point's velocity is measured from the first point in pixels per second and
                // averaged with the running value: points at 10 ms and 20 ms with x moved 5 and 20
                // give 500 and 1000, so 750. A running value of exactly 0 counts as unset and is
                // replaced.
                mXVelocity = mXVelocity == 0 ? vel : ((mXVelocity + vel) * 0.5f);
                vel = (tracker.pastY[i] - startY) / dt * 1000;
                mYVelocity = mYVelocity == 0 ? vel : ((mYVelocity + vel) * 0.5f);
            }
        }
        tracker.xVelocity = mXVelocity < 0 ? Math.max(mXVelocity, -Float.MAX_VALUE) : Math.min(mXVelocity, Float.MAX_VALUE);
        tracker.yVelocity = mYVelocity < 0 ? Math.max(mYVelocity, -Float.MAX_VALUE) : Math.min(mYVelocity, Float.MAX_VALUE);
        KeyboardView keyboardView2 = this.keyboardView;
        float xVelocity = keyboardView2.swipeTracker.xVelocity;
        float yVelocity = keyboardView2.swipeTracker.yVelocity;
        int threshold = keyboardView2.swipeThreshold;
        boolean cancelTouch = false;
        // A right swipe needs fling speed above swipeThreshold, more horizontal than vertical
        // speed, and travel beyond half the view width. Down swipes are stricter, requiring
        // horizontal speed under half the vertical.
        if (velocityX > threshold && absY < absX && dX > width) {
            // With disambiguation, a tracked speed under a quarter of the fling speed cancels the
            // swipe: a velocityX of 2000 with a tracked 300 falls below 500.
            if (keyboardView2.disambiguateSwipe && xVelocity < velocityX / 4) {
                cancelTouch = true;
            } else {
                keyboardView2.keyboardListener.onSwipeRight();
                return true;
            }
        } else if (velocityX < -threshold && absY < absX && dX < -width) {
            if (keyboardView2.disambiguateSwipe && xVelocity > velocityX / 4) {
                cancelTouch = true;
            } else {
                keyboardView2.keyboardListener.onSwipeLeft();
                return true;
            }
        } else if (velocityY < -threshold && absX < absY && dY < -height) {
            if (keyboardView2.disambiguateSwipe && yVelocity > velocityY / 4) {
                cancelTouch = true;
            } else {
                keyboardView2.keyboardListener.onSwipeUp();
                return true;
            }
        } else if (velocityY > threshold && absX < absY / 2 && dY > height) {
            if (keyboardView2.disambiguateSwipe && yVelocity < velocityY / 4) {
                cancelTouch = true;
            } else {
                keyboardView2.keyboardListener.onSwipeDown();
                return true;
            }
        }
        // A cancelled swipe sends downKey stamped with the first event's time and returns false so
        // the fling is not consumed.
        if (cancelTouch) {
            int downKey = keyboardView2.downKey;
            keyboardView2.sendKey(downKey, 0, 0, me1.getEventTime());
        }
        return false;
    }
}
