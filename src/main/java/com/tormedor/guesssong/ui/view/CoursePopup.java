package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.tormedor.R;

import razerdp.basepopup.c;

/**
 * Only the layout override returns a view; every other override here returns null.
 */
class CoursePopup extends c {

    public CoursePopup(Context context) {
        super(context);
    }

    public CoursePopup(Context context, int width, int height) {
        super(context, width, height);
    }

    @Override
    protected Animation a() {
        return null;
    }

    @Override
    public View b() {
        return null;
    }

    @Override
    public View c() {
        return c(R.layout.course_popupwindow);
    }

    @Override
    public View d() {
        return null;
    }
}
