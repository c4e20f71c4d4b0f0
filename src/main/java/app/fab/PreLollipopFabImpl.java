/*
 * A d_2 subclass that drives a FloatingActionButton's shadow through platform elevation and a
 * StateListAnimator instead of drawing it. d and k share one test: the delegate's i flag, or flag
 * b together with a negative size dimension. h builds one elevation/translationZ animator per
 * state set and installs them on the button. c reads back the button's live elevation. The e, g, j
 * and l hooks do nothing here.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;

public final class PreLollipopFabImpl extends d_2 {
    public PreLollipopFabImpl(FloatingActionButton floatingActionButton, FloatingActionButton.b_2 shadowDelegate) {
        super(floatingActionButton, shadowDelegate);
    }

    /**
     * If the delegate's i flag is set, the base class fills the padding. Otherwise, a negative
     * size dimension with b set pads every side by half its magnitude; for example, -40 gives 20
     * on each side and -41 also gives 20 because of integer division. Any other case gives zero
     * padding.
     */
    @Override
    public final void d(Rect rect) {
        if (((FloatingActionButton.b_2) this.s).this$0.i) {
            super.d(rect);
        } else if (b && this.r.getSizeDimension() < 0) {
            int sizeDimension = (0 - this.r.getSizeDimension()) / 2;
            rect.set(sizeDimension, sizeDimension, sizeDimension, sizeDimension);
        } else {
            rect.set(0, 0, 0, 0);
        }
    }

    /**
     * No-op in this subclass, like g, j and l.
     */
    @Override
    public final void e() {
    }

    @Override
    public final void f() {
        m();
        throw null;
    }

    @Override
    public final void g(int[] state) {
    }

    /**
     * StateListAnimator runs the first state set that matches, so the order of addState calls is
     * the priority: x uses pressedTranslationZ, y, z and A use translationZ, and C drops both
     * values to 0. The B entry first sets elevation at once and then settles translationZ to 0
     * over 100 ms.
     */
    @Override
    public final void h(float elevation, float translationZ, float pressedTranslationZ) {
        int sdkInt = Build.VERSION.SDK_INT;
        StateListAnimator stateListAnimator = new StateListAnimator();
        stateListAnimator.addState(d_2.x, createElevationAnimator(elevation, pressedTranslationZ));
        stateListAnimator.addState(d_2.y, createElevationAnimator(elevation, translationZ));
        stateListAnimator.addState(d_2.z, createElevationAnimator(elevation, translationZ));
        stateListAnimator.addState(d_2.A, createElevationAnimator(elevation, translationZ));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        arrayList.add((Animator) ObjectAnimator.ofFloat(this.r, "elevation", elevation).setDuration(0L));
        // On SDK 24 and below, a 100 ms step that holds translationZ at its current value runs
        // before the drop to 0, so the B transition lasts 200 ms instead of 100.
        if (sdkInt <= 24) {
            FloatingActionButton floatingActionButton = this.r;
            arrayList.add((Animator) ObjectAnimator.ofFloat(floatingActionButton, View.TRANSLATION_Z, floatingActionButton.getTranslationZ()).setDuration(100L));
        }
        arrayList.add((Animator) ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, 0.0f).setDuration(100L));
        animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
        animatorSet.setInterpolator(d_2.w);
        stateListAnimator.addState(d_2.B, animatorSet);
        stateListAnimator.addState(d_2.C, createElevationAnimator(0.0f, 0.0f));
        this.r.setStateListAnimator(stateListAnimator);
        if (k()) {
            m();
            throw null;
        }
    }

    @Override
    public final void j() {
    }

    @Override
    public final boolean k() {
        // True exactly when d takes one of its non-zero branches: the base class padding, or the
        // half-size padding.
        return ((FloatingActionButton.b_2) this.s).this$0.i || (b && this.r.getSizeDimension() < 0);
    }

    @Override
    public final void l() {
    }

    /**
     * Elevation jumps to its target with a 0 ms animator while translationZ eases to its target
     * over 100 ms. Both run together under interpolator w.
     */
    public final AnimatorSet createElevationAnimator(float elevation, float translationZ) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.r, "elevation", elevation).setDuration(0L)).with(ObjectAnimator.ofFloat(this.r, View.TRANSLATION_Z, translationZ).setDuration(100L));
        animatorSet.setInterpolator(d_2.w);
        return animatorSet;
    }

    @Override
    public final float c() {
        // Reports the elevation the button actually has now, including any change an animator is
        // in the middle of.
        return this.r.getElevation();
    }
}
