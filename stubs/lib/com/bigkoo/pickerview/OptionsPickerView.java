// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview): one or two linked option wheels
// (framework NumberPickers) under a cancel/confirm bar or a custom layout, shown in a dialog
// (centred) or along the bottom of the screen.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.List;

public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int layoutRes;
        private CustomListener customListener;
        private int textColorCenter = Color.BLACK;
        private int backgroundColor = 0x80000000;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        /** NumberPicker draws every row in one colour: the centre colour. */
        public Builder setTextColorOut(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        /** The wheels carry no unit labels, so there is nothing to centre. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Colour of the area around the picker; its alpha becomes the window's dim amount. */
        public Builder setBackgroundId(int color) {
            backgroundColor = color;
            return this;
        }

        /** NumberPicker keeps its own row spacing. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener listener;
    private final Dialog dialog;
    private final View content;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<List<T>> items2;

    private OptionsPickerView(Builder b) {
        listener = b.listener;
        Context ctx = b.context;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (b.layoutRes != 0) {
            View custom = LayoutInflater.from(ctx).inflate(b.layoutRes, root, false);
            root.addView(custom);
            if (b.customListener != null) b.customListener.customLayout(custom);
        } else {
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
                    returnData();
                    dismiss();
                }
            }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(bar);
        }
        LinearLayout wheels = new LinearLayout(ctx);
        wheel1 = wheel(ctx, wheels, b.textColorCenter);
        wheel2 = wheel(ctx, wheels, b.textColorCenter);
        root.addView(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (items2 != null) fill(wheel2, items2.get(newVal));
            }
        });
        content = root;
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window w = dialog.getWindow();
        if (w != null && !b.dialog) {
            w.setGravity(Gravity.BOTTOM);
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setDimAmount(Color.alpha(b.backgroundColor) / 255f);
        }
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

    private static NumberPicker wheel(Context ctx, LinearLayout row, int color) {
        NumberPicker p = new NumberPicker(ctx);
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(false);
        // Below API 29 the centre colour is dropped, because NumberPicker.setTextColor exists only
        // from API 29; the library's own wheels take this colour on every API level.
        if (Build.VERSION.SDK_INT >= 29) p.setTextColor(color);
        row.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static void fill(NumberPicker p, List<?> items) {
        int n = items == null ? 0 : items.size();
        String[] names = new String[Math.max(1, n)];
        names[0] = "";
        for (int i = 0; i < n; i++) names[i] = String.valueOf(items.get(i));
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(0);
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        items2 = options2Items;
        fill(wheel1, options1Items);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        if (options2Items != null) fill(wheel2, options2Items.isEmpty() ? null : options2Items.get(0));
    }

    /** Reports the current wheel positions to the select listener. */
    public void returnData() {
        if (listener != null) {
            // The third position is always 0 in this stub, which has no third wheel, whereas the
            // library reports the index of its third wheel.
            listener.onOptionsSelect(wheel1.getValue(), items2 == null ? 0 : wheel2.getValue(), 0, content);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
