/*
 * Keeps two entry lists that the screen replaces through the expand and collapse methods. Each
 * replacement redraws the ListView and replays its layout animation. getItem maps a row position
 * onto those lists, returning null for headers. onItemClicked and getView both rely on that null
 * to tell headers from entries. The picked entry is handed to UserUtils before the dismiss
 * listener fires.
 */
package com.tormedor.main.circlelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.CircleListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.utils.image.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the curved list: the "who sings" header, its entries while expanded, the friends header,
 * then its entries while expanded. Each row is a MatrixView; a tap on its empty area, or picking an
 * entry, fires the dismiss listener.
 */
public class CircleListAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    /**
     * screenWidth and widthPixels are passed unchanged to every row's setup, together with the
     * current row count.
     */
    private final int screenWidth;
    private final int widthPixels;
    private final List<CircleListBean> whoSings = new ArrayList<>();
    private final List<CircleListBean> friends = new ArrayList<>();
    /**
     * Given to each row in getView, so rows bound before setDismissListener keep the old value
     * until they are bound again.
     */
    private EmptyAreaListener dismissListener;

    public CircleListAdapter(Context context, ListView listView, int screenWidth, int widthPixels) {
        this.context = context;
        this.listView = listView;
        this.screenWidth = screenWidth;
        this.widthPixels = widthPixels;
    }

    public void setDismissListener(EmptyAreaListener listener) {
        this.dismissListener = listener;
    }

    public void expandWhoSingsList(List<CircleListBean> list) {
        show(whoSings, list);
    }

    public void collapseWhoSingsList() {
        show(whoSings, null);
    }

    public void expandFriendList(List<CircleListBean> list) {
        show(friends, list);
    }

    public void collapseFriendList() {
        show(friends, null);
    }

    private void show(List<CircleListBean> rows, List<CircleListBean> list) {
        // Clearing first means a collapse (null) or an empty list leaves the section showing only
        // its header.
        rows.clear();
        if (list != null) rows.addAll(list);
        notifyDataSetChanged();
        // scheduleLayoutAnimation replays the ListView's layout animation on its next layout, so
        // rows animate in after each change.
        listView.scheduleLayoutAnimation();
    }

    /** Keeps the tapped entry as the picked user and closes the list; headers are ignored. */
    public void onItemClicked(int position) {
        CircleListBean bean = getItem(position);
        // Headers map to null in getItem, so a header tap changes nothing.
        if (bean == null) return;
        UserUtils.setCircleListBean(context, bean);
        if (dismissListener != null) dismissListener.onClick();
    }

    @Override
    public int getCount() {
        // The 2 counts the two header rows, which are present even when both lists are empty.
        return 2 + whoSings.size() + friends.size();
    }

    @Override
    public CircleListBean getItem(int position) {
        // Example with 3 who-sings entries and 2 friends: position 0 gives i = -5, so null (first
        // header). Positions 1 to 3 give whoSings 0 to 2. Position 4 gives i = -1, so null
        // (friends header). Positions 5 and 6 give friends 0 and 1.
        if (position > 0 && position <= whoSings.size()) return whoSings.get(position - 1);
        int i = position - whoSings.size() - 2;
        return i >= 0 && i < friends.size() ? friends.get(i) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatrixView row = (MatrixView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_circle_list, parent, false));
        // Recycled rows are set up again on every bind, so a row always sees the count after the
        // latest expand or collapse.
        row.setup(getCount(), widthPixels, screenWidth);
        row.setOnEmptyAreaClickListener(dismissListener);
        ImageView icon = (ImageView) row.findViewById(R.id.civ_icon);
        TextView name = (TextView) row.findViewById(R.id.tv_title);
        CircleListBean bean = getItem(position);
        row.setHeadShowing(bean != null);
        icon.setVisibility(bean != null ? View.VISIBLE : View.GONE);
        if (bean != null) {
            ImageUtils.displayImage(context, bean.getAvatarUrl(), icon);
            name.setText(bean.getName());
        } else {
            // Of the two null positions, only position 0 gets the who-sings title; the friends
            // header gets the friends title.
            name.setText(position == 0 ? R.string.hail_who_sings : R.string.hail_friends);
        }
        return row;
    }
}
