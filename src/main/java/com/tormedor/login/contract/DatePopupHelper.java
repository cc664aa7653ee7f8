package com.tormedor.login.contract;

import android.app.Activity;
import android.widget.PopupWindow;

import com.tormedor.login.loopview.ConstellationUtil;

/**
 * Wraps a date picker and passes "date-constellation" to the callback. The constellation is worked
 * out from the picked month and day.
 */
public class DatePopupHelper {

    private Activity activity;
    private com.bruce.pickerview.a.a_2 picker;

    private ResultCallback callback;

    private int initialValue;

    public DatePopupHelper(Activity activity, ResultCallback callback, int ageValue, String birthday) {
        this.activity = activity;
        this.callback = callback;
        this.initialValue = ageValue;
        picker = new com.bruce.pickerview.a.a_2.a_3(activity, new com.bruce.pickerview.a.a_2.b() {
            @Override
            public void a(int year, int month, int day, String dateStr) {
                // With a null callback the pick is dropped silently.
                if (DatePopupHelper.this.callback != null) {
                    String constellation = ConstellationUtil.getConstellation(month, day);
                    DatePopupHelper.this.callback.onResult(dateStr + "-" + constellation);
                }
            }
        })
                .c(16)
                .a(1917)
                .b(2007)
                .a(birthday)
                .d(ageValue)
                .a();
    }

    public void show() {
        // With no activity, show does nothing.
        if (picker != null && activity != null) {
            picker.a(activity);
        }
    }

    public void dismiss() {
        picker.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        picker.setOnDismissListener(listener);
    }
}
