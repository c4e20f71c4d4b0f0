/*
 * Gives every RecyclerView item a bottom gap of 30 dp, converted to pixels with the display
 * density, and no offset on the other three sides.
 */
package app.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration : RecyclerView.ItemDecoration() {
    val spacing = 30

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val scale = parent.context.resources.displayMetrics.density
        // For example, density 2.0 gives 60 px. toInt truncates, so density 2.625 gives 78 px from
        // 78.75.
        val pixels = (spacing * scale).toInt()
        outRect.left = 0
        outRect.right = 0
        outRect.top = 0
        outRect.bottom = pixels
    }
}
