/*
 * Sends every touch on the overlay to both the owner's touch handler and its virtual texture view,
 * and always consumes the event. For up, pointer-up and cancel events the handler runs first; for
 * all other events the texture view runs first.
 */
package app.veltefen;

import android.view.MotionEvent;
import android.view.View;

import com.privilin.virtualkey.views.HmBaseVirtualTextureView;

public final class VirtualKeyTouchListener implements View.OnTouchListener {

    public final VirtualDeviceController owner;

    public VirtualKeyTouchListener(VirtualDeviceController virtualDeviceController) {
        this.owner = virtualDeviceController;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        VirtualDeviceController virtualKeyController = this.owner;
        // 1, 6 and 3 are MotionEvent.ACTION_UP, ACTION_POINTER_UP and ACTION_CANCEL.
        if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 6 || motionEvent.getActionMasked() == 3) {
            // Exceptions from the handler are swallowed, so the texture view still gets the event.
            try {
                virtualKeyController.touchHandler.onTouchEvent(motionEvent);
            } catch (Exception e) {
            }
            HmBaseVirtualTextureView hmBaseVirtualTextureView = virtualKeyController.virtualTextureView;
            if (hmBaseVirtualTextureView != null) {
                hmBaseVirtualTextureView.g(motionEvent);
            }
        } else {
            HmBaseVirtualTextureView hmBaseVirtualTextureView2 = virtualKeyController.virtualTextureView;
            if (hmBaseVirtualTextureView2 != null) {
                hmBaseVirtualTextureView2.g(motionEvent);
            }
            try {
                virtualKeyController.touchHandler.onTouchEvent(motionEvent);
            } catch (Exception e2) {
            }
        }
        return true;
    }
}
