/*
 * Horizontal row built in code; the value view has zero width and weight 1, so it fills the rest
 * of the row and, with END gravity, its text sits against the right edge.
 */
package com.tormedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One profile row: a label on the left and its value on the right.
 */
public class InformationView extends LinearLayout {
    private final TextView left;
    private final TextView right;

    public InformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        left = new TextView(context);
        right = new TextView(context);
        right.setGravity(Gravity.END);
        // The label wraps its content, so a long label narrows the space left for the value.
        addView(left, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setinformatio_left(String text) {
        left.setText(text);
    }

    public void setbinformatio_right(String text) {
        right.setText(text);
    }
}
