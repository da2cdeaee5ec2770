/*
 * Shows every adapter item as a child laid out side by side; the only reuse is each position
 * keeping its existing child. Adapter changes rebind all children through the observer. Scrolling
 * only changes scrollOffset and requests a layout, and onLayout clamps the offset and shifts every
 * child. onInterceptTouchEvent and onTouchEvent share lastX and dragging, so a drag that starts on
 * a child can still scroll the row.
 */
package vintage.collection.coffeemugphotoframe.Coffee_MugFrame.Utilities;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A one-row list of the adapter's views side by side; a sideways drag scrolls it and a tap on a
 * row is an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled from the left edge; onLayout keeps this between 0 and the total child width
     * minus the view width.
     */
    private int scrollOffset;
    private float lastX;
    private boolean dragging;
    private int touchSlop;

    /**
     * Both a change and an invalidation rebind every position.
     */
    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindViews();
        }

        @Override
        public void onInvalidated() {
            bindViews();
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
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, because the observer is registered on it right away.
        adapter.registerDataSetObserver(observer);
        // Old children are dropped first so the new adapter is never handed another adapter's view
        // to reuse, and the scroll returns to the start.
        removeAllViewsInLayout();
        scrollOffset = 0;
        bindViews();
    }

    // Binds one child per row, handing each row its current view to reuse.
    private void bindViews() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old, this);
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // AdapterView rejects addView, so children go through addViewInLayout; its last
                // argument skips a layout request for each child, and a single requestLayout
                // follows the loop.
                addViewInLayout(child, i, params, true);
            }
        }
        // Trims children beyond the new count: with 5 children and 3 items, the child at index 3
        // is removed twice.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(count));
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        int tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children take their natural width; their height is capped at this view's height
            // unless that height is unspecified.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // An exact height is kept as given; otherwise the tallest child sets the height, capped by
        // an AT_MOST limit (a limit of 300 with a tallest child of 120 gives 120).
        if (heightMode != MeasureSpec.EXACTLY) {
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, tallest) : tallest;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // With 900 px of children in a 400 px view, the offset stays within 0..500; when the
        // children are narrower than the view, the upper bound is negative and the offset becomes
        // 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - getWidth()));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int y = (getHeight() - child.getMeasuredHeight()) / 2;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Rows that handle touches themselves still let a sideways drag scroll the list.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - lastX) > touchSlop) {
            dragging = true;
            // lastX is reset when the drag takes over, so the first scroll step does not include
            // the slop distance.
            lastX = event.getX();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - lastX) <= touchSlop) {
                    break;
                }
                dragging = true;
                // A finger moving left lowers x and raises the offset, which moves the contents
                // left; onLayout then applies and clamps it.
                scrollOffset += (int) (lastX - event.getX());
                lastX = event.getX();
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    for (int i = 0; i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        // The hit test compares only x with each child's current left and right
                        // edges, which already include the scroll.
                        if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                            playSoundEffect(SoundEffectConstants.CLICK);
                            performItemClick(child, i, adapter.getItemId(i));
                            break;
                        }
                    }
                }
                dragging = false;
                break;
        }
        return true;
    }
}
