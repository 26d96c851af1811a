// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x): wraps one
// content view. A pull down at the top refreshes; reaching the end, or a pull up at the bottom, loads
// more unless no-more-data is set. A ClassicsFooter child (or one made here) shows the load state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DRAG_NONE = 0;
    private static final int DRAG_REFRESH = 1;
    private static final int DRAG_LOAD = 2;

    private View content;
    private ClassicsFooter footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableRefresh = true;
    private boolean disableContentWhenLoading;
    private boolean noMoreData;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private int dragMode = DRAG_NONE;

    private final Runnable hideFooter = new Runnable() {
        @Override
        public void run() {
            if (!loading && !noMoreData) {
                footer.setVisibility(GONE);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsFooter) {
                footer = (ClassicsFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (footer == null) {
            footer = new ClassicsFooter(getContext());
            addView(footer);
        }
        if (content != null) {
            // Scrolling the content to its end loads the next page.
            content.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    public void setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
    }

    /** Starts a refresh as a pull down would; false when one cannot start now. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading || onRefreshListener == null) {
            return false;
        }
        refreshing = true;
        // The listener is called at once, with no animation. SmartRefreshLayout first slides its
        // header open and then calls onRefresh.
        onRefreshListener.onRefresh(this);
        return true;
    }

    /** Starts a load-more as reaching the end would; false when one cannot start now. */
    public boolean autoLoadMore() {
        if (onLoadMoreListener == null || noMoreData || loading || refreshing) {
            return false;
        }
        loading = true;
        removeCallbacks(hideFooter);
        footer.setText("正在加载...");
        footer.setVisibility(VISIBLE);
        onLoadMoreListener.onLoadMore(this);
        return true;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * Here the success flag is ignored, and nothing shows the result. In SmartRefreshLayout, the
     * flag picks the success or failure state that the header shows before it closes.
     */
    public void finishRefresh(boolean success) {
        refreshing = false;
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (!loading) {
            return;
        }
        loading = false;
        if (noMoreData) {
            return;
        }
        footer.setText(success ? "加载完成" : "加载失败");
        int delay = footer.getFinishDuration();
        if (delay <= 0) {
            hideFooter.run();
        } else {
            postDelayed(hideFooter, delay);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        loading = false;
        setNoMoreData(true);
    }

    public void setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        removeCallbacks(hideFooter);
        if (noMore) {
            footer.setText("没有更多数据了");
            footer.setVisibility(VISIBLE);
        } else if (!loading) {
            footer.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While loading, the content may be locked against touches.
        if (disableContentWhenLoading && (refreshing || loading)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        return true;
    }

    // Follows a vertical drag; returns true once it is a pull to refresh or to load more.
    private boolean trackDrag(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragMode = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_NONE) {
                    // The content is never moved with the finger and no header is drawn.
                    // SmartRefreshLayout drags the content along with the pull and reveals its
                    // header or footer as it goes.
                    if (dy > touchSlop && enableRefresh && !content.canScrollVertically(-1)) {
                        dragMode = DRAG_REFRESH;
                    } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
                        dragMode = DRAG_LOAD;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int mode = dragMode;
                dragMode = DRAG_NONE;
                if (mode == DRAG_REFRESH && dy >= pullDistance) {
                    autoRefresh();
                } else if (mode == DRAG_LOAD && -dy >= pullDistance) {
                    autoLoadMore();
                }
                return mode != DRAG_NONE;
            case MotionEvent.ACTION_CANCEL:
                dragMode = DRAG_NONE;
                break;
        }
        return dragMode != DRAG_NONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);

        int footerHeight = 0;
        if (footer != null && footer.getVisibility() != GONE) {
            footer.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            footerHeight = footer.getMeasuredHeight();
        }
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            // A visible footer here takes its height out of the content's room. SmartRefreshLayout
            // instead keeps the footer below its bottom edge and slides the content up to show it.
            int room = Math.max(0, height - padV - footerHeight);
            int contentSpec;
            if (heightMode == MeasureSpec.EXACTLY) {
                contentSpec = MeasureSpec.makeMeasureSpec(room, MeasureSpec.EXACTLY);
            } else if (heightMode == MeasureSpec.AT_MOST) {
                contentSpec = MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST);
            } else {
                contentSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            content.measure(childWidthSpec, contentSpec);
            contentHeight = content.getMeasuredHeight();
        }
        int total = contentHeight + footerHeight + padV;
        if (heightMode == MeasureSpec.EXACTLY) {
            total = height;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            total = Math.min(total, height);
        }
        setMeasuredDimension(width, total);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null && content.getVisibility() != GONE) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
            top += content.getMeasuredHeight();
        }
        if (footer != null && footer.getVisibility() != GONE) {
            footer.layout(left, top, left + footer.getMeasuredWidth(), top + footer.getMeasuredHeight());
        }
    }
}
