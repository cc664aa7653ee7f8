/*
 * Groups slogan items in a list while itself being an item, and gives bounds-checked access to
 * them by index.
 */
package com.tormedor.guesssong.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 等待倒计时的 slogan
 */
public class WarmUpSloganGroup extends WarmUpSloganItem {

    public List<WarmUpSloganItem> sloganList = new ArrayList<>();

    public void addSloganItem(WarmUpSloganItem item) {
        if (item != null) {
            sloganList.add(item);
        }
    }

    public int getSize() {
        return sloganList == null ? -1 : sloganList.size();
    }

    public WarmUpSloganItem getItemOfIndex(int index) {
        // With a null list getSize is -1, so every index fails this check and null is returned;
        // with three items, index 3 also returns null.
        if (index >= 0 && index < getSize()) {
            return sloganList.get(index);
        }

        return null;
    }

}
