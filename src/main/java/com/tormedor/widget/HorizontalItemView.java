/*
 * Builds the row in code. The title reads android:text from the layout attributes and takes all
 * spare width, which pushes the right text and arrow to the end. Only the right text can change
 * after construction.
 */
package com.tormedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A settings row: the title (android:text in the layout) on the left, a right text and an arrow
 * on the right.
 */
public class HorizontalItemView extends LinearLayout {
    private final TextView title;
    private final TextView rightText;

    public HorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Only android:text is asked for, so index 0 is that attribute; the array is recycled
        // right after its one read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title = new TextView(context);
        title.setText(a.getText(0));
        a.recycle();
        title.setTextColor(Color.BLACK);
        rightText = new TextView(context);
        rightText.setTextColor(Color.GRAY);
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        arrow.setTextColor(Color.GRAY);
        // Zero width with weight 1 lets the title fill whatever the two wrap-content views after
        // it leave.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightText);
        addView(arrow);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }
}
