/*
 * Adapter for StackCardsView backed by a lazily created list of CardItem objects. Each
 * per-position query (view, margins, gap, enabled flag, swipe and dismiss directions, fast
 * dismiss) is answered from that item's fields. Before building an ImageCardItem's view, it hands
 * over the image listener so the card can report its images. Changes to the list notify the stack
 * view.
 */
package com.tormedor.main.swipe;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackAdapter extends StackCardsView.Adapter {
    private List<CardItem> items;

    private ImageCardItem.OnImageChangeListener listener;

    /**
     * Null or empty input is ignored; otherwise items are appended and the whole stack is
     * refreshed.
     */
    public void addItems(List<CardItem> items) {
        if (items == null) {
            return;
        }
        int size = items.size();
        if (size == 0) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>(size);
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Needs a list already created by addItems and a valid index; only the removed position is
     * reported to the stack.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 这里是由list数据决定的
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 这里返回itemView
     */
    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // The listener is set before the card's getView so the card can report its first image
        // while its view is built. Without a listener, the card reports nothing.
        if (listener != null && items.get(position) instanceof ImageCardItem) {  // 证明这是一个ImageCardItem
            ((ImageCardItem) items.get(position)).setImageListener(listener);
        }
        return items.get(position).getView(contentView, parent);
    }

    public void setImageListener(ImageCardItem.OnImageChangeListener listener) {
        this.listener = listener;
    }


    @Override
    public int getHorizontalMargin(int position) {
        return items.get(position).horizontalMargin;
    }

    @Override
    public int getVerticalMargin(int position) {
        return items.get(position).verticalMargin;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).enabled;
    }

    @Override
    public int getStackGap(int position) {
        return items.get(position).stackGap;
    }

    @Override
    public int getSwipeDirection(int position) {
        return items.get(position).swipeDirection;
    }

    @Override
    public int getDismissDirection(int position) {
        return items.get(position).dismissDirection;
    }

    @Override
    public boolean isFastDismissAllowed(int position) {
        return items.get(position).fastDismissAllowed;
    }

    /**
     * Treats the first item as an ImageCardItem. Returns an empty string when the list is null or
     * empty or when that user has no images.
     */
    public String getFirstImageUrl() {
        if ((items != null) && (items.size() > 0)) {
            ImageCardItem imageCardItem = (ImageCardItem) items.get(0);
            if (imageCardItem != null && imageCardItem.userData.getUserinfo().getImages() != null
                    && !imageCardItem.userData.getUserinfo().getImages().isEmpty()) {
                return imageCardItem.userData.getUserinfo().getImages().get(0).getImage();
            }
        }
        return "";
    }
}
