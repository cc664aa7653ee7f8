// Stand-in for the PickView fork (com.brucetoo.pickview, package com.bruce.pickerview): a popup
// at the bottom of the activity with year, month and day wheels (framework NumberPickers) under a
// cancel/confirm bar. Every wheel change and the confirm button report the date as "yyyy-MM-dd".
// setcount is the fork's own option; this stand-in reads a count above 0 as "report the preset
// date as soon as the popup shows".
package com.bruce.pickerview.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerPopWin extends PopupWindow {

    public interface OnDatePickedListener {
        void onNewDateSelected(int year, int month, int day, String dateDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnDatePickedListener listener;
        private int viewTextSize = 16;
        private int minYear = 1900;
        private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        private String dateChose = "";
        private int count;

        public Builder(Context context, OnDatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Wheel text size in sp. */
        public Builder viewTextSize(int size) {
            viewTextSize = size;
            return this;
        }

        public Builder minYear(int year) {
            minYear = year;
            return this;
        }

        public Builder maxYear(int year) {
            maxYear = year;
            return this;
        }

        /** Preset date as "year-month-day"; an unreadable one leaves today (clamped to the years). */
        public Builder dateChose(String date) {
            dateChose = date;
            return this;
        }

        public Builder setcount(int count) {
            this.count = count;
            return this;
        }

        public DatePickerPopWin build() {
            return new DatePickerPopWin(this);
        }
    }

    private final OnDatePickedListener listener;
    private final int count;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;

    private DatePickerPopWin(Builder b) {
        super(new FrameLayout(b.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        Context ctx = b.context;
        listener = b.listener;
        count = b.count;
        FrameLayout root = (FrameLayout) getContentView();
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(ctx);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(ctx);
        bar.addView(button(ctx, "取消", Gravity.START, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(ctx, "确定", Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
                dismiss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(ctx);
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.viewTextSize, ctx.getResources().getDisplayMetrics());
        yearWheel = wheel(ctx, wheels, px, b.minYear, Math.max(b.minYear, b.maxYear));
        monthWheel = wheel(ctx, wheels, px, 1, 12);
        dayWheel = wheel(ctx, wheels, px, 1, 31);
        panel.addView(wheels);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR), month = today.get(Calendar.MONTH) + 1, day = today.get(Calendar.DAY_OF_MONTH);
        String[] parts = b.dateChose == null ? new String[0] : b.dateChose.split("-");
        try {
            if (parts.length >= 3) {
                year = Integer.parseInt(parts[0].trim());
                month = Integer.parseInt(parts[1].trim());
                day = Integer.parseInt(parts[2].trim());
            }
        } catch (NumberFormatException ignored) {
            // keeps today
        }
        setClamped(yearWheel, year);
        setClamped(monthWheel, month);
        fitDays();
        setClamped(dayWheel, day);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
                report();
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        dayWheel.setOnValueChangedListener(onChange);
    }

    private static TextView button(Context ctx, String text, int gravity, View.OnClickListener l) {
        TextView tv = new TextView(ctx);
        tv.setText(text);
        tv.setGravity(gravity);
        int pad = Math.round(12 * ctx.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(l);
        return tv;
    }

    private static NumberPicker wheel(Context ctx, LinearLayout row, float textPx, int min, int max) {
        NumberPicker p = new NumberPicker(ctx);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setMinValue(min);
        p.setMaxValue(max);
        // NumberPicker has no text-size setter below API 29, so viewTextSize is ignored there,
        // while the library's own wheel views take the size on every version.
        if (Build.VERSION.SDK_INT >= 29) p.setTextSize(textPx);
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static void setClamped(NumberPicker p, int value) {
        p.setValue(Math.max(p.getMinValue(), Math.min(p.getMaxValue(), value)));
    }

    /** Limits the day wheel to the length of the chosen month. */
    private void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
        dayWheel.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void report() {
        if (listener == null) return;
        int y = yearWheel.getValue(), m = monthWheel.getValue(), d = dayWheel.getValue();
        listener.onNewDateSelected(y, m, d, String.format(Locale.US, "%d-%02d-%02d", y, m, d));
    }

    public void showPopWin(Activity activity) {
        // The popup appears at once, with no slide-in; the library animates its picker panel up
        // from the bottom.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (count > 0) report();
    }
}
