package com.ixnemex.dangao.wedgit.recyclerview;

/**
 * Called when a swipe menu item of a row is tapped.
 */
public interface OnItemMenuClickListener {

    /**
     * adapterPosition is read when the item is tapped; SwipeRecyclerView never passes NO_POSITION.
     */
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
