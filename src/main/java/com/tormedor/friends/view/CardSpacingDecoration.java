/*
 * Sizes and spaces cards in a horizontal list: fitWidth narrows an item to the list width minus
 * twice (padding + spacing), and applyItemSpacing pads every item and gives outer margins only to
 * the first and last. With the 15 dp defaults at density 3, a 1080 px list yields 900 px items and
 * 90 px edge margins, leaving 90 px on each side of an edge card.
 */
package com.tormedor.friends.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.utils.DensityUtils;

public class CardSpacingDecoration {

    private int paddingDp = 15;
    private int spacingDp = 15;

    public void fitWidth(ViewGroup root, View view) {
        // The cast expects RecyclerView layout params, so the view must be an item created for a
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = root.getWidth() - DensityUtils.dp2px(view.getContext(), (paddingDp + spacingDp) * 2);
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
     * Layout params are reassigned only when a margin changes, since setLayoutParams requests a
     * new layout each time.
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
