/*
 * Lists money records in the platform's two-line row: title and amount on the first line, the
 * formatted creation time on the second.
 */
package com.tormedor.guesssong.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.guesssong.bean.UserMoneyListBean;
import com.tormedor.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's money records: what each was for and its amount, with the date below.
 */
public class UserMoneyListAdapter extends RecyclerView.Adapter<UserMoneyListAdapter.Holder> {
    private List<UserMoneyListBean.InfoBean> data = new ArrayList<>();

    public void setData(List<UserMoneyListBean.InfoBean> data) {
        // The caller's list is used as is, so later changes to it need another notify to show.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        UserMoneyListBean.InfoBean item = data.get(position);
        // A title "Sign-in" with money 0.5 shows "Sign-in  0.5元"; a whole amount such as 2 prints
        // as "2.0".
        holder.title.setText(item.getTitle() + "  " + item.getMoney() + "元");
        // createTime is handed to TimeUtils with a minute-precision pattern, for example
        // 2020-01-31 08:05.
        holder.time.setText(TimeUtils.getDateToString(item.getCreateTime(), "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            // text1 and text2 are the two TextViews of simple_list_item_2.
            title = itemView.findViewById(android.R.id.text1);
            time = itemView.findViewById(android.R.id.text2);
        }
    }
}
