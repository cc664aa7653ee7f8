/*
 * Shows one uploaded video: bind keeps the bean, loads its cover and maps its platform status to a
 * review label; a tap on the cover only, not the whole row, hands that bean and the tapped view to
 * the listener.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.utils.image.ImageUtils;

public class UploadedVideoHolder extends RecyclerView.ViewHolder {
    private UploadedVideoClickListener clickListener = null;
    private MyUploadedVideoBean.DatabodyBean video;

    private TextView statusText;//审核状态
    private ImageView coverImage;

    public UploadedVideoHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.video_cover);
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap is ignored; the bean passed is whatever bind last
                // stored, possibly null.
                if (clickListener != null) {
                    clickListener.onItemClick(video, view);
                }

            }
        });
        statusText = itemView.findViewById(R.id.shenhe_status);
    }

    public void setClickListener(UploadedVideoClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void bind(MyUploadedVideoBean.DatabodyBean videoBean) {
        video = videoBean;
        // A null bean is still stored, but the cover and label keep their previous contents.
        if (videoBean != null) {
            ImageUtils.displayImage(CBApp.getAppContext(), videoBean.getVideoCoverUrl(), coverImage);
            // Status 2 shows the in-library label, 1 the rejected label, and any other value, such
            // as 0, the under-review label.
            if (videoBean.getPlatformStatus() == 2) {
                statusText.setText("已入库");
            } else if (videoBean.getPlatformStatus() == 1) {
                statusText.setText("审核未通过");
            } else {
                statusText.setText("审核中");
            }
        }
    }

    public interface UploadedVideoClickListener {
        void onItemClick(MyUploadedVideoBean.DatabodyBean video, View view);
    }
}
