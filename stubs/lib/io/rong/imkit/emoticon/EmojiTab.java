// Stand-in for RongCloud IMKit 2.x: the emoji picker, a grid of emoji whose last cell deletes.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmojiTab {
    private static final int[] CODES = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F609,
            0x1F60A, 0x1F60D, 0x1F618, 0x1F61C, 0x1F62D, 0x1F631, 0x1F44D, 0x1F44F, 0x1F64F, 0x2764,
            0x1F339, 0x1F389, 0x1F3B5};
    private static final String DELETE = "\u232B";
    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    public View obtainTabPager(Context context) {
        final List<String> items = new ArrayList<>();
        for (int c : CODES) items.add(new String(Character.toChars(c)));
        items.add(DELETE);
        GridView grid = new GridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setGravity(Gravity.CENTER);
                return v;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> {
            if (listener == null) return;
            if (position == items.size() - 1) listener.onDeleteClick();
            else listener.onEmojiClick(items.get(position));
        });
        return grid;
    }
}
