package com.tormedor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, from the height the window's content loses.
 */
public class SoftKeyboardUtils {

    public interface KeyboardListener {
        void keyboardShow(int keyboardHeight);

        void keyboardHide(int keyboardHeight);
    }

    public static void setListener(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int keyboardHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int covered = root.getHeight() - r.bottom;
                // Less than a sixth of the window covered counts as no keyboard (e.g. a navigation bar).
                int height = covered > root.getHeight() / 6 ? covered : 0;
                if (height == keyboardHeight) return;
                keyboardHeight = height;
                if (height > 0) listener.keyboardShow(height);
                else listener.keyboardHide(height);
            }
        });
    }
}
