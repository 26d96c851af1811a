// Stands in for the Android support library's android.support.v4.view.ViewPager (not served here).
// A ViewGroup that keeps the pages around the current one (offscreen limit) made by its
// PagerAdapter, lays them side by side with the current page in view, turns pages on
// setCurrentItem or a horizontal swipe, and tells its OnPageChangeListeners.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private PagerAdapter adapter;
    private int current;
    private int offscreenLimit = 1;
    // Page objects by position, as the adapter returned them.
    private final SparseArray<Object> pages = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Pages already made are kept as they are, whereas the support ViewPager asks
            // getItemPosition about each page and rebuilds those that answer POSITION_NONE.
            int count = adapter.getCount();
            current = Math.max(0, Math.min(current, count - 1));
            populate();
            requestLayout();
        }
    };
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            this.adapter.startUpdate(this);
            for (int i = 0; i < pages.size(); i++) {
                this.adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
            }
            this.adapter.finishUpdate(this);
            pages.clear();
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    // Pages turn at once; smoothScroll is accepted for the callers' sake.
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        if (item == current) {
            return;
        }
        current = item;
        populate();
        // Listeners only ever get onPageSelected here, and onPageScrolled and
        // onPageScrollStateChanged are never called, whereas the support ViewPager also reports
        // scrolling and scroll-state changes.
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(item);
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOffscreenPageLimit(int limit) {
        offscreenLimit = Math.max(1, limit);
        populate();
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    // Makes the pages within the offscreen limit of the current one and drops the others.
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        adapter.startUpdate(this);
        for (int i = pages.size() - 1; i >= 0; i--) {
            int pos = pages.keyAt(i);
            if (pos >= count || Math.abs(pos - current) > offscreenLimit) {
                adapter.destroyItem(this, pos, pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        int last = Math.min(count - 1, current + offscreenLimit);
        for (int pos = Math.max(0, current - offscreenLimit); pos <= last; pos++) {
            if (pages.indexOfKey(pos) < 0) {
                pages.put(pos, adapter.instantiateItem(this, pos));
            }
        }
        Object primary = pages.get(current);
        if (primary != null) {
            adapter.setPrimaryItem(this, current, primary);
        }
        adapter.finishUpdate(this);
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (adapter.isViewFromObject(child, pages.valueAt(i))) {
                return pages.keyAt(i);
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childW = MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY);
        // The support ViewPager has no such case and measures itself with getDefaultSize alone, so
        // under UNSPECIFIED it takes no height from its pages.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // In a scrolling parent the pages decide the height.
            int tallest = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childW, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            setMeasuredDimension(width, tallest + getPaddingTop() + getPaddingBottom());
            return;
        }
        int height = getDefaultSize(0, heightMeasureSpec);
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        int childH = MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int pos = positionOf(child);
            int left = getPaddingLeft() + (pos < 0 ? -width : (pos - current) * width);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                if (!dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A swipe past the touch slop turns one page.
                float dx = ev.getX() - downX;
                // Pages do not follow the finger and fling speed is not read, whereas the support
                // ViewPager drags pages with the touch and settles them by velocity and distance.
                if (dx < -touchSlop) {
                    setCurrentItem(current + 1);
                } else if (dx > touchSlop) {
                    setCurrentItem(current - 1);
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
