/*
 * Binds feed rows with a round avatar, a cover image and a view count; counts above 10000 are
 * shown in units of 万.
 */
package com.tormedor.guesssong.adapter;

import com.bumptech.glide.Glide;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.R;
import com.tormedor.guesssong.bean.FeedListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends BaseQuickAdapter<FeedListBean.DatabodyBean, BaseViewHolder> {
    public VideoListAdapter(int layoutResId, @Nullable List<FeedListBean.DatabodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedListBean.DatabodyBean item) {
        bindVideoItem(helper, item);
    }

    protected void bindVideoItem(BaseViewHolder helper, FeedListBean.DatabodyBean item) {
        // Placeholders show while each image loads, and dontAnimate skips Glide's fade-in when the
        // image arrives.
        Glide.with(mContext).load(item.getAvatar()).placeholder(R.mipmap.icon_plahcor_head_image).dontAnimate().into((CircleImageView) helper.getView(R.id.cv_feed_head_image));
        Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_plahcor_image).dontAnimate().into((ImageView) helper.getView(R.id.iv_video_itme_cover));
        // The check is strictly greater: 10000 shows "10000", 10001 shows "1.0万", 987654 gives
        // 98.7654 and shows "98.8万". If formatting throws, the raw count is shown.
        if (item.getCountOfPlay()>10000){
            try {
                double cc = item.getCountOfPlay()/10000.0;
                helper.setText(R.id.tv_feed_watch_count,String.format(Locale.CHINA,"%.1f",cc)+"万");
            } catch (Exception e) {
                helper.setText(R.id.tv_feed_watch_count,item.getCountOfPlay()+"");
            }
        }else {
            helper.setText(R.id.tv_feed_watch_count,item.getCountOfPlay()+"");
        }
    }
}
