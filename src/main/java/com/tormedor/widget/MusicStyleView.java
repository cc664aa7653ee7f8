/*
 * Measures each child against the full width, then one routine walks the children greedily into
 * rows. It runs both in onMeasure, to find the height, and in onLayout, to place the children, so
 * both passes agree on where rows break.
 */
package com.tormedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Cloud of music style words: the children are laid out in rows, each row centred, with a gap
 * between words and rows.
 */
public class MusicStyleView extends ViewGroup {
    private final int gap;

    public MusicStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 dp converted to pixels.
        gap = (int) (16 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children may be as wide as the row, and their height is unlimited.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
        int height = layoutRows(width, false);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(r - l, true);
    }

    /** Fills rows left to right; places the children when place is set. Returns the used height. */
    private int layoutRows(int width, boolean place) {
        int top = gap, start = 0;
        while (start < getChildCount()) {
            // rowWidth starts at minus gap so the first child adds no leading gap.
            int end = start, rowWidth = -gap, rowHeight = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                // The first child of a row is always taken, so the loop moves on even if that
                // child fills the whole width.
                if (end > start && rowWidth + gap + child.getMeasuredWidth() > width) break;
                rowWidth += gap + child.getMeasuredWidth();
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                end++;
            }
            // Centres the row: width 300 and row width 200 leave left at 50; max(0) keeps an
            // over-wide row at the left edge.
            int left = Math.max(0, (width - rowWidth) / 2);
            for (int i = start; place && i < end; i++) {
                View child = getChildAt(i);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + gap;
            }
            top += rowHeight + gap;
            start = end;
        }
        // Top gap plus each row's height and gap: two rows of 40 px with gap 16 give 16 + 56 + 56
        // = 128.
        return top;
    }
}
