// Stand-in for SmallBang (xyz.hanks:smallbang-library): a frame around a like icon; likeAnimation
// draws a bursting ring, then coloured dots flying out while the icon pops back in.
package xyz.hanks.library.bang;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class SmallBangView extends FrameLayout {
    private static final int[] COLORS = {0xFFFFC107, 0xFFFF5722, 0xFFE91E63, 0xFF9C27B0, 0xFF2196F3, 0xFF4CAF50};
    private static final int DOTS = 12;
    private static final float RING_END = 0.3f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OvershootInterpolator pop = new OvershootInterpolator(3f);
    /** Animation progress 0..1; 1 means no burst is drawn. */
    private float progress = 1f;

    public SmallBangView(Context context) {
        this(context, null);
    }

    public SmallBangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void likeAnimation(AnimatorListenerAdapter listener) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f).setDuration(700);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                progress = a.getAnimatedFraction();
                float scale = progress < RING_END ? 0f : pop.getInterpolation((progress - RING_END) / (1 - RING_END));
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setScaleX(scale);
                    getChildAt(i).setScaleY(scale);
                }
                invalidate();
            }
        });
        if (listener != null) anim.addListener(listener);
        anim.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (progress < 1f) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            if (progress < RING_END) {
                float f = progress / RING_END;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(COLORS[2]);
                paint.setStrokeWidth(r * (1 - f) + 1);
                canvas.drawCircle(cx, cy, r * f * 0.8f, paint);
            } else {
                float f = (progress - RING_END) / (1 - RING_END);
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < DOTS; i++) {
                    double angle = 2 * Math.PI * i / DOTS;
                    float d = r * (0.5f + 0.4f * f);
                    paint.setColor(COLORS[i % COLORS.length]);
                    canvas.drawCircle(cx + (float) (d * Math.cos(angle)), cy + (float) (d * Math.sin(angle)), r * 0.1f * (1 - f), paint);
                }
            }
        }
        super.dispatchDraw(canvas);
    }
}
