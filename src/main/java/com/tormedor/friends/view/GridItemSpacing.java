/*
 * Sizes and spaces items in a horizontal strip of five per width: fitWidth sets an item to one
 * fifth of the root width minus twice (padding + spacing), and applyItemSpacing pads every item
 * and adds outer margins only at the two ends. With the 1 dp defaults at density 3, a 1080 px root
 * gives 216 - 12 = 204 px items and 6 px edge margins.
 */
package com.tormedor.friends.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.utils.DensityUtils;

public class GridItemSpacing {

    private int paddingDp = 1;
    private int spacingDp = 1;

    public void fitWidth(ViewGroup root, View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The integer division truncates first, e.g. a 1083 px root still yields 216 before the dp
        // subtraction.
        layoutParams.width = root.getWidth()/5 - DensityUtils.dp2px(view.getContext(), (paddingDp + spacingDp) * 2);
        view.setLayoutParams(layoutParams);
    }

    public void applyItemSpacing(View view, int position, int itemCount) {
        int paddingPx = DensityUtils.dp2px(view.getContext(), paddingDp);
        view.setPadding(paddingPx, 0, paddingPx, 0);

        applyMargins(view,
                position == 0 ? paddingPx + DensityUtils.dp2px(view.getContext(), spacingDp) : 0,
                0,
                position == itemCount - 1 ? paddingPx + DensityUtils.dp2px(view.getContext(), spacingDp) : 0,
                0);

    }

    /**
     * Layout params change only when a margin differs, avoiding a relayout on every rebind.
     */
    private void applyMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (layoutParams.leftMargin != left
                || layoutParams.topMargin != top
                || layoutParams.rightMargin != right
                || layoutParams.bottomMargin != bottom) {
            layoutParams.setMargins(left, top, right, bottom);
            view.setLayoutParams(layoutParams);
        }
    }

    public void setPaddingDp(int paddingDp) {
        this.paddingDp = paddingDp;
    }

    public void setSpacingDp(int spacingDp) {
        this.spacingDp = spacingDp;
    }
}
