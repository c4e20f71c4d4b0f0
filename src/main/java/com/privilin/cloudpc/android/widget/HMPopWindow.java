package com.privilin.cloudpc.android.widget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class HMPopWindow extends PopupWindow {
    public HMPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // When outside touches are disallowed, each touch is first forwarded to the content view.
        setTouchInterceptor((v, ev) -> {
            if (!isOutsideTouchable()){
                View content = getContentView();
                if (content != null){
                    content.dispatchTouchEvent(ev);
                }
            }
            // The event is consumed whenever it was forwarded above, which skips the
            // popup's default handling.
            if (!isOutsideTouchable()){
                return true;
            }else{
                return false;
            }

        });
    }
}
