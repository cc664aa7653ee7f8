// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an item touch listener that
// turns a tap on a row of a BaseQuickAdapter into a row click, or into a child click when the tap
// lands on a view the holder registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private float downX, downY;

    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(e.getX() - downX, e.getY() - downY) < ViewConfiguration.get(rv.getContext()).getScaledTouchSlop()) {
            View row = rv.findChildViewUnder(e.getX(), e.getY());
            if (row == null || !(rv.getAdapter() instanceof BaseQuickAdapter)) return false;
            BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
            RecyclerView.ViewHolder holder = rv.getChildViewHolder(row);
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return false;
            if (holder instanceof BaseViewHolder) {
                for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                    View child = row.findViewById(id);
                    if (child != null && child.isShown() && hits(child, rv, e.getX(), e.getY())) {
                        onItemChildClick(adapter, child, position);
                        return false;
                    }
                }
            }
            onItemClick(adapter, row, position);
        }
        return false;
    }

    /** Whether (x, y), in the RecyclerView's coordinates, falls inside view. */
    private static boolean hits(View view, RecyclerView rv, float x, float y) {
        for (View v = view; v != rv; v = (View) v.getParent()) {
            x -= v.getX() - ((View) v.getParent()).getScrollX();
            y -= v.getY() - ((View) v.getParent()).getScrollY();
        }
        return x >= 0 && y >= 0 && x < view.getWidth() && y < view.getHeight();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
