/*
 * Multiple-choice popup: fills the base popup's list with a checkbox adapter over the given items
 * and flags, so each tap toggles a row.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.view.View;

import com.tormedor.R;
import com.tormedor.utils.image.ListViewUtils;

import java.util.List;

public class MultiChoiceDialog extends ChoicePopup
{
    private ChoiceAdapter<String> adapter;

    public MultiChoiceDialog(Context context, View anchor, List<String> items, boolean[] checked)
    {
        super(context, anchor,items);
        initList(checked);
    }

    protected void initList(boolean[] checked)
    {
        adapter = new ChoiceAdapter<>(context, items, checked, R.drawable.selector_checkbox1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        ListViewUtils.setupListView(listView);
    }

    /**
     * Returns the adapter's array, which is the one passed to the constructor when items was
     * non-null, now holding the toggled state.
     */
    public boolean[] getChecked(){
        return adapter.getChecked();
    }
}
