// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit): twelve dots in a ring that swell
// one after another.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect b, float fraction) {
        float dot = b.width() / 12f;
        for (int i = 0; i < 12; i++) {
            // The dot the loop has just reached is full size; older ones shrink away.
            float age = ((fraction * 12 - i) % 12 + 12) % 12 / 12f;
            double angle = Math.PI * 2 * i / 12;
            canvas.drawCircle(b.exactCenterX() + (float) Math.sin(angle) * (b.width() / 2f - dot),
                    b.exactCenterY() - (float) Math.cos(angle) * (b.height() / 2f - dot), dot * (1 - age), paint);
        }
    }
}
