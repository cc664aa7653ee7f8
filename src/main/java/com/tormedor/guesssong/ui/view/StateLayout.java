/*
 * Stacks loading, error, optional empty and success views in one FrameLayout and shows one at a
 * time, since each show method hides all of them first. The loading and error views are built in
 * the constructor and start hidden. The empty view is added by setEmptyView, and the success view
 * by setSuccessView followed by attachSuccessView.
 */
package com.tormedor.guesssong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.tormedor.R;

public class StateLayout extends FrameLayout {

    private View progressView;
    private View errorView;
    private View successView;
    private View emptyView;
    private ReloadListener reloadListener;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        progressView = View.inflate(getContext(), R.layout.progressbar_layout, null);
        addView(progressView);
        errorView = View.inflate(getContext(), R.layout.network404_layout, null);
        Button clickAgain = (Button) errorView.findViewById(R.id.click_again);
        // The retry button switches to the loading view before asking the listener to reload, and
        // does nothing more when no listener is set.
        clickAgain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示加载布局
                showLoading();
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        });
        addView(errorView);
        // Nothing is visible until a show method is called.
        hideAllStates();
    }
    //attachSuccessView：先隐藏成功布局，再把它加入到布局中
    public void attachSuccessView() {
        if (successView != null) {
            successView.setVisibility(INVISIBLE);
            // Call this once, after setSuccessView; a view that already has a parent makes addView
            // throw.
            addView(successView);
        }
    }
    //showSuccessView：先隐藏全部，再显示成功布局
    public void showSuccessView() {
        hideAllStates();
        if (successView != null) {
            successView.setVisibility(VISIBLE);
        }
    }

    public void showEmptyView() {
        hideAllStates();
        // Needs setEmptyView first, since emptyView is used here without a null check.
        emptyView.setVisibility(VISIBLE);
    }

    public void showErrorView() {
        hideAllStates();
        errorView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        hideAllStates();
        progressView.setVisibility(VISIBLE);
    }

    //hideAllStates：成功布局，空布局，错误布局，进度条布局都隐藏
    public void hideAllStates() {
        progressView.setVisibility(INVISIBLE);
        errorView.setVisibility(INVISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(INVISIBLE);
        }
        if (successView != null) {
            successView.setVisibility(INVISIBLE);
        }
    }

    public interface ReloadListener {
        void onReload();
    }

    public void setOnReloadListener(ReloadListener reloadListener) {
        this.reloadListener = reloadListener;
    }

    public void setSuccessView(View successView) {
        // Only stores the view; it is not in the layout until attachSuccessView is called.
        this.successView = successView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        addView(this.emptyView);
        if (this.emptyView != null) {
            this.emptyView.setVisibility(INVISIBLE);
        }
    }
}
