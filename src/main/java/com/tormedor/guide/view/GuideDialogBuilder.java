package com.tormedor.guide.view;

import android.view.View;

/**
 * Builds a GuideDialog: a dimmed mask over a container that leaves the target view lit.
 */
public class GuideDialogBuilder {
    private final Configuration config = new Configuration();
    private int containerViewId;
    private boolean targetTouchable = true;
    private boolean outsideTouchable = true;
    private GuideDialogListener listener;
    private GuideDialogStyle style;

    public interface GuideDialogListener {
        void onShown();

        void onDismiss();
    }

    public GuideDialogBuilder setTargetView(View view) {
        config.targetView = view;
        return this;
    }

    /** The view group the mask covers; 0 covers the whole window. */
    public GuideDialogBuilder setContainerViewId(int id) {
        containerViewId = id;
        return this;
    }

    /** Mask opacity, 0 (clear) to 255. */
    public GuideDialogBuilder setAlpha(int alpha) {
        config.maskAlpha = alpha;
        return this;
    }

    /** Whether a touch on the target reaches it through the mask. */
    public GuideDialogBuilder setTargetTouchable(boolean touchable) {
        targetTouchable = touchable;
        return this;
    }

    /** Whether a touch outside the target reaches the views under the mask. */
    public GuideDialogBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    public void setListener(GuideDialogListener listener) {
        this.listener = listener;
    }

    public void setStyle(GuideDialogStyle style) {
        this.style = style;
    }

    public GuideDialog create() {
        return new GuideDialog(config, containerViewId, targetTouchable, outsideTouchable, style, listener);
    }
}
