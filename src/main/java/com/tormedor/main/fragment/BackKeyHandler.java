/*
 * Declares touch, back-press and key-down callbacks, each returning a boolean.
 */
package com.tormedor.main.fragment;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface BackKeyHandler
{
	boolean onTouchEvent(MotionEvent ev);
	boolean onBackPressed();
	boolean onKeyDown(int keyCode, KeyEvent event);
}
