package com.privilin.virtualkey.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.privilin.virtualkey.bean.HmVirtualViewBean;

import java.util.List;

import app.virtualkey.VirtualKeyItem;
import touch.VirtualKeyManager;

/**
 * The virtual key overlay of the game screen: the keys it is given send their events to the
 * listener set with setListener.
 */
public class HmVirtualTextureView extends HmBaseVirtualTextureView {

    /**
     * Receives the overlay's key events when it also implements HmBaseVirtualTextureView.b.
     */
    public interface a_2 {
    }

    private a_2 listener;

    /**
     * The callback handed to the keys; it forwards to the listener.
     */
    public final b keyEventCallback = new b() {
        @Override
        public void onKeyEvent(int action, List<HmVirtualViewBean.KeysDTO> keys, int style, int keyType) {
            if (listener instanceof b) {
                ((b) listener).onKeyEvent(action, keys, style, keyType);
            }
        }

        @Override
        public void onMouseEvent(int action, int keyType, int offsetX, int offsetY) {
            if (listener instanceof b) {
                ((b) listener).onMouseEvent(action, keyType, offsetX, offsetY);
            }
        }

        @Override
        public void c(int action, List<HmVirtualViewBean.KeysDTO> keys, int keyType, int direction, int lastDirection,
                      float percentX, float percentY) {
            if (listener instanceof b) {
                ((b) listener).c(action, keys, keyType, direction, lastDirection, percentX, percentY);
            }
        }
    };

    public HmVirtualTextureView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setListener(a_2 listener) {
        this.listener = listener;
    }

    /**
     * 0 fully transparent, 1 opaque; applied to every key.
     */
    public void setTransparency(float alpha) {
        VirtualKeyManager.setTransparency(alpha);
        synchronized (drawLock) {
            for (VirtualKeyItem item : virtualViews) {
                item.applyAlpha(VirtualKeyManager.transparency);
            }
        }
    }
}
