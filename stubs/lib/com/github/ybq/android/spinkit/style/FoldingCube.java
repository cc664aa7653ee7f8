// Stand-in for Android-SpinKit (com.github.ybq:Android-SpinKit): a diamond of four squares that
// fold in one by one and then fold away.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FoldingCube extends Sprite {
    @Override
    protected void drawShape(Canvas canvas, Rect b, float fraction) {
        float half = b.width() / (2 * (float) Math.sqrt(2));
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        canvas.save();
        canvas.rotate(45, cx, cy);
        for (int i = 0; i < 4; i++) {
            // Square i shows during the quarters after it folds in, for half of the loop.
            float t = ((fraction * 8 - i) % 8 + 8) % 8;
            float shown = t < 1 ? t : t < 4 ? 1 : t < 5 ? 5 - t : 0;
            if (shown <= 0) continue;
            float x = i == 0 || i == 3 ? cx - half : cx, y = i < 2 ? cy - half : cy;
            canvas.drawRect(x, y, x + half, y + half * shown, paint);
        }
        canvas.restore();
    }
}
