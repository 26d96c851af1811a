package com.ixnemex.dangao.wedgit.recyclerview;

/**
 * Builds the swipe menus of a row; called once for each row view.
 */
public interface SwipeMenuCreator {

    /**
     * Called each time a swipe starts; only rightMenu is shown, and an empty one keeps the row
     * from swiping.
     */
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
