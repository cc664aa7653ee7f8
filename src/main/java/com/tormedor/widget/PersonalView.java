/*
 * Vertical pair of text views built in code: the title is read once from android:text and never
 * changes, and only the lower value text can be read and written.
 */
package com.tormedor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An editable profile field: its title (the layout's android:text) above the current value.
 */
public class PersonalView extends LinearLayout {
    private final TextView bottom;

    public PersonalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView title = new TextView(context);
        title.setText(a.getText(0));
        // Recycled straight after its one read; index 0 is android:text, the only attribute asked
        // for.
        a.recycle();
        bottom = new TextView(context);
        addView(title);
        addView(bottom);
    }

    public String getBottomText() {
        // Gives the shown text as a String, so callers get the edited value and not the view.
        return bottom.getText().toString();
    }

    public void setbottomTextContent(String text) {
        bottom.setText(text);
    }
}
