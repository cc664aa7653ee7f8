/*
 * Holds a recycler row view as-is, with no lookups or binding.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BlankHolder extends RecyclerView.ViewHolder {
    public BlankHolder(View itemView) {
        super(itemView);
    }
}
