/*
 * Binds related-video rows by loading each cover with rounded corners over a placeholder and
 * setting the description and author name.
 */
package com.tormedor.guesssong.adapter;

import com.bumptech.glide.Glide;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.R;
import com.tormedor.bean.NewFeedListBean;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.util.List;

public class RelateVideoAdapter extends BaseQuickAdapter<NewFeedListBean.DatabodyBean, BaseViewHolder> {

    public RelateVideoAdapter(int layoutResId, @Nullable List<NewFeedListBean.DatabodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFeedListBean.DatabodyBean item) {
       bindRelateItem(helper, item);
    }

    protected void bindRelateItem(BaseViewHolder helper, NewFeedListBean.DatabodyBean item) {
        // The corner radius is 10 with zero margin on all four corners, and the placeholder stays
        // until the load completes.
        Glide.with(mContext).load(item.getCover()).placeholder(R.mipmap.icon_plahcor_image)
                .transform(new RoundedCornersTransformation(mContext, 10, 0, RoundedCornersTransformation.CornerType.ALL)).into((ImageView) helper.getView(R.id.iv_relate_cover));
        // The text comes from des alone, with no fallback to the title as the feed cards have.
        helper.setText(R.id.tv_relate_desc, item.getDes()).setText(R.id.tv_relate_author, item.getNickname());
    }
}
