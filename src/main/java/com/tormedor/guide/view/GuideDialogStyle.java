/*
 * Builds the hint shown under a GuideDialog's target: a new centred white TextView with the
 * guide_song_hint text at 18 sp, created on each call.
 */
package com.tormedor.guide.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;

/**
 * The hint a GuideDialog shows next to its target.
 */
public class GuideDialogStyle {

    public View createHintView(Context context) {
        TextView hint = new TextView(context);
        hint.setText(R.string.guide_song_hint);
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(18);
        hint.setGravity(Gravity.CENTER);
        return hint;
    }
}
