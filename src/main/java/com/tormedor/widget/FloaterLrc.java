package com.tormedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tormedor.utils.DensityUtils;

/**
 * Lyrics preview of a bottle's song: every line shows in the colour of the part it belongs to
 * (unless viewing a wish), a vertical drag moves through the lines, and a tap offers the centred
 * line's time to the play listener.
 */
public class FloaterLrc extends LrcView {
    private final int stepHeight;
    private final int touchSlop;
    private PlayClickListener playClickListener;
    private float downY, lastY;

    public interface PlayClickListener {
        boolean onPlayClick(long time);
    }

    public FloaterLrc(Context context) {
        this(context, null);
    }

    public FloaterLrc(Context context, AttributeSet attrs) {
        super(context, attrs);
        stepHeight = DensityUtils.dp2px(context, 32);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        colourAllLines = true;
    }

    /**
     * The switch points of the parts, in seconds.
     */
    public void setData(String[] chorusTimes) {
        setChorusTimes(true, chorusTimes);
    }

    public void setIsSeeWish(boolean seeWish) {
        colourAllLines = !seeWish;
        postInvalidate();
    }

    public void setOnPlayClickListener(PlayClickListener listener) {
        playClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int steps = (int) ((lastY - event.getY()) / stepHeight);
                if (steps != 0) {
                    lastY -= steps * stepHeight;
                    updateTime(lineTime(getTime(), steps));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop && playClickListener != null) {
                    playClickListener.onPlayClick(getTime());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
