/*
 * Builds every row from the adapter, measures it with no size limit and writes the summed height
 * into the list's layout params; the height is worked out once, so it must run after the adapter
 * is set and again after the data changes.
 */
package com.tormedor.utils.image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Gives a ListView the height of all its rows, for a list inside a wrap-content container.
 */
public class ListViewUtils {
    public static void setupListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Without an adapter the layout params are left untouched.
        if (adapter == null) {
            return;
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No convertView is passed, so each position gets a fresh row view just for measuring.
            View row = adapter.getView(i, null, listView);
            row.measure(unspecified, unspecified);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers only sit between rows: 3 rows of 40 px with a 2 px divider give 120 + 2 * 2 =
        // 124 px, and an empty adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
