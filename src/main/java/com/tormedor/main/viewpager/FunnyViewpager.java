package com.tormedor.main.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FunnyViewpager extends ViewPager {

    private static final String TAG = "FunnyViewpager";
    private TouchListener touchListener;
    private float downX = 0f, lastX = 0f;

    public FunnyViewpager(Context context) {
        super(context);
    }

    public FunnyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface TouchListener {
        boolean onTouchDown(float x);
        boolean onTouchUp(float x, float deltaX);
        boolean onTouchMove(float x, float deltaX, float deltaSliding);
        boolean shouldIntercept(MotionEvent ev);
    }

    public void setOnTouchEventListener(TouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchListener == null
                || touchListener.shouldIntercept(ev)) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                if (touchListener != null) {
                    touchListener.onTouchDown(downX);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                if (touchListener != null) {
                    touchListener.onTouchMove(moveX, moveX - downX, moveX - lastX);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                float endX = ev.getX();
                if (touchListener != null) {
                    touchListener.onTouchUp(ev.getX(), endX - downX);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
