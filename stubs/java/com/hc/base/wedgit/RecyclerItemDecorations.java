// Stand-in for com.hc.base.wedgit.RecyclerItemDecorations (hc base library): grid spacing with its
// own horizontal and vertical gaps (pixels) between cells; with hasHead, position 0 is left alone.
package com.hc.base.wedgit;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerItemDecorations extends RecyclerView.ItemDecoration {

    private final boolean hasHead;
    private final int hSpace;
    private final int vSpace;
    private final int spanCount;

    public RecyclerItemDecorations(boolean hasHead, int hSpace, int vSpace, int spanCount) {
        this.hasHead = hasHead;
        this.hSpace = hSpace;
        this.vSpace = vSpace;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0 || (hasHead && position == 0)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int index = hasHead ? position - 1 : position;
        int column = index % spanCount;
        // Gaps only between cells: each cell gives up its share of the column gap.
        outRect.left = column * hSpace / spanCount;
        outRect.right = hSpace - (column + 1) * hSpace / spanCount;
        outRect.top = index >= spanCount ? vSpace : 0;
        outRect.bottom = 0;
    }
}
