/*
 * fill builds one TagItem and one child view for each adapter position, then asks TagCloud to lay
 * them out. placeTags copies each item's projected position, scale and alpha onto its view.
 * onLayout centres every child and derives the sphere radius from the smaller side. While the view
 * is attached, a runnable posted every FRAME_MS rotates the cloud by the current speeds and places
 * the tags again. Touch only changes those speeds, so a drag's last speed remains after release.
 */
package com.tormedor.tagcloudview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays an adapter's tag views out on a sphere (TagCloud) that keeps turning; a drag turns it the
 * way of the finger. Nearer tags are drawn larger, more opaque and over the farther ones.
 */
public class TagCloudView extends ViewGroup implements Runnable {
    private static final long FRAME_MS = 16;
    private final TagCloud tagCloud = new TagCloud();
    private final int touchSlop;
    private TagsAdapter adapter;
    private int radius;
    private int[] drawOrder = new int[0];
    /**
     * Rotation per frame passed to TagCloud, so the cloud turns on its own before any touch.
     */
    private float speedX = 0.5f, speedY = 0.5f;
    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Without this, getChildDrawingOrder is never called and children draw in the order they
        // were added.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChangeListener(new TagsAdapter.OnDataSetChangeListener() {
            @Override
            public void onChange() {
                fill();
            }
        });
        fill();
    }

    public void setAdapter(final TagAdapter tagAdapter) {
        tagAdapter.setObserver(new TagAdapter.DataObserver() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        setAdapter(new TagsAdapter() {
            @Override
            public int getCount() {
                return tagAdapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return tagAdapter.getItem(position);
            }

            @Override
            public int getPopularity(int position) {
                return tagAdapter.getItemWeight(position);
            }

            @Override
            public View getView(Context context, int position, ViewGroup parent) {
                View view = tagAdapter.createView(context, position, parent);
                tagAdapter.bindView(view, position);
                return view;
            }

            // Left empty, so tags from a TagAdapter keep their own colours and only their alpha
            // follows depth.
            @Override
            public void onThemeColorChanged(View view, int themeColor) {
            }
        });
    }

    private void fill() {
        removeAllViews();
        tagCloud.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            TagItem item = new TagItem(adapter.getPopularity(i));
            View view = adapter.getView(getContext(), i, this);
            item.setView(view);
            tagCloud.getItems().add(item);
            addView(view);
        }
        // Before the first layout the radius is still 0, so 1 is used until onLayout sets the real
        // radius and refreshes.
        tagCloud.setRadius(Math.max(1, radius));
        tagCloud.layout(true);
        placeTags();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured without constraints, so each tag takes its natural size whatever
        // this view's size.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY, so with wrap_content the
        // view fills what the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t, largest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth(), ch = child.getMeasuredHeight();
            largest = Math.max(largest, Math.max(cw, ch));
            // Every child is centred here; placeTags applies the sphere positions as translations,
            // not through layout.
            child.layout((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        }
        // The largest tag side is subtracted so that side still fits inside the view at the
        // sphere's edge. Example: 600×500 with a 100 px tag gives (500 − 100) / 2 = 200.
        int newRadius = Math.max(1, (Math.min(w, h) - largest) / 2);
        if (newRadius != radius) {
            radius = newRadius;
            tagCloud.setRadius(radius);
            tagCloud.refresh();
            placeTags();
        }
    }

    /**
     * Moves each tag view to its projected point and records the far-to-near drawing order.
     */
    private void placeTags() {
        List<TagItem> items = tagCloud.getItems();
        int[] order = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            TagItem item = items.get(i);
            View view = item.getView();
            view.setTranslationX(item.getScreenX());
            view.setTranslationY(item.getScreenY());
            view.setScaleX(item.getScale());
            view.setScaleY(item.getScale());
            int argb = item.toArgb();
            // Colour alpha from 0 to 255 is mapped to view alpha from 0 to 1; for example, 128
            // gives about 0.5.
            view.setAlpha(Math.min(1f, Color.alpha(argb) / 255f));
            if (adapter != null) adapter.onThemeColorChanged(view, argb);
            // indexOfChild gives -1 for a view that is not in this group, and getChildDrawingOrder
            // then falls back to the plain index.
            order[i] = indexOfChild(view);
        }
        drawOrder = order;
        invalidate();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // An order whose length differs from childCount is ignored, for example one left over from
        // before fill rebuilt the children.
        return drawOrder.length == childCount && drawOrder[i] >= 0 ? drawOrder[i] : i;
    }

    @Override
    public void run() {
        tagCloud.setRotationX(-speedY);
        tagCloud.setRotationY(speedX);
        tagCloud.rotate();
        placeTags();
        // Reposts itself, so the animation runs until onDetachedFromWindow removes the callback.
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(this, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Interception starts once the finger is farther than the touch slop from the down
                // point, so taps and small moves stay with the tags.
                dragging = Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // the turn follows the finger: a horizontal move turns about Y, a vertical one about X
                speedX = (ev.getX() - lastX) / 4f;
                speedY = (ev.getY() - lastY) / 4f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
        }
        return true;
    }
}
