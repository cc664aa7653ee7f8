/*
 * Callback that reports a clicked item's position together with its view.
 */
package com.tormedor.guesssong.callback;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(int position,View v);
}
