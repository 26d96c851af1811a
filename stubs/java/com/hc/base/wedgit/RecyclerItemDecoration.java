// Stand-in for com.hc.base.wedgit.RecyclerItemDecoration (hc base library): grid spacing, one gap
// (pixels) between cells both ways; with hasHead, position 0 is left alone.
package com.hc.base.wedgit;

public class RecyclerItemDecoration extends RecyclerItemDecorations {

    public RecyclerItemDecoration(boolean hasHead, int space, int spanCount) {
        super(hasHead, space, space, spanCount);
    }
}
