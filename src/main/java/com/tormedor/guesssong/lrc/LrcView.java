/*
 * Lyrics arrive through loadLrcFile, which parses on a background thread and swaps the row list in
 * on the main thread. After that, seekToTime and touch releases move the current index, and onDraw
 * lays out every row relative to it. The fields current and dragOffset are shared: drawing adds
 * dragOffset to the centre, and a release folds it into current in whole rows before resetting it
 * to zero.
 */
package com.tormedor.guesssong.lrc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tormedor.guesssong.ui.view.LrcRow;
import com.tormedor.widget.LyricLine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lyric picker: the current line sits highlighted in the middle with its neighbours above and
 * below. Dragging moves the lines; letting go makes the line in the middle current and tells the
 * listener. The selection is the current line and every line after it.
 */
public class LrcView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels between row centres, 36 dp; a release converts the drag distance into
     * whole rows by dividing by it.
     */
    private final float lineHeight;
    private List<LrcRow> rows = new ArrayList<>();
    /**
     * Index into rows of the highlighted line; it stays within 0..rows.size()-1 while rows is
     * non-empty and is 0 when rows is empty.
     */
    private int current;
    private float downY;
    /**
     * Finger travel in pixels since ACTION_DOWN; it is positive when dragging down and is zero
     * whenever no drag is in progress.
     */
    private float dragOffset;
    private LrcViewListener listener;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
        lineHeight = 36 * density;
    }

    public void setListener(LrcViewListener listener) {
        this.listener = listener;
    }

    public boolean hasLrc() {
        return !rows.isEmpty();
    }

    /** Reads the file off the main thread, then shows it from its first line. */
    public void loadLrcFile(final File file) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Rows are built into a fresh list so the list onDraw reads is never changed off
                // the main thread; a null result leaves it empty, hasLrc() then returns false, and
                // the listener is still told.
                final List<LrcRow> parsed = new ArrayList<>();
                List<LyricLine> lines = LyricLine.loadLyrics(file);
                if (lines != null) {
                    for (LyricLine line : lines) {
                        parsed.add(new LrcRow(line.getTimeMillis(), line.getText()));
                    }
                }
                // The assignment, the index reset and invalidate all run on the main thread, where
                // drawing and touch handling also read rows.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        rows = parsed;
                        current = 0;
                        invalidate();
                        if (listener != null) {
                            listener.onLrcFileReady(file);
                        }
                    }
                });
            }
        }).start();
    }

    /** Makes the line playing at timeMillis current. */
    public void seekToTime(int timeMillis) {
        int index = 0;
        // The scan assumes rows are in ascending time order. Example: with rows at 0, 5000 and
        // 12000 ms and timeMillis 7000, it stops at index 1; any time before the second row gives
        // 0.
        while (index + 1 < rows.size() && rows.get(index + 1).time <= timeMillis) {
            index++;
        }
        current = index;
        invalidate();
    }

    public List<LrcRow> getSelectLrcRows() {
        // The sublist is copied, so later swaps of rows don't show through in the returned list.
        return rows.isEmpty() ? new ArrayList<LrcRow>() : new ArrayList<>(rows.subList(current, rows.size()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + dragOffset;
        for (int i = 0; i < rows.size(); i++) {
            // Example: with height 800, current 3, lineHeight 72 and no drag, row 5 lands at 400 +
            // 2 × 72 = 544.
            float y = centerY + (i - current) * lineHeight;
            if (y < -lineHeight || y > getHeight() + lineHeight) {
                continue;
            }
            paint.setColor(i == current ? 0xFFFF4081 : 0xB3FFFFFF);
            // Subtracting half of ascent plus descent centres the glyphs vertically on y rather
            // than using y as the baseline.
            canvas.drawText(rows.get(i).content, getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            // With no lyrics, returning false lets the touch go to the parent.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Claiming ACTION_DOWN is what makes the later MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: dragOffset -150 with lineHeight 72 rounds to -2 rows, so current goes
                // up by 2; dragging up advances. The result is clamped to the first and last rows.
                current = Math.max(0, Math.min(rows.size() - 1, current - Math.round(dragOffset / lineHeight)));
                dragOffset = 0;
                invalidate();
                if (listener != null) {
                    listener.onLrcSeeked(current, rows.get(current));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
