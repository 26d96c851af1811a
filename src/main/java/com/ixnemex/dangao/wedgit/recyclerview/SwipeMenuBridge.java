package com.ixnemex.dangao.wedgit.recyclerview;

/**
 * Handed to OnItemMenuClickListener for the tapped menu; the callers read nothing from it.
 */
public class SwipeMenuBridge {

    /**
     * One is made per tap; it carries no data.
     */
    SwipeMenuBridge() {
    }
}
