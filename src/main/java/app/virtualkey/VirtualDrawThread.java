/*
 * Runs the drawing loop for a virtual key view. About every 10 ms, while the view's drawing flag
 * is set and its drawLock is held, it locks the canvas and clears it to transparent. Then it hands
 * each key's align-line group the view's current key list and draws each key in view.virtualViews.
 * The finally block posts the canvas whenever one was obtained, and the flag is checked again
 * under the lock and before each key so a stop takes effect within one frame.
 */
package app.virtualkey;

import android.graphics.Color;
import android.graphics.PorterDuff;

import com.privilin.hmcp.utils.LogUtils;
import com.privilin.virtualkey.views.HmBaseVirtualTextureView;

import java.util.ArrayList;

/**
 * description: 虚拟按键绘制线程
 **/
public final class VirtualDrawThread implements Runnable {
    public final HmBaseVirtualTextureView view;

    public VirtualDrawThread(HmBaseVirtualTextureView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("HmDrawVirtualThread");
        LogUtils.i(view.tag, "HmDrawVirtualThread start");
        // Only clearing view.drawing ends this loop. An interrupt during sleep is printed and the
        // loop goes on.
        while (view.drawing) {
            // 绘制
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            synchronized (view.drawLock) {
                try {
                    // Cleared first so that the finally block skips unlocking when the thread
                    // stops before locking or lockCanvas throws.
                    view.canvas = null;
                    if (!view.drawing) {
                        return; // 直接结束
                    }
                    // 准备绘制对象
                    view.canvas = view.lockCanvas();
                    // CLEAR mode wipes the previous frame fully, leaving only this frame's keys.
                    view.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    for (VirtualKeyItem virtualKeyItem : view.virtualViews) {
                        if (view.drawing) {
                            // 对齐线使用当前展示的按键列表
                            ArrayList<VirtualKeyItem> virtualViews = view.virtualViews;
                            AlignLineGroup alignLines = virtualKeyItem.alignLines;
                            if (alignLines != null && virtualViews != null && virtualViews.size() > 0) {
                                alignLines.keyViews = virtualViews;
                            }
                            virtualKeyItem.draw(view.canvas);
                        } else {
                            // Stopping mid-frame still runs the finally block, so the canvas
                            // locked so far is posted.
                            return;
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(view.tag, "HmDrawVirtualThread draw error :" + e.getMessage());
                } finally {
                    try {
                        if (view.canvas != null) {
                            // Posting sits in finally so the canvas is released even when drawing
                            // a key throws.
                            view.unlockCanvasAndPost(view.canvas);
                        }
                    } catch (Exception exception) {
                        LogUtils.e(view.tag, "HmDrawVirtualThread unlock canvas error");
                    }
                }
            }
        }
        LogUtils.i(view.tag, "HmDrawVirtualThread end");
    }
}
