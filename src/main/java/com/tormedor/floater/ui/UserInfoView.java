/*
 * Compound view that shows a user's profile card: name, age, song, distance, gender icon, activity
 * status, city and a circle-cropped avatar. Every constructor ends in the three-argument one,
 * which inflates the layout into this view and looks up the child views once. setUserBottleDetail
 * then copies one BottleDetailInfoBean's fields into those views.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;
import com.tormedor.bean.BottleDetailInfoBean;

public class UserInfoView extends LinearLayout{
    private TextView nameView;
    private ImageView sexImage;
    private TextView ageView;
    private TextView songView;
    private TextView distanceView;
    private TextView statusView;
    private TextView positionView;
    private ImageView headImage;
    private ImageView addressView;
    private Context context;

    public UserInfoView(Context context){
        this(context, null);
        this.context = context;
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public UserInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.user_information_layout,this,true);
        nameView = view.findViewById(R.id.user_name);
        sexImage = view.findViewById(R.id.user_sex_image);
        ageView = view.findViewById(R.id.user_age);
        distanceView = view.findViewById(R.id.user_distance);
        statusView = view.findViewById(R.id.active_status);
        positionView = view.findViewById(R.id.user_position);
        headImage = view.findViewById(R.id.user_head);
        addressView = view.findViewById(R.id.address_view);
        songView = view.findViewById(R.id.song_name);
    }

    public void setUserBottleDetail(BottleDetailInfoBean bean){
        nameView.setText(bean.getDatabody().getNickname());
        // The age is concatenated into a String, because setText with an int would be read as a
        // resource id.
        ageView.setText(bean.getDatabody().getAge() + "");
        songView.setText(bean.getDatabody().getSingName());
        // The distance string is parsed as a double and truncated to whole meters; a null or
        // non-numeric value throws here.
        distanceView.setText(formatDistance((int) Double.parseDouble(bean.getDatabody().getDistance())));
        String gender = bean.getDatabody().getSex();
        addressView.setVisibility(VISIBLE);
        // Only "1" picks the male icon; any other value, null included, shows the female one.
        if(TextUtils.equals(gender,"1")){
            sexImage.setBackgroundResource(R.mipmap.male_selected);
        }
        else {
            sexImage.setBackgroundResource(R.mipmap.female_selected);
        }
        statusView.setText(bean.getDatabody().getActiveText());
        positionView.setText(bean.getDatabody().getCity());
        // Glide loads the avatar asynchronously and crops it to a circle before placing it in
        // headImage.
        Glide.with(context).load(bean.getDatabody().getAvatarUrl()).bitmapTransform(new jp.wasabeef.glide.transformations.CropCircleTransformation(context)).into(headImage);
    }

    public String formatDistance(int distance){
        // Examples: 999 gives "999m"; 1500 becomes 1.5 and is truncated to "1km"; negative values
        // also take the meter branch.
        if(distance < 1000){
            return distance + "m";
        }
        else {
            return ((int)(distance * 0.001)) + "km";
        }
    }
}
