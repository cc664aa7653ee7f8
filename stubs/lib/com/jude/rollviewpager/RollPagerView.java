// Stand-in for RollViewPager (com.jude:rollviewpager): a ViewPager with a hint view along the
// bottom edge and tap detection on the current page.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class RollPagerView extends RelativeLayout {
    private final ViewPager pager;
    private final GestureDetector tapDetector;
    private View hintView;
    private OnItemClickListener itemClickListener;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) ((HintView) hintView).setCurrent(position);
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (itemClickListener != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
                    itemClickListener.onItemClick(pager.getCurrentItem());
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        initHint();
    }

    public void setHintView(HintView hint) {
        if (hintView != null) removeView(hintView);
        hintView = (View) hint;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(hintView, lp);
        initHint();
    }

    private void initHint() {
        if (hintView == null || pager.getAdapter() == null) return;
        ((HintView) hintView).initView(pager.getAdapter().getCount(), Gravity.CENTER);
        ((HintView) hintView).setCurrent(pager.getCurrentItem());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return pager;
    }
}
