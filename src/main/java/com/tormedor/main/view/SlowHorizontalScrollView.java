/*
 * Adds a slow, timed scroll to a horizontal scroll view. slowScroll starts a second OverScroller
 * from the current position, and computeScroll runs on each frame and moves the view to that
 * scroller's point. Once that scroller has finished, computeScroll falls back to normal scrolling.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.OverScroller;

/**
 * HorizontalScrollView that can also glide to a new position slowly, over SLOW_SCROLL_MS.
 */
public class SlowHorizontalScrollView extends HorizontalScrollView {
    private static final int SLOW_SCROLL_MS = 1500;
    private final OverScroller slowScroller;

    public SlowHorizontalScrollView(Context context) {
        this(context, null);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slowScroller = new OverScroller(context);
    }

    public void slowScroll(int dx, int dy) {
        // Stops any glide still running, so the new one starts from where the view is now.
        slowScroller.forceFinished(true);
        slowScroller.startScroll(getScrollX(), getScrollY(), dx, dy, SLOW_SCROLL_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (slowScroller.computeScrollOffset()) {
            scrollTo(slowScroller.getCurrX(), slowScroller.getCurrY());
            postInvalidateOnAnimation();
        } else {
            super.computeScroll();
        }
    }
}
