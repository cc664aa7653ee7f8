/*
 * Binds UgcLrcActivity's annotated fields to views from the given root and wires the back and
 * record views to its onViewClicked handler. Each lookup is required, so a missing id or wrong
 * view type fails at bind time. Click listeners are debounced. unbind clears every field and
 * listener and can run once only.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;
import com.tormedor.guesssong.lrc.LrcView;

public class UgcLrcActivity_ViewBinding<T extends UgcLrcActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the click listeners set in the constructor.
     */
    private View backView;
    private View recordView;

    @UiThread
    public UgcLrcActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mLrcView = Utils.findRequiredViewAsType(source, R.id.lrcView, "field 'mLrcView'", LrcView.class);
        target.mAlbumView = Utils.findRequiredViewAsType(source, R.id.iv_album, "field 'mAlbumView'", ImageView.class);
        target.mBlurBgView = Utils.findRequiredViewAsType(source, R.id.blured_bg, "field 'mBlurBgView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.bottom_seek_progress, "field 'mProgressBar'", SeekBar.class);
        target.mCurrentTimeView = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'mCurrentTimeView'", TextView.class);
        target.mTotalTimeView = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'mTotalTimeView'", TextView.class);
        target.mStartPlayView = Utils.findRequiredViewAsType(source, R.id.play_time, "field 'mStartPlayView'", TextView.class);
        target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorView'", TextView.class);
        target.mSongNameView = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'mSongNameView'", TextView.class);
        // Bound as a plain View with no cast, because the field's type is View.
        target.mPlayLineLayout = Utils.findRequiredView(source, R.id.play_line_layout, "field 'mPlayLineLayout'");
        target.mSongTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mSongTitleView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        backView = view;
        // Both views share one handler; onViewClicked tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_start_record, "method 'onViewClicked'");
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLrcView = null;
        target.mAlbumView = null;
        target.mBlurBgView = null;
        target.mProgressBar = null;
        target.mCurrentTimeView = null;
        target.mTotalTimeView = null;
        target.mStartPlayView = null;
        target.mAuthorView = null;
        target.mSongNameView = null;
        target.mPlayLineLayout = null;
        target.mSongTitleView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        backView.setOnClickListener(null);
        backView = null;
        recordView.setOnClickListener(null);
        recordView = null;

        this.target = null;
    }
}
