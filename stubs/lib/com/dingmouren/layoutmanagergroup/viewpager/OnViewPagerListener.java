// Stand-in for LayoutManagerGroup (com.github.DingMouRen): page events of ViewPagerLayoutManager.
package com.dingmouren.layoutmanagergroup.viewpager;

public interface OnViewPagerListener {
    /** The first layout with pages in it has finished. */
    void onInitComplete();

    /** A page left the screen; isNext is true when the list was moving towards later pages. */
    void onPageRelease(boolean isNext, int position);

    /** The list settled on a page; isBottom is true for the last page. */
    void onPageSelected(int position, boolean isBottom);
}
