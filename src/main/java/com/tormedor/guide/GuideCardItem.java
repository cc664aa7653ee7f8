/*
 * Renders one user's profile as a swipe card with a paged photo strip, age, nickname, RP score, a
 * colour marker for sex and a constellation derived from the birthday. getView ignores oldView,
 * inflates a fresh item_imagecard layout on each call and fills it from userData. The inner
 * ImageAdapter reads the same userData lazily as the pager requests pages. ViewFinder supplies
 * unchecked typed view lookups.
 */
package com.tormedor.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.tormedor.R;
import com.tormedor.bean.UserListBean;
import com.tormedor.login.loopview.ConstellationUtil;
import com.tormedor.main.swipe.CardItem;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GuideCardItem extends CardItem {
    private static final String TAG = "GuideCardItem";
    /**
     * The profile shown on the card. getView and every pager page read it at the time they run, so
     * a replacement shows up on the next render.
     */
    public UserListBean.DatabodyBean userData;

    public GuideCardItem(Context context, UserListBean.DatabodyBean databodyBean) {
        super(context);
        userData = databodyBean;
    }

    @Override
    public View getView(View oldView, ViewGroup parentView) {
        View imageCardView = View.inflate(context, R.layout.item_imagecard, null);
        TextView mItemAges = ViewFinder.findView(imageCardView, R.id.item_aages);
        RollPagerView mRollPagerView = ViewFinder.findView(imageCardView, R.id.rollpager);
        TextView mItemName = ViewFinder.findView(imageCardView, R.id.item_name);
        TextView mItemScore = ViewFinder.findView(imageCardView, R.id.item_score);
        View mSexBackground = ViewFinder.findView(imageCardView, R.id.sex_background);
        TextView mItemConstellationText = ViewFinder.findView(imageCardView, R.id.item_constellation_text);
        // Appending "" turns the value into text, so setText takes the CharSequence overload and
        // not the resource-id overload.
        mItemAges.setText(userData.getUserinfo().getAge() + "");
        mRollPagerView.setAdapter(new ImageAdapter());
        mRollPagerView.setHintView(new ColorPointHintView(context, Color.WHITE, Color.GRAY));// 设置提示指示器
        // The cast needs the background of sex_background to be a GradientDrawable (a shape
        // drawable); any other drawable throws ClassCastException.
        GradientDrawable sexRectangle = (GradientDrawable) mSexBackground.getBackground();
        // Any value other than 0 picks the second colour.
        if (userData.getUserinfo().getSex() == 0) {// 0女 1男
            sexRectangle.setColor(context.getResources().getColor(R.color.color_woman_ff747d));
        } else {
            sexRectangle.setColor(context.getResources().getColor(R.color.color_man_4087da));
        }
        mItemName.setText(userData.getUserinfo().getNickname());
        mItemScore.setText(context.getResources().getString(R.string.RP1) + userData.getUserinfo().getRpvalue());
        Log.e("hello", "getView: "+userData.getUserinfo().getRpvalue());
        String birthday = userData.getUserinfo().getBirthday();
        // The birthday needs at least three dash-separated numeric parts, with the month second
        // and the day third. For example, "1995-07-23" gives month 7 and day 23. Fewer parts or
        // non-digit parts throw.
        String[] split = birthday.split("-");
        mItemConstellationText.setText(ConstellationUtil.getConstellation(Integer.parseInt(split[1]), Integer.parseInt(split[2])));
        return imageCardView;
    }

    /**
     * RollPagerView设置成位图适配器
     */
    private class ImageAdapter extends StaticPagerAdapter {

        @Override
        public int getCount() {
            // Each image gets one page, so an empty image list gives an empty pager.
            return userData.getUserinfo().getImages().size();
        }

        @Override
        public View getView(ViewGroup container, int position) {

            ImageView view = new ImageView(container.getContext());
            // Loads the image asynchronously into the new view with a cross-fade and corners
            // rounded by radius 5 with no margin.
            Glide.with(context)
                    .load(userData.getUserinfo().getImages().get(position).getImage())
                    .crossFade().bitmapTransform(new RoundedCornersTransformation(context, 5, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The background drawable shows behind the image until loading ends, and the layout
            // params make each page fill the pager.
            view.setBackgroundResource(R.drawable.image_bg);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }

    static class ViewHolder {
        @BindView(R.id.rollpager)
        RollPagerView rollpager;
        @BindView(R.id.parent_layout)
        RelativeLayout parentLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 得到需要进行适配的View
     */
    public static class ViewFinder {
        /**
         * The cast is unchecked, so a wrong target type fails with ClassCastException where the
         * result is assigned, not here.
         */
        public static <T> T findView(View view, int id) {
            return (T) view.findViewById(id);
        }

        /**
         * Unlike the View variant, this method is not static and needs a ViewFinder instance.
         */
        public <T> T findView(Activity activity, int id) {
            return (T) activity.findViewById(id);
        }

    }
}
