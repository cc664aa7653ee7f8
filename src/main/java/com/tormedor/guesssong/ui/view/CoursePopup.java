/*
 * Popup built on BasePopupWindow that shows the course_popupwindow layout with no show animation,
 * no animated view and no view set to dismiss it on click.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tormedor.R;

import razerdp.basepopup.BasePopupWindow;

class CoursePopup extends BasePopupWindow {

    public CoursePopup(Context context) {
        super(context);
    }

    public CoursePopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return null;
    }

    @Override
    public View onCreatePopupView() {
        // Supplies the popup's content from the course_popupwindow layout resource.
        return createPopupById(R.layout.course_popupwindow);
    }

    @Override
    public View initAnimaView() {
        return null;
    }
}
