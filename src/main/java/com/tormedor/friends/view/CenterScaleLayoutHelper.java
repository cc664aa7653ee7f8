/*
 * Pages a horizontal RecyclerView card by card and scales card heights by drag progress, using the
 * same logic as CenterScaleHelper. attachTo hooks a scroll listener that accumulates dx, updates
 * the page index and rescales. It then posts initLayout and attaches a ToggleSnapHelper whose
 * snapping is off only while idle at either end. Configure the helper before attachTo; initLayout
 * reads its fields when it runs.
 */
package com.tormedor.friends.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedor.utils.DensityUtils;

public class CenterScaleLayoutHelper {

    private RecyclerView recyclerView;

    private Context context;

    private float scaleFactor = 0.9f;

    private int currentPosition;
    /**
     * Running horizontal scroll in pixels since attach; it never resets, so it matches the list
     * only if scrolling starts at offset 0.
     */
    private int scrollOffset;
    private int viewWidth;
    private int itemWidth;
    private int pageWidth;

    private int paddingDp = 15;
    private int spacingDp = 15;

    private ToggleSnapHelper snapHelper = new ToggleSnapHelper();

    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // At rest on the first or last page the snap helper adds no correction; any
                    // new scroll state re-enables it.
                    snapHelper.snapDisabled = scrollOffset == 0 ||
                            scrollOffset == offsetOfPosition(recyclerView.getAdapter().getItemCount() - 1);
                } else {
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dx;
                updateCurrentPosition();
                updateScale();
            }
        });
        initLayout();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    private void initLayout() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = recyclerView.getWidth();
                itemWidth = viewWidth - DensityUtils.dp2px(context, (paddingDp + spacingDp) * 2);
                // One page per item width; until this runs pageWidth stays 0 and the scroll
                // callbacks skip their work.
                pageWidth = itemWidth;
                recyclerView.smoothScrollToPosition(currentPosition);
                updateScale();
            }
        });
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private int offsetOfPosition(int position) {
        return pageWidth * position;
    }

    private void updateCurrentPosition() {
        if (pageWidth > 0) {
            boolean nextPage = Math.abs(scrollOffset - currentPosition * pageWidth) >= pageWidth;
            if (nextPage) {
                int lastCurrentPosition = currentPosition;
                // Integer division floors the index and can skip pages: with pageWidth 900,
                // position 0 and offset 1850, the position jumps straight to 2.
                currentPosition = scrollOffset / pageWidth;
            }
        }
    }

    private void updateScale() {
        if (pageWidth <= 0) {
            return;
        }
        // percent is the fraction of a page dragged from the current page's start, never below
        // 0.0001. With scaleFactor 0.9 and percent 0.25, the current card gets 0.975 and its
        // neighbours 0.925.
        float percent = (float) Math.max(Math.abs(scrollOffset - currentPosition * pageWidth) * 1.0 / pageWidth, 0.0001);

        // Neighbours are looked up only inside the adapter's range, and findViewByPosition returns
        // null for positions not laid out, hence the null checks.
        View lastView = currentPosition > 0 ?
                recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1) : null;
        View currentView = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View nextView = currentPosition < recyclerView.getAdapter().getItemCount() - 1 ?
                recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1) : null;

        if (lastView != null) {
            lastView.setScaleY((1 - scaleFactor) * percent + scaleFactor);
        }
        if (currentView != null) {
            currentView.setScaleY((scaleFactor - 1) * percent + 1);
        }
        if (nextView != null) {
            nextView.setScaleY((1 - scaleFactor) * percent + scaleFactor);
        }
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setPaddingDp(int paddingDp) {
        this.paddingDp = paddingDp;
    }

    public void setSpacingDp(int spacingDp) {
        this.spacingDp = spacingDp;
    }
}
