/*
 * LinearSnapHelper that can be switched off through the public snapDisabled flag; while it is set,
 * the snap distance is zero on both axes, so no corrective scroll runs.
 */
package com.tormedor.friends.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ToggleSnapHelper extends LinearSnapHelper {

    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        return snapDisabled ? new int[]{0, 0} : super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
