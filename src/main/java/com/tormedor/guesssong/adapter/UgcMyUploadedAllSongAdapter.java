/*
 * Lists the user's uploaded videos. Each row shows its cover, plus a red-packet icon and an
 * on-wall date note whose visibility depends on the platform status and on whether the bonus has
 * been taken.
 */
package com.tormedor.guesssong.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.utils.TimeUtils;
import com.tormedor.utils.image.ImageUtils;

import java.util.List;

/**
 * 我已上传视频列表
 */
public class UgcMyUploadedAllSongAdapter extends BaseQuickAdapter<MyUploadedVideoBean.DatabodyBean, BaseViewHolder> {

    public UgcMyUploadedAllSongAdapter(int layoutResId, @Nullable List<MyUploadedVideoBean.DatabodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyUploadedVideoBean.DatabodyBean item) {
        bindUploadItem(helper, item);
    }

    protected void bindUploadItem(BaseViewHolder helper, MyUploadedVideoBean.DatabodyBean item) {
        ImageUtils.displayImage(CBApp.getInstance(), item.getVideoCoverUrl(), (ImageView) helper.getView(R.id.video_cover));
        //只有审核通过且未领取红包的才需要显示红包
        if (item.getPlatformStatus() == 2 && !item.isTakeBonus()) {
            helper.setVisible(R.id.iv_red_packet, true);
        } else {
            helper.setVisible(R.id.iv_red_packet, false);
        }
        //审核通过并且已经领取过红包了那么显示上墙时间
        if (item.getPlatformStatus() == 2 && item.isTakeBonus()) {
            helper.setVisible(R.id.shenhe_status, true);
            // Audit time is formatted as month-day by TimeUtils, so the year is not shown; the
            // packet is hidden here too, matching the first check's result for this case.
            helper.setText(R.id.shenhe_status, TimeUtils.getDateToString(item.getAuditTime(), "MM-dd") +"起此视频将作为题目登场");
            helper.setVisible(R.id.iv_red_packet, false);
        } else {//除此之外都不显示上墙时间
            helper.setVisible(R.id.shenhe_status, false);
        }
        // The red packet is a child click target on every row, so its taps go to the
        // item-child-click listener whatever its visibility.
        helper.addOnClickListener(R.id.iv_red_packet);
    }
}
