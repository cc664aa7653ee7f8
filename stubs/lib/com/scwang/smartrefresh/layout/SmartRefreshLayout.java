// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a layout around a
// scrolling view that asks for more when the user drags up past its end, with a spinning arc at
// the bottom while loading. The stand-in has no pull-down refresh gesture (no caller listens for
// one).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private boolean enableLoadmore, loading;
    private OnLoadmoreListener loadmoreListener;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * dp);
        paint.setColor(0xFF888888);
    }

    /** There is no refresh gesture to turn on or off. */
    @Override
    public RefreshLayout setEnableRefresh(boolean enable) {
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    /** Setting a listener also turns load-more on. */
    @Override
    public RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        enableLoadmore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        loading = false;
        invalidate();
        return this;
    }

    /** Watches the drag without taking it, so the content still scrolls. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableLoadmore && !loading && loadmoreListener != null
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop() && getChildCount() > 0
                && !getChildAt(0).canScrollVertically(1)) {
            loading = true;
            invalidate();
            loadmoreListener.onLoadmore(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!loading) return;
        float r = 10 * dp, cx = getWidth() / 2f, cy = getHeight() - 2 * r;
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), SystemClock.uptimeMillis() % 1000 * 0.36f, 270, false, paint);
        postInvalidateOnAnimation();
    }
}
