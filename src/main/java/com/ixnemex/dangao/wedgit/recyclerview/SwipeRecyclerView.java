/*
 * Touch handling is split between onInterceptTouchEvent and onTouchEvent. They share the down
 * point and the touched row, plus two flags: swiping, while a row follows the finger, and swallow,
 * while a gesture only closes an open menu. Once a horizontal drag passes the touch slop, showMenu
 * builds the menu from the creator and adds it as an extra child placed at the row's right edge.
 * setOffset then moves the row and the menu by the same clamped translation. animateTo eases to
 * open or closed, and a close that runs to its end calls removeMenu, which restores the row and
 * detaches the menu. onMeasure and onLayout keep the menu sized and placed after each layout pass.
 */
package com.ixnemex.dangao.wedgit.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A RecyclerView whose rows slide left under a horizontal drag to show the right-hand menu made
 * by its SwipeMenuCreator. One row is open at a time; its menu is a child of this view that moves
 * with the row. Tapping a menu item calls the OnItemMenuClickListener; a tap anywhere else
 * closes the menu. Only the right-hand menu is shown.
 */
public class SwipeRecyclerView extends RecyclerView {

    private static final int ANIM_MS = 200;

    /**
     * The scaled distance a finger must travel sideways before a drag counts as a swipe.
     */
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnItemMenuClickListener menuClickListener;

    private float downX;
    private float downY;
    /**
     * The row that may be swiped in this gesture; it is null when the down landed on the open menu
     * or only closes it.
     */
    private View downRow;
    private boolean swiping;
    /**
     * Set on a down outside an open menu; the rest of that gesture is consumed until up or cancel.
     */
    private boolean swallow;

    // the row whose menu is shown, and that menu
    private View menuRow;
    private LinearLayout menuView;
    /**
     * The sum of the item widths, which is also the furthest the row may slide left.
     */
    private int menuWidth;
    /**
     * Only the latest animation is kept; starting a new one cancels the previous one.
     */
    private ValueAnimator animator;

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnItemMenuClickListener(OnItemMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Slides the open row back.
     */
    public void smoothCloseMenu() {
        if (menuRow != null) {
            animateTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            // Claiming the down means no row sees a tap that is only meant to close the menu.
            if (swallow) {
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipeIfMoved(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        // rows that take no touches send the whole gesture here, without the intercept step
        if (action == MotionEvent.ACTION_MOVE && !swiping) {
            startSwipeIfMoved(ev);
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // The offset is measured from the adjusted downX and clamped by setOffset, so the row
            // only slides left, at most menuWidth.
            setOffset(ev.getX() - downX);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            // past half the menu it opens, else it closes
            animateTo(-menuRow.getTranslationX() > menuWidth / 2f ? -menuWidth : 0);
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        swallow = false;
        // The menu is a child too, so this can return the menu view itself.
        View under = findChildViewUnder(downX, downY);
        if (menuView != null && under == menuView) {
            // a tap on the open menu goes to its items
            downRow = null;
        } else if (menuRow != null) {
            // a touch outside the open menu only closes it
            downRow = null;
            swallow = true;
            smoothCloseMenu();
        } else {
            downRow = under;
        }
    }

    private boolean startSwipeIfMoved(MotionEvent ev) {
        // Returns the current state when a swipe is already running or cannot start in this
        // gesture.
        if (swiping || downRow == null || menuCreator == null) {
            return swiping;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // The move must pass the slop, be more horizontal than vertical, and the row must still be
        // a child of this view.
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || downRow.getParent() != this) {
            return false;
        }
        // When the creator gives no right-hand items, this gesture cannot swipe at all.
        if (!showMenu(downRow)) {
            downRow = null;
            return false;
        }
        swiping = true;
        // the row follows the finger from here; this move already counts
        downX += dx > 0 ? touchSlop : -touchSlop;
        setOffset(ev.getX() - downX);
        if (getParent() != null) {
            // Ancestors must not take the gesture while the row is being dragged.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Builds the menu of a row from the creator and puts it just right of the row.
     */
    private boolean showMenu(final View row) {
        // The creator also fills the left menu, but it is never shown.
        SwipeMenu left = new SwipeMenu();
        SwipeMenu right = new SwipeMenu();
        int position = getChildAdapterPosition(row);
        // A row with no adapter position is treated as view type 0.
        int viewType = position == NO_POSITION ? 0 : getAdapter().getItemViewType(position);
        menuCreator.onCreateMenu(left, right, viewType);
        List<SwipeMenuItem> items = right.getMenuItems();
        if (items.isEmpty()) {
            return false;
        }
        // Any earlier menu is removed, so at most one menu child exists.
        removeMenu();
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setGravity(Gravity.CENTER_VERTICAL);
        menuWidth = 0;
        for (SwipeMenuItem item : items) {
            TextView itemView = item.createView();
            // Widths are in px; a height of 0 makes the item fill the row's height.
            int height = item.getHeight() > 0 ? item.getHeight() : LinearLayout.LayoutParams.MATCH_PARENT;
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), height));
            menuWidth += item.getWidth();
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it reflects changes made since
                    // the menu was built, and a row with no position is skipped.
                    int adapterPosition = getChildAdapterPosition(row);
                    if (menuClickListener != null && adapterPosition != NO_POSITION) {
                        menuClickListener.onItemClick(new SwipeMenuBridge(), adapterPosition);
                    }
                }
            });
        }
        menuRow = row;
        addView(menuView, new MarginLayoutParams(menuWidth, row.getHeight()));
        placeMenu();
        return true;
    }

    private void placeMenu() {
        if (menuView == null) {
            return;
        }
        int height = menuRow.getHeight();
        menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // The menu sits just past the row's right edge; it comes into view as the row slides left.
        menuView.layout(menuRow.getRight(), menuRow.getTop(), menuRow.getRight() + menuWidth,
                menuRow.getTop() + height);
        // The menu copies the row's current slide, so both stay in step after a layout.
        menuView.setTranslationX(menuRow.getTranslationX());
    }

    private void setOffset(float offset) {
        // Example with a 200px menu: -250 becomes -200 and +30 becomes 0.
        float x = Math.max(-menuWidth, Math.min(0, offset));
        menuRow.setTranslationX(x);
        menuView.setTranslationX(x);
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the row's current position lets an interrupted animation carry on without
        // a jump.
        animator = ValueAnimator.ofFloat(menuRow.getTranslationX(), target);
        animator.setDuration(ANIM_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The row may have been cleared by removeMenu while the animation was still
                // running.
                if (menuRow != null) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animator still reports its end, so this flag stops a cancelled close
            // from removing a menu that a newer animation is using.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a close that runs to its end removes the menu; a finished open keeps it.
                if (!cancelled && target == 0) {
                    removeMenu();
                }
            }
        });
        animator.start();
    }

    private void removeMenu() {
        if (menuRow != null) {
            // The row view is reset so that it shows normally when it is reused.
            menuRow.setTranslationX(0);
            menuRow = null;
        }
        if (menuView != null) {
            removeView(menuView);
            menuView = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The menu is measured to the row's newly measured height.
        if (menuView != null && menuRow != null) {
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(menuRow.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (menuRow != null && menuRow.getParent() != this) {
            // the row was dropped by a data change
            menuRow = null;
            // Removing a child is put off until after this layout pass has finished.
            post(new Runnable() {
                @Override
                public void run() {
                    removeMenu();
                }
            });
        } else {
            // Otherwise the menu is re-placed, since the rows may have moved during layout.
            placeMenu();
        }
    }
}
