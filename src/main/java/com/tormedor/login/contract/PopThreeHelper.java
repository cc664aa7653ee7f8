/*
 * Wraps a date-picker popup. The constructor builds it for years 1917 to 2007 with a starting date
 * and count. Each picked date goes to the listener as its description, a hyphen and a
 * constellation worked out from month and day. show opens the popup on the activity, and the other
 * two methods pass on dismissal and a dismiss listener.
 */
package com.tormedor.login.contract;

import android.app.Activity;
import android.widget.PopupWindow;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.tormedor.login.loopview.ConstellationUtil;

/**
 * 个人基本信息选择辅助类
 */

public class PopThreeHelper {

    private DatePickerPopWin mPickerPopWin;

    /**
     * Stored and also passed to the builder's setcount; nothing else here reads the field.
     */
    private int count;

    private PopItemListenter mListenter;

    private Activity context;

    public PopThreeHelper(final Activity context, PopItemListenter listenter, int count, String age) {

        this.context = context;

        this.mListenter = listenter;

        this.count = count;

        mPickerPopWin = new DatePickerPopWin.Builder(context, new DatePickerPopWin.OnDatePickedListener() {

            @Override

            public void onNewDateSelected(int year, int month, int day, String dateDesc) {

                // With no listener, the picked date is dropped.
                if (null != mListenter) {
                    String con= ConstellationUtil.getConstellation(month,day);
                    // The result joins the picker's description and the constellation with a
                    // single hyphen, so the listener has to split on the last hyphen to separate
                    // them.
                    mListenter.getItem(dateDesc+"-"+con);

                }

            }

        })

                .viewTextSize(16)

                .minYear(1917)

                .maxYear(2007)

                .dateChose(age)

                .setcount(count)

                .build();

    }

    public void show() {

        // Showing needs both the popup and the activity it anchors to; if either is missing, the
        // call does nothing.
        if (null != mPickerPopWin && null != context) {

            mPickerPopWin.showPopWin(context);

        }

    }

    public void dismissPopWin() {

        // Unlike show, this does no null check and relies on the picker set in the constructor.
        mPickerPopWin.dismiss();

    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {

        mPickerPopWin.setOnDismissListener(onDismissListener);

    }

}
