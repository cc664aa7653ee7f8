/*
 * Adapter with no tags: the count is zero, so the view, item and weight methods return null or 0,
 * and bindView does nothing.
 */
package com.tormedor.tagcloudview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class EmptyTagAdapter extends TagAdapter {

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public View createView(Context context, int position, ViewGroup parent) {
        return null;
    }

    @Override
    public void bindView(View view, int position) {

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemWeight(int position) {
        return 0;
    }
}
