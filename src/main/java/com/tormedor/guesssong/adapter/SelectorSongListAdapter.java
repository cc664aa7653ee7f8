/*
 * Shows a numbered song list where tapping a row starts or stops it. The adapter keeps three
 * pieces of state: the selected row, the row marked as playing, and a toggle flag. For each row,
 * bindSong then chooses whether to show the row number or the playing indicator with the play box
 * checked. setSelectedPosition records the tap and rebinds both the new row and the row that was
 * playing, so that only one row appears to be playing.
 */
package com.tormedor.guesssong.adapter;

import com.bumptech.glide.Glide;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.R;
import com.tormedor.guesssong.bean.UgcSongListBean;

import java.util.List;

public class SelectorSongListAdapter extends BaseQuickAdapter<UgcSongListBean.DatabodyBean, BaseViewHolder> {

    /**
     * -1 means no row; values are adapter positions.
     */
    private int selectedPosition = -1;

    private int playingPosition = -1;

    /**
     * Flips each time the already-playing row is bound as selected, so repeated taps on one row
     * alternate between playing and stopped.
     */
    private boolean toggled = false;

    public SelectorSongListAdapter(int layoutResId, @Nullable List<UgcSongListBean.DatabodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UgcSongListBean.DatabodyBean item) {
       bindSong(helper, item);
    }

    protected void bindSong(BaseViewHolder helper, UgcSongListBean.DatabodyBean item) {
        Glide.with(mContext).load(item.getImageUrl()).into((ImageView) helper.getView(R.id.song_image));
        helper.setText(R.id.song_name, item.getSingName()).setText(R.id.song_singer, item.getAuthor());
        // Positions 0–8 get a leading zero: position 0 shows "01", position 8 shows "09", position
        // 9 shows "10".
        if (helper.getPosition() < 9) {
            helper.setText(R.id.textView3, "0" + (helper.getPosition() + 1));
        } else {
            helper.setText(R.id.textView3, (helper.getPosition() + 1) + "");
        }
        if (item.isShowRedPacket()) {
            helper.setVisible(R.id.iv_red_packer_view, true);
        } else {
            helper.setVisible(R.id.iv_red_packer_view, false);
        }
        helper.addOnClickListener(R.id.song_image);

        //设置播放按钮
        if (playingPosition == helper.getPosition()) {
            helper.setVisible(R.id.textView3, true).setVisible(R.id.iv_video_is_play, false);
            helper.setChecked(R.id.cb_play_btn, false);
        }

        // Example: with nothing playing, tapping row 3 sets playingPosition to 3, leaves toggled
        // false and shows row 3 playing. A second tap finds selected equal to playing with toggled
        // false, so toggled becomes true and the row shows stopped. A third tap finds toggled
        // true, resets it and shows the row playing again.
        if (selectedPosition == helper.getPosition()) {

            if (selectedPosition == playingPosition) {
                if (toggled) {
                    toggled = false;
                    helper.setVisible(R.id.textView3, false).setVisible(R.id.iv_video_is_play, true);
                    helper.setChecked(R.id.cb_play_btn, true);
                } else {
                    toggled = true;
                    playingPosition = selectedPosition;
                    helper.setChecked(R.id.cb_play_btn, false);
                    helper.setVisible(R.id.textView3, true).setVisible(R.id.iv_video_is_play, false);
                }
            } else {
                toggled = false;
                playingPosition = selectedPosition;
                helper.setVisible(R.id.textView3, false).setVisible(R.id.iv_video_is_play, true);
                helper.setChecked(R.id.cb_play_btn, true);
            }
        } else {
            helper.setVisible(R.id.textView3, true).setVisible(R.id.iv_video_is_play, false);
            helper.setChecked(R.id.cb_play_btn, false);
        }

    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
        // Rebinding the previous playing row sends it to the not-selected branch, so it shows its
        // number again and its play box is unchecked.
        notifyItemChanged(playingPosition);
    }

    /**
     * Presetting the flag decides whether the next bind of the playing row shows it stopped
     * (false) or playing (true).
     */
    public void setToggled(boolean toggled) {
        this.toggled = toggled;
    }
}
