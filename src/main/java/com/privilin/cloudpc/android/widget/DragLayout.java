/*
 * Lets the user drag any child of this FrameLayout with a ViewDragHelper and keeps the child where
 * it is dropped. Each drag step is clamped to the layout's bounds. On release the child's left and
 * top go to layoutChild, which stores them as margins so the next layout pass keeps the child
 * there.
 */
package com.privilin.cloudpc.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * Holds the game screen's floating panel: a child can be dragged within the layout, and layoutChild
 * places one at a given spot, which it keeps through later layouts. Touches on no child pass through.
 */
public class DragLayout extends FrameLayout {
    private final ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return true;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the child fully inside the layout: a 300 px wide child in a 1080 px wide
            // layout may sit at left 0 to 780.
            return Math.max(0, Math.min(left, getWidth() - child.getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return Math.max(0, Math.min(top, getHeight() - child.getHeight()));
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            layoutChild(child.getId(), child.getLeft(), child.getTop());
        }
    });

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Consumes the event only while a child lies under the touch point, so touches on empty
        // space go on to the views below.
        return dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY()) != null;
    }

    public void layoutChild(int id, int left, int top) {
        View child = findViewById(id);
        // The id must name a child whose params are FrameLayout params, or the cast fails.
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = left;
        params.topMargin = top;
        child.setLayoutParams(params);
    }
}
