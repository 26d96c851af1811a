// Stands in for the Android support library's android.support.v7.widget.RecyclerView (not served
// here). A vertical list or grid that makes a ViewHolder through its Adapter for every item (all at
// once: the app's lists are short), binds them, lays them out in rows of its LayoutManager's spans
// with the ItemDecorations' offsets, re-binds on the notify calls, and scrolls by drag and fling
// when the items are taller than itself. Inside a scrolling parent it takes the items' full height.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    // One holder per adapter position, in order; their item views are this view's children.
    private final List<ViewHolder> holders = new ArrayList<>();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Holders are rebound at once inside the notify call, whereas the support RecyclerView
            // only marks its items and rebinds them in its next layout pass.
            rebuild(false);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            // The payload is dropped and the two-argument onBindViewHolder runs, with no change
            // animation, whereas the support RecyclerView hands payloads to the three-argument
            // onBindViewHolder.
            for (int i = positionStart; i < positionStart + itemCount && i < holders.size(); i++) {
                rebindAt(i);
            }
        }
    };
    private boolean hasFixedSize;
    private int contentHeight;
    private int[] itemLefts = new int[0];
    private int[] itemTops = new int[0];
    private int pendingScrollPosition = NO_POSITION;

    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker tracker;
    private float downY;
    private float lastY;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        for (ViewHolder h : holders) {
            h.position = NO_POSITION;
        }
        holders.clear();
        removeAllViewsInLayout();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        rebuild(false);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        layoutManager = layout;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decor) {
        decorations.add(decor);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        decorations.remove(decor);
        requestLayout();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // The flag is only stored and changes nothing here, whereas the support RecyclerView uses
        // it to avoid relaying itself out when adapter contents change.
        this.hasFixedSize = hasFixedSize;
    }

    // Scrolls so that the item at position is at the top (as far as the scroll range allows).
    public void scrollToPosition(int position) {
        pendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    // The adapter position of an item view, or NO_POSITION.
    public int getChildAdapterPosition(View child) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == child) {
                return i;
            }
        }
        return NO_POSITION;
    }

    // The item view under a point in this view's coordinates, or null.
    public View findChildViewUnder(float x, float y) {
        float cx = x + getScrollX();
        float cy = y + getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float tx = child.getTranslationX();
            float ty = child.getTranslationY();
            if (cx >= child.getLeft() + tx && cx < child.getRight() + tx
                    && cy >= child.getTop() + ty && cy < child.getBottom() + ty) {
                return child;
            }
        }
        return null;
    }

    // Makes the holders match the adapter: a slot keeps its holder while the view type stays.
    private void rebuild(boolean inLayout) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        while (holders.size() > count) {
            ViewHolder h = holders.remove(holders.size() - 1);
            h.position = NO_POSITION;
            removeViewInLayout(h.itemView);
        }
        for (int i = 0; i < count; i++) {
            ViewHolder h = i < holders.size() ? holders.get(i) : null;
            if (h == null || h.viewType != adapter.getItemViewType(i)) {
                putHolder(i, h);
            } else {
                bind(h, i);
            }
        }
        if (!inLayout) {
            requestLayout();
            invalidate();
        }
    }

    private void rebindAt(int position) {
        ViewHolder h = holders.get(position);
        if (h.viewType != adapter.getItemViewType(position)) {
            putHolder(position, h);
            requestLayout();
        } else {
            bind(h, position);
        }
    }

    @SuppressWarnings("unchecked")
    private void putHolder(int position, ViewHolder old) {
        if (old != null) {
            old.position = NO_POSITION;
            removeViewInLayout(old.itemView);
        }
        int type = adapter.getItemViewType(position);
        ViewHolder h = adapter.onCreateViewHolder(this, type);
        h.viewType = type;
        if (old != null) {
            holders.set(position, h);
        } else {
            holders.add(h);
        }
        LayoutParams lp = h.itemView.getLayoutParams();
        addViewInLayout(h.itemView, position, lp != null ? lp : generateDefaultLayoutParams(), true);
        bind(h, position);
    }

    @SuppressWarnings("unchecked")
    private void bind(ViewHolder h, int position) {
        h.position = position;
        adapter.onBindViewHolder(h, position);
    }

    private int scrollRange() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    private void scrollToY(int y) {
        // Scrolling moves this view's own scroll offset, with children laid out in content
        // coordinates, whereas the support RecyclerView overrides scrollTo to do nothing and moves
        // its children instead.
        scrollTo(0, Math.max(0, Math.min(y, scrollRange())));
    }

    private void applyPendingScroll() {
        if (pendingScrollPosition >= 0 && pendingScrollPosition < holders.size()) {
            scrollToY(itemTops[pendingScrollPosition]);
        }
        pendingScrollPosition = NO_POSITION;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Items put in the adapter's data without a notify are picked up here.
        if (adapter != null && adapter.getItemCount() != holders.size()) {
            rebuild(true);
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int inner = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        // Without a LayoutManager the items still lay out in one column, whereas the support
        // RecyclerView skips layout entirely and logs that none is attached.
        int spans = layoutManager == null ? 1 : Math.max(1, layoutManager.spanCount());
        State state = new State(holders.size());
        int n = holders.size();
        itemLefts = new int[n];
        itemTops = new int[n];
        float cell = inner / (float) spans;
        int column = 0;
        int rowTop = 0;
        int rowHeight = 0;
        Rect offsets = new Rect();
        Rect one = new Rect();
        for (int i = 0; i < n; i++) {
            View child = holders.get(i).itemView;
            // A span size above the span count is cut down to it and one below 1 is raised to 1,
            // whereas the support GridLayoutManager throws IllegalArgumentException when an item
            // needs more spans than it has.
            int span = layoutManager == null ? 1 : Math.max(1, Math.min(spans, layoutManager.spanSize(i)));
            if (column + span > spans) {
                rowTop += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            offsets.set(0, 0, 0, 0);
            for (ItemDecoration d : decorations) {
                one.set(0, 0, 0, 0);
                d.getItemOffsets(one, child, this, state);
                offsets.left += one.left;
                offsets.top += one.top;
                offsets.right += one.right;
                offsets.bottom += one.bottom;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int cellLeft = Math.round(column * cell);
            int cellRight = Math.round((column + span) * cell);
            int childW = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(cellRight - cellLeft, MeasureSpec.EXACTLY),
                    offsets.left + offsets.right + lp.leftMargin + lp.rightMargin, lp.width);
            int childH = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childW, childH);
            itemLefts[i] = cellLeft + offsets.left + lp.leftMargin;
            itemTops[i] = rowTop + offsets.top + lp.topMargin;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + offsets.top + offsets.bottom
                    + lp.topMargin + lp.bottomMargin);
            column += span;
        }
        contentHeight = rowTop + rowHeight;
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < holders.size() && i < itemTops.length; i++) {
            View child = holders.get(i).itemView;
            int left = getPaddingLeft() + itemLefts[i];
            int top = getPaddingTop() + itemTops[i];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (getScrollY() > scrollRange()) {
            scrollToY(getScrollY());
        }
        applyPendingScroll();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight + getPaddingTop() + getPaddingBottom();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollToY(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getY());
                if (dragging) {
                    scrollToY(getScrollY() + Math.round(lastY - ev.getY()));
                    lastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    tracker.computeCurrentVelocity(1000, maxFling);
                    int velocity = Math.round(tracker.getYVelocity());
                    if (Math.abs(velocity) > minFling) {
                        scroller.fling(0, getScrollY(), 0, -velocity, 0, 0, 0, scrollRange());
                        postInvalidateOnAnimation();
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDragIfMoved(float y) {
        if (!dragging && scrollRange() > 0 && Math.abs(y - downY) > touchSlop) {
            dragging = true;
            lastY = y;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void endTouch() {
        dragging = false;
        if (tracker != null) {
            tracker.recycle();
            tracker = null;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemChanged(position, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            for (AdapterDataObserver o : new ArrayList<>(observers)) {
                o.onItemRangeChanged(position, 1, payload);
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            observers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            observers.remove(observer);
        }
    }

    // Told of an adapter's notify calls.
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int viewType;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        // The position this holder was last bound to, or NO_POSITION once it is dropped.
        public final int getAdapterPosition() {
            return position;
        }
    }

    // Says how many spans the list has and how many each item takes.
    public abstract static class LayoutManager {
        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }
    }

    public abstract static class ItemDecoration {
        // Space to leave around an item view; none by default.
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        private final int itemCount;

        State(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getItemCount() {
            return itemCount;
        }
    }
}
