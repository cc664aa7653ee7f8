/*
 * Lists friend applications, one row per entry, all with the same layout and holder type. The list
 * is sorted by apply time, oldest first, whenever it is set or extended. removeApply and
 * updateApply match entries by apply message and change the list in place. Each mutator returns
 * whether the list changed, and none of them notifies the RecyclerView, so the caller must do
 * that. Holders receive the ApplyActionListener held at the moment they are created, so
 * setListener should run before rows are built.
 */
package com.tormedor.friends.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.friends.apply.FriendApplyViewHolder;
import com.tormedor.friends.apply.NormalFriendApplyViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewFriendApplyAdapter extends RecyclerView.Adapter {

    private static final String TAG = "NewFriendApplyAdapter";

    /**
     * The only view type, because getItemViewType returns it for every position;
     * inflateViewHolder's default branch is therefore not reached through RecyclerView.
     */
    private static final int TYPE_APPLY = 11;

    private ApplyCallback callback;

    public interface ApplyCallback  {
        void onApplyClick(NewFriendApplyModel model);
    }

    private List<NewFriendApplyModel> applies = new ArrayList<>();

    private FriendApplyViewHolder.ApplyActionListener listener;

    public void setListener(FriendApplyViewHolder.ApplyActionListener listener) {
        this.listener = listener;
    }

    public void setCallback(ApplyCallback callback) {
        this.callback = callback;
    }

    /**
     * Keeps the caller's list and sorts it in place.
     */
    public void setApplies(List<NewFriendApplyModel> applies) {
        this.applies = applies;
        sortApplies();
    }

    public boolean removeApply(NewFriendApplyModel model) {

        boolean dataChanged = false;

        if (model != null) {
            int i = 0;
            // i advances only when nothing is removed, because a removal shifts the next entry
            // into slot i. Every entry with an equal apply message is removed; for example, [A, B,
            // A] with A leaves [B].
            while (i < applies.size()) {
                NewFriendApplyModel applyModel = this.applies.get(i);
                if (applyModel == null) {
                    i ++;
                    continue;
                }
                else if (applyModel.getApplyMessage().equals(model.getApplyMessage())) {
                    applies.remove(i);
                    dataChanged = true;
                }
                else {
                  i ++;
                }
            }
        }
        return dataChanged;
    }

    public boolean updateApply(NewFriendApplyModel model) {

        boolean dataChanged = false;


        if (model != null) {

            for (int i = 0; i < applies.size(); i ++) {
                NewFriendApplyModel apply = applies.get(i);

                if (apply == null) {
                    continue;
                }
                else if (apply.getApplyMessage().equals(model.getApplyMessage())) {
                    applies.set(i, model);
                    dataChanged = true;
                }
            }

        }

        return dataChanged;
    }

    public boolean addApplies(List<NewFriendApplyModel> applies) {

        boolean dataChanged = false;
        if (applies != null && !applies.isEmpty()) {
            // Creates a list if none is held, then appends and sorts again, so new entries land in
            // apply-time order.
            if (this.applies == null) {
                this.applies = new ArrayList<NewFriendApplyModel>();
            }

            this.applies.addAll(applies);

            sortApplies();

            dataChanged = true;

        }

        return dataChanged;

    }

    public void sortApplies() {

        if (this.applies != null && !this.applies.isEmpty()) {

            // Collections.sort is stable, so entries with equal apply times keep their earlier
            // relative order.
            Collections.sort(this.applies,new Comparator<NewFriendApplyModel>(){
                    public int compare(NewFriendApplyModel lhs,
                                       NewFriendApplyModel rhs) {
                        return compareApplies(lhs, rhs);
                    }

                }
            );

        }

    }

    private int compareApplies(NewFriendApplyModel model1, NewFriendApplyModel model2) {
        int ret = 0;
        // The same reference short-cuts to 0. Times are compared rather than subtracted, so the
        // result is always -1, 0 or 1 and cannot overflow.
        if (model1 != model2) {
            long time1 = model1.getApplyTime();
            long time2 = model2.getApplyTime();
            if (time1 == time2) {
                ret = 0;
            }
            else if (time1 < time2) {
                ret = -1;
            }
            else {
                ret = 1;
            }
        }
        return ret;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((FriendApplyViewHolder) viewHolder, i);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_APPLY;
    }

    @Override
    public int getItemCount() {
        return applies.size();
    }


    public FriendApplyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case TYPE_APPLY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_new_friend_apply, parent, false);
               return  new NormalFriendApplyViewHolder(view,listener);
            default:
                Log.d(TAG,"onCreateViewHolder unknown viewType : "+viewType);
        }
        return null;
    }

    public void bindViewHolder(FriendApplyViewHolder holder, int i) {
        if (holder != null) {
            // The position maps straight to applies, since this list has no header rows.
            holder.bind(applies.get(i));
        }
    }


    }
