/*
 * Shows a leaderboard with two fixed header rows followed by ranked entries. Position 0 is a radio
 * pair switching between the weekly and the all-time list. Position 1 shows the top three entries,
 * and each later position shows one entry from the fourth onward. setData stores both source lists
 * and shows the weekly one. Tapping a tab copies the chosen list into the display list through
 * setList, which also refreshes. selectedTab remembers the current tab so that rebinding the
 * header re-checks the right button.
 */
package com.tormedor.guesssong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.tormedor.R;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.bean.RankingListBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends RecyclerView.Adapter {
    /**
     * These type numbers follow position: 0 is the tab header, 1 the top-three header, anything
     * after is a ranked row.
     */
    private static final int TYPE_HEAD_CHOICE = 0;
    private static final int TYPE_HEAD_ONE_TO_THREE = 1;
    private static final int TYPE_ITEM = 2;
    /**
     * Captured from the parent in onCreateViewHolder and used for the Glide loads while binding.
     */
    private Context context;
    /**
     * weekList and allList hold the caller's lists by reference. The display field list is the
     * adapter's own copy, and every row reads from it.
     */
    private List<RankingListBean.DatabodyBean> weekList=new ArrayList<>();
    private List<RankingListBean.DatabodyBean> allList=new ArrayList<>();
    private List<RankingListBean.DatabodyBean> list=new ArrayList<>();
    /**
     * 0 while the weekly tab is active, 1 while the all-time tab is active.
     */
    private int selectedTab=0;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        context = parent.getContext();
        if (viewType == TYPE_HEAD_CHOICE) {
            View view = View.inflate(parent.getContext(), R.layout.item_ranking_list_chouse_head, null);
            holder = new HeadChoiceHolder(view);
        } else if (viewType == TYPE_HEAD_ONE_TO_THREE) {
            View view = View.inflate(parent.getContext(), R.layout.item_ranking_list_onetothree_head, null);
            holder = new HeadOneToThreeHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = View.inflate(parent.getContext(), R.layout.item_ranking_list, null);
            holder = new RankingItemHolder(view);
        }
        return holder;
    }

    /**
     * Keeps both sources and refills the display list from the weekly one. When weekList is null
     * it returns after clearing, before notifyDataSetChanged is reached.
     */
    public void setData(List<RankingListBean.DatabodyBean> weekList,List<RankingListBean.DatabodyBean> allList){
        this.weekList=weekList;
        this.allList=allList;
        if (list!=null && list.size()>0){
            list.clear();
        }
        if (weekList==null){
            return;
        }
        list.addAll(weekList);
        notifyDataSetChanged();
    }

    /**
     * Copies into the existing display list instead of keeping the argument. Clearing the display
     * list therefore never empties weekList or allList. A null argument leaves the display list
     * empty.
     */
    public void setList(List<RankingListBean.DatabodyBean> list){
        this.list.clear();
        if (list!=null){
            this.list.addAll(list);
        }
        Logger.d("排行榜"+this.list.size());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEAD_CHOICE:
                // A rebound header holder must show the tab that is actually active, so the check
                // state is restored from selectedTab.
                if (selectedTab==0){
                    ((HeadChoiceHolder)holder).weekButton.setChecked(true);
                }else {
                    ((HeadChoiceHolder)holder).allButton.setChecked(true);
                }
                ((HeadChoiceHolder)holder).weekButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on the tab already active are ignored. Otherwise the rows switch to
                        // the weekly list, the button is checked and the tab is recorded.
                        if (selectedTab!=0){
                            setList(weekList);
                            ((HeadChoiceHolder)holder).weekButton.setChecked(true);
                            selectedTab=0;
                        }
                    }
                });
                ((HeadChoiceHolder)holder).allButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same as the weekly tab, but switches to allList and records tab 1.
                        if (selectedTab!=1){
                            setList(allList);
                            ((HeadChoiceHolder)holder).allButton.setChecked(true);
                            selectedTab=1;
                        }
                    }
                });
                break;
            case TYPE_HEAD_ONE_TO_THREE:
                // Indices 0, 1 and 2 are the top three. Each amount is the total followed by the
                // current user's unit text. This row exists only when getItemCount returns at
                // least 2, which needs three or more entries.
                Glide.with(context)
                        .load(list.get(0).getAvatarUrl())
                        .transform(new RoundedCornersTransformation(context, 500, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(((HeadOneToThreeHolder) holder).headOne);
                ((HeadOneToThreeHolder) holder).nameOne.setText(list.get(0).getNickname());
                ((HeadOneToThreeHolder) holder).moneyOne.setText(list.get(0).getTotal()+ UserInfoManager.getInstance().getUserInfo().getUnit());
                Glide.with(context)
                        .load(list.get(1).getAvatarUrl())
                        .transform(new RoundedCornersTransformation(context, 500, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(((HeadOneToThreeHolder) holder).headTwo);
                ((HeadOneToThreeHolder) holder).nameTwo.setText(list.get(1).getNickname());
                ((HeadOneToThreeHolder) holder).moneyTwo.setText(list.get(1).getTotal()+UserInfoManager.getInstance().getUserInfo().getUnit());
                Glide.with(context)
                        .load(list.get(2).getAvatarUrl())
                        .transform(new RoundedCornersTransformation(context, 500, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(((HeadOneToThreeHolder) holder).headThree);
                ((HeadOneToThreeHolder) holder).nameThree.setText(list.get(2).getNickname());
                ((HeadOneToThreeHolder) holder).moneyThree.setText(list.get(2).getTotal()+ UserInfoManager.getInstance().getUserInfo().getUnit());
                break;
            // Position p shows entry p+1 with rank p+2, because position 1 already holds three
            // entries. For example, position 2 shows index 3 as rank 4.
            case TYPE_ITEM:
                ((RankingItemHolder) holder).rank.setText(position+2+"");
                ((RankingItemHolder) holder).name.setText(list.get(position+1).getNickname());
                ((RankingItemHolder) holder).money.setText(list.get(position+1).getTotal()+UserInfoManager.getInstance().getUserInfo().getUnit());
                Glide.with(context)
                        .load(list.get(position+1).getAvatarUrl())
                        .transform(new RoundedCornersTransformation(context, 500, 0, RoundedCornersTransformation.CornerType.ALL))
                        .into(((RankingItemHolder) holder).head);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD_CHOICE;
        } else if (position == 1) {
            return TYPE_HEAD_ONE_TO_THREE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Counts the header, the top-three row and one row per entry after the third, so 10 entries
     * give 9 rows. Fewer than three entries, or none, give only the tab header. The count is
     * capped at 99, so with 100 or more entries the last row shown is index 99, rank 100.
     */
    @Override
    public int getItemCount() {
        if (list.size()==0){
            return 1;
        }else {
            if (list.size()>99){
                return 99;
            }else {
                return list.size()<3 ? 1 : list.size()-1;
            }
        }
    }

    /**
     * Looks up the radio group and its weekly and all-time buttons once, when the holder is built.
     */
    public class HeadChoiceHolder extends RecyclerView.ViewHolder {
        public RadioGroup group;
        public RadioButton weekButton;
        public RadioButton allButton;

        public HeadChoiceHolder(View view) {
            super(view);
            group = (RadioGroup) view.findViewById(R.id.rg_chose);
            weekButton = (RadioButton) view.findViewById(R.id.weel_champion);
            allButton = (RadioButton) view.findViewById(R.id.all_champion);
        }
    }

    /**
     * One avatar, name and amount view for each of the top three ranks.
     */
    public class HeadOneToThreeHolder extends RecyclerView.ViewHolder {

        public ImageView headOne;
        public ImageView headTwo;
        public ImageView headThree;
        public TextView nameOne;
        public TextView nameTwo;
        public TextView nameThree;
        public TextView moneyOne;
        public TextView moneyTwo;
        public TextView moneyThree;

        public HeadOneToThreeHolder(View view) {
            super(view);
            headOne = (ImageView) view.findViewById(R.id.image_one_head);
            headTwo = (ImageView) view.findViewById(R.id.image_two_head);
            headThree = (ImageView) view.findViewById(R.id.image_three_head);
            nameOne = (TextView) view.findViewById(R.id.tv_name_one);
            nameTwo = (TextView) view.findViewById(R.id.tv_name_two);
            nameThree = (TextView) view.findViewById(R.id.tv_name_three);
            moneyOne = (TextView) view.findViewById(R.id.tv_money_one);
            moneyTwo = (TextView) view.findViewById(R.id.tv_money_two);
            moneyThree = (TextView) view.findViewById(R.id.tv_money_three);

        }
    }

    /**
     * Views for one ranked row below the top three.
     */
    public class RankingItemHolder extends RecyclerView.ViewHolder {
        public TextView rank;
        public ImageView head;
        public TextView name;
        public TextView money;

        public RankingItemHolder(View view) {
            super(view);
            rank = (TextView) view.findViewById(R.id.tv_ranking);
            head = (ImageView) view.findViewById(R.id.round_image_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            money = (TextView) view.findViewById(R.id.tv_my_money);
        }
    }

}
