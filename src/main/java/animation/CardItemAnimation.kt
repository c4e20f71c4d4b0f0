package animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.chad.library.adapter.base.animation.BaseAnimation

/**
 * Entry animation of the pay center's coin packages and cards: each item fades in while growing
 * to its full size.
 */
class CardItemAnimation : BaseAnimation {
    override fun animators(view: View): Array<Animator> = arrayOf(
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
        ObjectAnimator.ofFloat(view, "scaleX", 0.85f, 1f),
        ObjectAnimator.ofFloat(view, "scaleY", 0.85f, 1f)
    )
}
