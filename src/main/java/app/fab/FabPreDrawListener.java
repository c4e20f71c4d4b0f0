/*
 * Runs before each frame: when the rotation of impl.r differs from the value cached in impl.l, it
 * caches the new rotation and calls impl.l(). It returns true so the frame still draws.
 */
package app.fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.d_2;

public final class FabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final d_2 impl;

    public FabPreDrawListener(d_2 impl) {
        this.impl = impl;
    }

    @Override
    public final boolean onPreDraw() {
        d_2 impl = this.impl;
        float rotation = impl.r.getRotation();
        if (impl.l != rotation) {
            impl.l = rotation;
            impl.l();
        }
        return true;
    }
}
