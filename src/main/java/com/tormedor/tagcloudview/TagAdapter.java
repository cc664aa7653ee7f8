/*
 * Base adapter that supplies tag views, items and weights by position. It forwards change notices
 * to the one observer registered through setObserver.
 */
package com.tormedor.tagcloudview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签适配器
 *
 */
public abstract class TagAdapter{

	protected interface DataObserver {
		void onChanged();
	}

	private DataObserver observer;

	public abstract View createView(Context context,int position, ViewGroup tagCloudLayout);
	public abstract void bindView(View view, int position);

	public abstract int getItemWeight(int index);
	public abstract Object getItem(int index);
	public abstract int getCount();

	/**
	 * Throws NullPointerException if setObserver has not been called with a non-null observer.
	 */
	public final void notifyDataSetChanged() {
		observer.onChanged();
	}

	protected void setObserver(DataObserver observer) {
		this.observer = observer;
	}
}
