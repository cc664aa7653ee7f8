package com.tormedor.main.swipe;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class CardItem {

    protected Context context;

    /**
     * Read by CardStackAdapter.isEnabled for this card's position.
     */
    public boolean enabled = true;

    /**
     * Per-card layout values returned position by position by CardStackAdapter.
     */
    public int horizontalMargin = 15;
    public int verticalMargin = 15;

    int stackGap = 8;

    /**
     * Directions (StackCardsView.SWIPE_ masks) this card may be dragged and dismissed in, and
     * whether a quick short throw dismisses it.
     */
    public int swipeDirection = StackCardsView.SWIPE_ALL;
    public int dismissDirection = StackCardsView.SWIPE_ALL;
    public boolean fastDismissAllowed = true;

    public CardItem(Context context) {
        this.context = context;
    }

    /**
     * 这里是展示数据的
     */
    public abstract View getView(View convertView, ViewGroup parent);

}
