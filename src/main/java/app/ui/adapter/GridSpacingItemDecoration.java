/*
 * Sets spacing offsets for a four-column grid with 8-pixel gaps; since reversed is fixed false,
 * only the second branch runs. ComputerCardAdapter adds it to each card's resolution strip.
 */
package app.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount = 4;
    public final int spacing = 8;
    public final boolean reversed = false;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % this.spanCount;
        if (this.reversed) {
            outRect.left = this.spacing - column * this.spacing / this.spanCount;
            outRect.right = (column + 1) * this.spacing / this.spanCount;
            if (position < this.spanCount) {
                outRect.top = this.spacing;
            }

            outRect.bottom = this.spacing;
        } else {
            // Columns 0 to 3 get left offsets 0, 2, 4, 6 and right offsets 6, 4, 2, 0, so each
            // neighbouring pair sums to 8; items from position 4 on also get a top offset of 8.
            outRect.left = column * this.spacing / this.spanCount;
            outRect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
            if (position >= this.spanCount) {
                outRect.top = this.spacing;
            }
        }

    }
}
