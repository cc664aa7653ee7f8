/*
 * Renders a mixed feed list, choosing each row's layout from the item's type value. Binding fills
 * the card fields shared by both types (author, view and like counts, description, duration, like
 * icon, avatar, click targets), then loads the cover. Type 1 gets a single rounded cover, while
 * type 2 gets a blurred, rounded backdrop plus an unaltered real cover.
 */
package com.tormedor.guesssong.adapter;

import com.bumptech.glide.Glide;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.R;
import com.tormedor.bean.NewFeedListBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import java.util.List;
import java.util.Locale;

public class NewFeedListAdapter extends BaseMultiItemQuickAdapter<NewFeedListBean.DatabodyBean, BaseViewHolder> {
    public NewFeedListAdapter(List<NewFeedListBean.DatabodyBean> data) {
        super(data);
        // Every item type needs a registered layout; types 99 and 2 share one card layout and type
        // 1 uses the other.
        addItemType(99, R.layout.layout_feed_card_item1);
        addItemType(2, R.layout.layout_feed_card_item1);
        addItemType(1, R.layout.layout_feed_card_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, NewFeedListBean.DatabodyBean item) {
        bindNewFeedItem(helper, item);
    }

    protected void bindNewFeedItem(BaseViewHolder helper, NewFeedListBean.DatabodyBean item) {
        // Only types 1 and 2 match a case, so a row of any other type, 99 included, has its layout
        // inflated but no fields set here.
        switch (helper.getItemViewType()) {
            case 1: {
                fillFeedCard(helper, item);
                // The cover is cut with a 6-pixel corner radius and zero margin on all four
                // corners, and the placeholder shows until the image loads.
                Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_plahcor_image).bitmapTransform(new RoundedCornersTransformation(mContext, 6, 0, RoundedCornersTransformation.CornerType.ALL)).into((ImageView) helper.getView(R.id.iv_video_cover));
                break;
            }
            case 2: {
                fillFeedCard(helper, item);
                // The same cover is loaded twice: blurred (radius 15, sampling 15) and rounded to
                // 10 as a backdrop in iv_video_cover, then unaltered into iv_video_real_cover.
                Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_plahcor_image)
                        .bitmapTransform(new BlurTransformation(mContext, 15, 15),new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL))
                        .dontAnimate().into((ImageView) helper.getView(R.id.iv_video_cover));
                Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_plahcor_image).dontAnimate().into((ImageView) helper.getView(R.id.iv_video_real_cover));
            }
        }
    }

    private void fillFeedCard(BaseViewHolder helper, NewFeedListBean.DatabodyBean item) {
        //昵称
        helper.setText(R.id.tv_video_author_name,item.getNickname());
        //浏览量
        if (item.getCountOfPlay()>10000){
            try {
                double cc = item.getCountOfPlay()/10000.0;
                helper.setText(R.id.tv_list_watch_count,String.format(Locale.CHINA,"%.1f",cc)+"万次观看");
            } catch (Exception e) {
                helper.setText(R.id.tv_list_watch_count,item.getCountOfPlay()+"次观看");
            }
        }else {
            helper.setText(R.id.tv_list_watch_count,item.getCountOfPlay()+"次观看");
        }
        //点赞数
        if (item.getCountOfFavor()>10000){
            try {
                double dd = item.getCountOfFavor()/10000.0;
                helper.setText(R.id.tv_favor_counts,String.format(Locale.CHINA,"%.1f",dd)+"万");
            } catch (Exception e) {
                helper.setText(R.id.tv_favor_counts,item.getCountOfFavor()+"");
            }
        }else {
            helper.setText(R.id.tv_favor_counts,item.getCountOfFavor()+"");
        }

        //对于视频文字介绍的设置
        if (!TextUtils.isEmpty(item.getDes())){
            helper.setVisible(R.id.tv_video_desc,true);
            helper.setText(R.id.tv_video_desc,item.getDes());
        }else if (!TextUtils.isEmpty(item.getTitle())){
            helper.setVisible(R.id.tv_video_desc,true);
            helper.setText(R.id.tv_video_desc,item.getTitle());
        }else {
            helper.setVisible(R.id.tv_video_desc,false);
        }
        //视频播放时长
        int min = item.getDuration()/60;
        int sed = item.getDuration()%60;
        if (min>=1){
            if (min>=10){
                if (sed>9){
                    helper.setText(R.id.tv_video_time,min+":"+sed);
                }else {
                    helper.setText(R.id.tv_video_time,min+":0"+sed);
                }
            }else {
                if (sed>9){
                    helper.setText(R.id.tv_video_time,"0"+min+":"+sed);
                }else {
                    helper.setText(R.id.tv_video_time,"0"+min+":0"+sed);
                }
            }
        }else {
            if (sed>9){
                helper.setText(R.id.tv_video_time,"00:"+sed);
            }else {
                helper.setText(R.id.tv_video_time,"00:0"+sed);
            }
        }
        //是否喜欢过
        switch (item.getFavored()){
            case 0:
                helper.setImageResource(R.id.iv_user_like_video,R.mipmap.icon_feed_un_like);
                break;
            case 1:
                helper.setImageResource(R.id.iv_user_like_video,R.mipmap.icon_feed_like);
                break;
        }
        //头像
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.icon_plahcor_head_image).dontAnimate().into((CircleImageView) helper.getView(R.id.cv_video_author_head));
        //添加点赞或者分享的点击事件
        helper.addOnClickListener(R.id.ll_layout_favor_click).addOnClickListener(R.id.iv_feed_share_button);
    }
}
