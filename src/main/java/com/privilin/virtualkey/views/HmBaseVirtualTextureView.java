package com.privilin.virtualkey.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.privilin.virtualkey.bean.HmVirtualViewBean;

import java.util.ArrayList;
import java.util.List;

import app.virtualkey.VirtualDrawThread;
import app.virtualkey.VirtualKeyItem;
import listener.VirtualKeyListener;

/**
 * A transparent texture view that draws the keys of a virtual key layout on its own thread
 * (VirtualDrawThread) and hands touches to them.
 */
public class HmBaseVirtualTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * What a button key sends: action 0 down, 1 up, 2 move (mouse keys send the move offsets).
     */
    public interface KeyEventCallback extends VirtualKeyListener {
        void onKeyEvent(int action, List<HmVirtualViewBean.KeysDTO> keys, int style, int keyType);

        void onMouseEvent(int action, int keyType, int offsetX, int offsetY);
    }

    /**
     * What a stick or direction pad sends: action 0 move, 1 release, with the direction, the last
     * direction and the stick offset as fractions.
     */
    public interface b extends KeyEventCallback {
        void c(int action, List<HmVirtualViewBean.KeysDTO> keys, int keyType, int direction, int lastDirection,
               float percentX, float percentY);
    }

    public final String tag = getClass().getSimpleName();
    public Canvas canvas;
    public volatile boolean drawing;
    public final Object drawLock = new Object();
    /**
     * The keys drawn and touched, built from viewBeans.
     */
    public final ArrayList<VirtualKeyItem> virtualViews = new ArrayList<>();
    /**
     * The layout keys shown.
     */
    public final ArrayList<HmVirtualViewBean> viewBeans = new ArrayList<>();
    private Thread drawThread;

    public HmBaseVirtualTextureView(Context context) {
        this(context, null);
    }

    public HmBaseVirtualTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Hands the touch to every key; each key checks whether the touch is its own.
     */
    public void g(MotionEvent event) {
        synchronized (drawLock) {
            for (VirtualKeyItem item : virtualViews) {
                item.onTouch(event);
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        drawing = true;
        drawThread = new Thread(new VirtualDrawThread(this));
        drawThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        synchronized (drawLock) {
            drawing = false;
        }
        drawThread = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
