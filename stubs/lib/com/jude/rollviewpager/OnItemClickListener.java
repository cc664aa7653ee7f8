// Stand-in for RollViewPager (com.jude:rollviewpager): tap on the current page.
package com.jude.rollviewpager;

public interface OnItemClickListener {
    void onItemClick(int position);
}
