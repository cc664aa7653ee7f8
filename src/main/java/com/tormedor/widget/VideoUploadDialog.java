/*
 * Shows a modal upload-progress dialog with a cube-grid spinner, a title and a seek bar, which
 * callers update through the two getters. The views are looked up in onCreate, which Dialog runs
 * when the dialog is first created or shown, so both getters return null before that. The two
 * public constructors make the dialog non-cancelable, while the protected one passes the caller's
 * choice to Dialog.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.tormedor.R;
import com.xw.repo.BubbleSeekBar;

public class VideoUploadDialog extends Dialog{
    /**
     * The activity given to the constructor, used to inflate the layout in onCreate.
     */
    private Context mContext;

    public VideoUploadDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
        this.setCancelable(false);
    }

    public VideoUploadDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.setCancelable(false);

    }

    protected VideoUploadDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_videoupload, null);
        this.setContentView(view);
        mWaitSpin = (SpinKitView) view.findViewById(R.id.wait_spin);
        mNumberBar = (BubbleSeekBar) view.findViewById(R.id.number_bar);
        mTitle = (TextView) view.findViewById(R.id.wait_title);
        CubeGrid cubeGrid = new CubeGrid();
        // CubeGrid supplies the animated drawable that the spinner shows while it runs
        // indeterminately.
        mWaitSpin.setIndeterminateDrawable(cubeGrid);
        // Progress bar is display-only: swallow all touches
        mNumberBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the user cannot drag the thumb and the
                // bar moves only when code sets its progress.
                return true;
            }
        });
    }

    private SpinKitView mWaitSpin;

    private BubbleSeekBar mNumberBar;
    private TextView mTitle;

    public BubbleSeekBar getNumberBer(){
        return mNumberBar;
    }
    public TextView getTitleView() {
        return mTitle;
    }
}
