/*
 * Feeds a tag cloud one inflated view per bottle entry from the list given to the constructor.
 * Each view shows the entry's name, gets one of two ball backgrounds by type, and passes taps with
 * its position to the listener set through the setter. Popularity cycles through 0 to 4 by
 * position. A listener should be set before views can be tapped, because the click handler calls
 * it directly.
 */
package com.tormedor.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.BottleListBean;
import com.tormedor.tagcloudview.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class TagTextAdapter extends TagsAdapter {
    private List<String> dataSet = new ArrayList<>();

    /**
     * The caller's list itself is kept, not a copy, so count and items follow any changes the
     * caller makes to it.
     */
    private List<BottleListBean.DatabodyBean> beanList;

    public TagTextAdapter(List<BottleListBean.DatabodyBean> beanList){
        this.beanList=beanList;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        mOnItemClickLitener = onItemClickLitener;
    }

    @Override
    public int getCount() {
        return beanList.size();
    }

    @Override
    public View getView(Context context,final int position, ViewGroup parent) {
       final View view = LayoutInflater.from(context).inflate(R.layout.tag_item_view,parent,false);

        View ball_type=view.findViewById(R.id.ball_type);

        TextView name=view.findViewById(R.id.bottle_name);

        name.setText(beanList.get(position).getSingName());

        // Type "1" gets the music ball background; any other value gets the heart background.
        if(beanList.get(position).getType().equals("1")){
            ball_type.setBackgroundResource(R.drawable.music_ball_back);
        }else {
            ball_type.setBackgroundResource(R.drawable.heart_ball_back);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The position is captured as final when the view is built, so each view reports
               // the index it was created for.
               mOnItemClickLitener.onItemViewClick(view,position);
            }
        });
        return view;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position) ;
    }

    @Override
    public int getPopularity(int position) {
        // Example: position 7 gives 7 % 5 = 2. The weight depends only on position, not on the
        // entry's data.
        return position % 5;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor) {}

    public interface OnItemClickLitener{
        void onItemViewClick(View view,int position);
    }
}
