package com.tormedor.tagcloudview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies tag views, items and a per-tag popularity value to the tag cloud, in the style of a
 * ListView adapter.
 */
public abstract class TagsAdapter {

    /**
     * 返回需要显示在标签云中的标签个数, 类似ListView的Adapter的getCount()
     */
    public abstract int getCount();

    /**
     * 根据position来返回当前位置的对象, 类似ListView的Adapter的getItem()
     */
    public abstract Object getItem(int position);

    /**
     * 返回当前position位置的人气值
     *
     * @param position 位置
     * @return 人气值
     */
    public abstract int getPopularity(int position);

    /**
     * 返回position位置的标签View
     *
     * @param context  Context
     * @param position 位置
     * @param parent   CloudView
     * @return View
     */
    public abstract View getView(Context context, int position, ViewGroup parent);

    /**
     * 主题颜色发生变化时调用, 根据themeColor刷新标签的样式
     *
     * @param themeColor 主题颜色
     */
    public abstract void onThemeColorChanged(View view, int themeColor);

    /**
     * 通知监听者数据已变化
     */
    public final void notifyDataSetChanged() {
        // A listener must be registered first; with none set, this throws NullPointerException.
        onDataSetChangeListener.onChange();
    }

    protected interface OnDataSetChangeListener {
        void onChange();
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    protected void setOnDataSetChangeListener(OnDataSetChangeListener onDataSetChangeListener) {
        this.onDataSetChangeListener = onDataSetChangeListener;
    }

    private OnDataSetChangeListener onDataSetChangeListener;


}
