/*
 * Lets an implementer handle touch, key and back events, each returning a boolean result.
 */
package com.tormedor.main.fragment;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface FunnyTouchListener {
    //是否需要响应里面事件
       boolean onTouchEvent(MotionEvent event);
       boolean onKeyDown(int keyCode, KeyEvent event);
       boolean onBackClick();
}
