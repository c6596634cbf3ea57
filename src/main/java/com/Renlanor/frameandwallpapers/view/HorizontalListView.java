/*
 * Builds one child for every adapter item on each data change, without recycling, and keeps them
 * all attached. Measuring gives each child its fixed layout width or an unbounded one. Layout then
 * places the children side by side, starting at the left padding and shifted left by scrollOffset.
 * Scrolling only changes scrollOffset, clamped to maxScroll, and then requests layout. A touch
 * that never passes the touch slop is resolved on release to the item under its x.
 */
package com.Renlanor.frameandwallpapers.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays its adapter's item views out left to right at their measured size, scrolls sideways with a
 * drag and reports a tap on an item to its OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels the strip has scrolled past its start. The move handler keeps it between 0 and
     * maxScroll(), and setAdapter resets it to 0.
     */
    private int scrollOffset;
    /**
     * downX is where the gesture began and is used for the slop test; lastX is the previous
     * scrolling x and is used for each scroll step.
     */
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;

    /**
     * Rebuilds every child on any change or invalidation of the adapter, so a new item shows
     * without calling setAdapter again.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillItems();
        }

        @Override
        public void onInvalidated() {
            fillItems();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // strip.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        fillItems();
    }

    private void fillItems() {
        // All children are dropped and created again. getView always gets a null convertView, so
        // views are never reused and every item's view lives at once.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // onMeasure reads each child's params directly, so every child is given some,
            // WRAP_CONTENT when the adapter set none.
            if (params == null) {
                params = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // With preventRequestLayout set to true, adding a child does not request a layout; the
            // single requestLayout below covers them all.
            addViewInLayout(child, i, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // No item is ever selected, and setSelection below ignores its position.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children whose params do not fix a height get the parent's height spec, less the
        // vertical padding, as WRAP_CONTENT.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), LayoutParams.WRAP_CONTENT);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getLayoutParams().width;
            // A fixed width is used as it is. MATCH_PARENT and WRAP_CONTENT both measure
            // unbounded, so such a child takes its natural width; StickerAdapter's 112 px side
            // gives an exact 112.
            int childWidthSpec = width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = child.getLayoutParams().height;
            child.measure(childWidthSpec, height >= 0
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // Width follows the parent's spec and ignores the children. Height wraps the tallest child
        // plus padding: children of 112 and 90 px with 8 px padding at top and bottom ask for 128.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Scrolling moves every child left: with 8 px left padding and scrollOffset 50, the first
        // child starts at -42.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            // There is no gap between items; each one starts where the previous one's measured
            // width ends.
            x += child.getMeasuredWidth();
        }
    }

    /** How far the strip can scroll: the width of all items less the width that shows them. */
    private int maxScroll() {
        int itemsWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            itemsWidth += getChildAt(i).getMeasuredWidth();
        }
        // Three 112 px items (336 in all) in a 300 px strip with 10 px padding on each side (280
        // visible) can scroll 56 px. When everything fits, the result is 0.
        return Math.max(0, itemsWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /** The strip takes every touch itself: a drag scrolls it and a tap picks an item. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because every event, including DOWN, is taken here, children never get touches; items
        // are clicked only through performItemClick below.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts out as a possible tap.
                downX = lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within touchSlop of the down point still counts as a tap. Once the slop
                // is passed, dragging stays on until the next DOWN.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left raises the offset: from 20 at lastX 200, a move to x
                    // 170 gives 50, which is then clamped between 0 and maxScroll().
                    scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset + (int) (lastX - x)));
                    // lastX changes only while dragging, so the first scroll step also includes
                    // the slop distance already moved.
                    lastX = x;
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // Hit testing uses x alone, against the laid-out child bounds, which
                        // already include scrollOffset. A release over the padding or past the
                        // last item picks nothing.
                        if (x >= child.getLeft() && x < child.getRight()) {
                            // performItemClick also plays the click sound and sends the
                            // accessibility event when a listener is set.
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                break;
        }
        // Every event is consumed, so the MOVE and UP events that follow keep arriving here.
        return true;
    }
}
