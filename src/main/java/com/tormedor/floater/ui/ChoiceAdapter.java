/*
 * Backs a ListView in which each row shows an item's text beside a checkbox. A boolean array
 * parallel to the item list records which rows are ticked. Acting as the item click listener, it
 * flips the tapped row's entry and redraws. Neither the list nor the array is copied, so the
 * caller's objects change in place: clear() empties the caller's list, and getChecked() returns
 * the array being toggled.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tormedor.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener
{
    private Context context;
    private LayoutInflater inflater;
    private List<T> items = new ArrayList<>();
    private int checkBackground = 0;
    /**
     * Must be non-null and at least as long as items before rows are drawn or clicked; index i
     * belongs to items.get(i).
     */
    private boolean[] checked = null;

    public ChoiceAdapter(Context context, int checkButtonBg)
    {
        init(context, checkButtonBg);
    }

    public ChoiceAdapter(Context context, List<T> items, boolean[] checked, int checkButtonBg)
    {
        init(context, checkButtonBg);
        // A null list keeps the empty default list and the null array.
        if(items != null){
            this.items = items;
            this.checked = checked;
        }
    }

    private void init(Context context, int checkButtonBg) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.checkBackground = checkButtonBg;
    }

    /**
     * Unlike setChecked, this does not call notifyDataSetChanged, so the caller has to refresh the
     * view.
     */
    public void setData(List<T> items, boolean[] checked) {
        if(items != null){
            this.items = items;
            this.checked = checked;
        }
    }

    public void setChecked(boolean[] checked) {
        if(checked != null){
            this.checked = checked;
            notifyDataSetChanged();
        }
    }
    public boolean[] getChecked() {
        return this.checked;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public int indexOf(T object) {
        return items.indexOf(object);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder
    {
        public TextView label;
        public CheckBox checkBox;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.choice_list_item_layout, null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(R.id.textView);
            holder.checkBox = convertView.findViewById(R.id.checkBox);
            convertView.setTag(holder);

            // Applied only when a row is first inflated, because recycled rows already carry it; 0
            // keeps the checkbox's default look.
            if(checkBackground != 0)
                holder.checkBox.setButtonDrawable(checkBackground);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.checkBox.setChecked(checked[position]);

        T object = getItem(position);
        // CharSequence items are set as they are, so any styling survives; other items use
        // toString().
        if(object instanceof CharSequence){
            holder.label.setText((CharSequence) object);
        }
        else {
            holder.label.setText(object.toString());
        }

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with checked {false, true}, tapping row 0 gives {true, true}, and then the list
        // is redrawn.
        checked[position] = !checked[position];
        notifyDataSetChanged();
    }
}
