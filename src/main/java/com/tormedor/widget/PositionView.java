/*
 * Vertical layout built in code, with the name on top and under it a horizontal details row
 * holding the sex icon, age, RP and distance views in that order. Each setter writes exactly one
 * view; hiding the details row hides all four at once.
 */
package com.tormedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A user's head line: name, then sex icon with age, RP value and distance.
 */
public class PositionView extends LinearLayout {
    private final TextView name;
    /**
     * Wraps the four detail views so showNameOnly can hide them in one call.
     */
    private final LinearLayout details;
    private final ImageView sexIcon;
    private final TextView age;
    private final TextView rp;
    private final TextView distance;

    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        name = new TextView(context);
        details = new LinearLayout(context);
        // Centres the icon vertically against the text views beside it.
        details.setGravity(Gravity.CENTER_VERTICAL);
        sexIcon = new ImageView(context);
        age = new TextView(context);
        rp = new TextView(context);
        distance = new TextView(context);
        details.addView(sexIcon);
        details.addView(age);
        details.addView(rp);
        details.addView(distance);
        addView(name);
        addView(details);
    }

    public void setTextName(String text) {
        name.setText(text);
    }

    public void setResourceId(int resId) {
        sexIcon.setImageResource(resId);
    }

    /**
     * Writes the age view next to the sex icon.
     */
    public void setTextSex_text(String text) {
        age.setText(text);
    }

    public void setRp_text1(String text) {
        rp.setText(text);
    }

    public void setIt_Distance1(String text) {
        distance.setText(text);
    }

    /**
     * Leaves only the name, for accounts without sex, age, RP or distance.
     */
    public void showNameOnly() {
        // The row stays gone for the rest of this view's life, as no member sets it visible again.
        details.setVisibility(View.GONE);
    }
}
