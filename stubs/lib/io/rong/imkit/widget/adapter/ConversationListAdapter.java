// Stand-in for RongCloud IMKit 2.x: lists conversations, one row each with its title (or the
// target id when it has none).
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    private List<Conversation> items = new ArrayList<>();

    public ConversationListAdapter(Context context) {
    }

    public void setConversations(List<Conversation> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Conversation getItem(int position) {
        // Items are plain Conversation objects in this stub, while IMKit's adapter holds
        // UIConversation items that also carry the portrait, latest message and unread count.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        Conversation c = items.get(position);
        v.setText(TextUtils.isEmpty(c.getConversationTitle()) ? c.getTargetId() : c.getConversationTitle());
        return v;
    }
}
