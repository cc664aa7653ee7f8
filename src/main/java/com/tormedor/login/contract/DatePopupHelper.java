/*
 * Wraps a DatePickerPopWin that opens on the given birthday and reports each picked date to a
 * ResultCallback. The builder limits the year wheel to 1917 through 2007 and passes ageValue to
 * setcount. When a date is picked, the listener appends a hyphen and the constellation that
 * ConstellationUtil derives from month and day, then calls onResult with that string. show opens
 * the popup only when both picker and activity are set.
 */
package com.tormedor.login.contract;

import android.app.Activity;
import android.widget.PopupWindow;

import com.bruce.pickerview.popwindow.DatePickerPopWin;

import com.tormedor.login.loopview.ConstellationUtil;

public class DatePopupHelper {

    private Activity activity;
    private DatePickerPopWin picker;

    private ResultCallback callback;

    private int initialValue;

    public DatePopupHelper(Activity activity, ResultCallback callback, int ageValue, String birthday) {
        this.activity = activity;
        this.callback = callback;
        this.initialValue = ageValue;
        picker = new DatePickerPopWin.Builder(activity, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onNewDateSelected(int year, int month, int day, String dateStr) {
                if (DatePopupHelper.this.callback != null) {
                    String constellation = ConstellationUtil.getConstellation(month, day);
                    DatePopupHelper.this.callback.onResult(dateStr + "-" + constellation);
                }
            }
        })
                .viewTextSize(16)
                .minYear(1917)
                .maxYear(2007)
                .dateChose(birthday)
                .setcount(ageValue)
                .build();
    }

    public void show() {
        if (picker != null && activity != null) {
            picker.showPopWin(activity);
        }
    }

    public void dismiss() {
        picker.dismiss();
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        picker.setOnDismissListener(listener);
    }
}
