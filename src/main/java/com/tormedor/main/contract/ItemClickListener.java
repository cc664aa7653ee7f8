package com.tormedor.main.contract;

/**
 * 子项中的View的click事件的接口
 */
public interface ItemClickListener {
    /**
     *  实现子项中的控件事件
     */
    void onItemClickListener(int position);
}
