/*
 * Draws a list of strings as rows and tracks the scroll as a pixel offset from initPosition,
 * mapping that offset back to an index. onTouchEvent feeds both the GestureDetector, whose fling
 * starts InertiaTask, and its own drag handling, which changes totalScrollY and redraws. A release
 * without a fling calls smoothScroll, which starts SmoothScrollTask with the remainder to the
 * nearest row. Timer tasks run on the Timer's own thread, and each new timer cancels the previous
 * one first.
 */
package com.tormedor.login.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Vertical wheel of text items. The item in the middle row is the selected one; a drag moves the
 * wheel, a fling keeps it turning (InertiaTask), and it always settles on a row (SmoothScrollTask)
 * before the listener hears the new index.
 */
public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;

    /**
     * Each scroll animation gets a new Timer. The previous one is cancelled first so two tasks
     * never move the wheel at the same time.
     */
    Timer scrollTimer;
    Handler handler = new LoopHandler(this);
    /** Pixels scrolled from initPosition; one row is lineSpacingMultiplier * itemTextHeight. */
    int totalScrollY;
    boolean isLoop;
    /**
     * The index shown in the middle row when totalScrollY is 0. setCurrentItem returns the wheel
     * to that state.
     */
    int initPosition;
    /**
     * Row height is this multiplier times the selected text height, which leaves space around the
     * larger selected font.
     */
    float lineSpacingMultiplier = 2.0F;
    int itemTextHeight;
    List<String> items = new ArrayList<>();
    OnItemSelectedListener onItemSelectedListener;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity makes the sizes below 16 sp and 20 sp, so they follow the user's font
        // scale.
        float density = getResources().getDisplayMetrics().scaledDensity;
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextSize(16 * density);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        // refresh computes itemTextHeight, which onMeasure needs to size the view.
        refresh();
    }

    public void setList(List<String> list) {
        // The list is stored by reference. refresh() or invalidate() redraws after it changes.
        items = list;
    }

    public void refresh() {
        Paint.FontMetricsInt fm = selectedPaint.getFontMetricsInt();
        // Measured with the selected paint, the larger of the two, so every row fits the bigger
        // text.
        itemTextHeight = fm.descent - fm.ascent;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int position) {
        initPosition = position;
        // Zeroing the scroll makes the selected index depend on initPosition alone.
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private float rowHeight() {
        return lineSpacingMultiplier * itemTextHeight;
    }

    static int getSelectedItem(LoopView view) {
        // Example: initPosition 3, a row of 100 px and totalScrollY 260 round 2.6 to 3, giving
        // index 6. With 5 items, loop mode wraps that to 1 and non-loop mode clamps it to 4.
        int index = view.initPosition + Math.round(view.totalScrollY / view.rowHeight());
        int size = view.items.size();
        // An empty list returns 0, which also avoids a modulo by zero below.
        if (size == 0) return 0;
        // The double modulo keeps negative indexes in range: -1 with 5 items gives 4.
        return view.isLoop ? ((index % size) + size) % size : Math.max(0, Math.min(size - 1, index));
    }

    void startFling(float velocityY) {
        cancelTimer();
        scrollTimer = new Timer();
        // Runs every 10 ms, starting now, on the timer's thread.
        scrollTimer.schedule(new InertiaTask(this, velocityY, scrollTimer), 0, 10);
    }

    /** A drag or fling came to rest: glide to the nearest row. */
    static void onScrollStopped(LoopView view) {
        view.smoothScroll();
    }

    void onItemSettled() {
        if (onItemSelectedListener != null) {
            // postDelayed runs the runnable on the UI thread 200 ms later.
            postDelayed(new SelectedItemRunnable(this), 200);
        }
    }

    private void smoothScroll() {
        cancelTimer();
        scrollTimer = new Timer();
        // The remainder is the pixel distance past the last whole row. With a row of 100,
        // totalScrollY 260 gives 60 and -260 gives -60, since Java's % keeps the sign of the
        // dividend.
        scrollTimer.schedule(new SmoothScrollTask(this, (int) (totalScrollY % rowHeight()), scrollTimer), 0, 10);
    }

    private void cancelTimer() {
        if (scrollTimer != null) {
            scrollTimer.cancel();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent. Height is always seven rows, e.g. a 100 px row gives 700 px,
        // whatever the height spec says.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (rowHeight() * VISIBLE_ROWS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = items.size();
        if (size == 0) return;
        float row = rowHeight();
        int middle = VISIBLE_ROWS / 2;
        // The partial row scrolled; every row is drawn shifted up by it.
        float offset = totalScrollY % row;
        // The item for the top slot, three rows above the middle one for a seven-row wheel.
        int first = initPosition + (int) (totalScrollY / row) - middle;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - row / 2, getWidth(), centerY - row / 2, normalPaint);
        canvas.drawLine(0, centerY + row / 2, getWidth(), centerY + row / 2, normalPaint);
        // One extra row above and one below are drawn so that partly visible rows appear while
        // scrolling.
        for (int i = -1; i <= VISIBLE_ROWS; i++) {
            int index = first + i;
            if (isLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            // Row centre in view pixels: slot i is centred at row*i + row/2, then moved up by
            // offset.
            float y = row * i - offset + row / 2;
            // The row whose centre lies within half a row of the view's centre gets the larger
            // selected paint.
            boolean selected = Math.abs(y - centerY) < row / 2;
            Paint paint = selected ? selectedPaint : normalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting the mean of ascent and descent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, so the view's own position does not skew the drag delta.
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging up lowers Y and raises totalScrollY, which moves toward later items.
                totalScrollY += (int) (lastY - event.getRawY());
                lastY = event.getRawY();
                if (!isLoop) {
                    float row = rowHeight();
                    // Without loop mode the scroll is held between the first and the last item.
                    // With initPosition 2, 10 items and a 100 px row it stays within -200 to 700.
                    totalScrollY = (int) Math.max(-initPosition * row, Math.min((items.size() - 1 - initPosition) * row, totalScrollY));
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end up here. When the gesture detector reports
                // the event as handled, no settle is started here.
                if (!flung) {
                    smoothScroll();
                }
                break;
        }
        // Always consuming the event keeps the whole gesture coming to this view.
        return true;
    }
}
