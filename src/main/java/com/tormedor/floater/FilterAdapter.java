/*
 * Shows a fixed strip of six image filters, each an icon with a title, and keeps one highlighted
 * as the current choice, starting at position 1. A tap clears the old highlight, highlights the
 * tapped item, records its position and reports it to a FilterSelectListener. Every item view is a
 * FilterItemView built with the style passed to the constructor.
 */
package com.tormedor.floater;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.floater.ui.FilterItemView;

public class FilterAdapter extends RecyclerView.Adapter {

  public static final int DEFAULT_FILTER = 1;
  /**
   * The three arrays run in parallel: the same index gives one filter's icon, name and title.
   */
  public static final int[] FILTER_ICONS = { R.mipmap.nature, R.mipmap.delta, R.mipmap.electric,
          R.mipmap.slowlived, R.mipmap.tokyo, R.mipmap.warm };
  public static final String[] FILTER_NAMES =
          { "nature", "delta", "electric", "slowlived", "tokyo", "warm" };
  public static final String[] FILTER_TITLES =
          { "纯净", "朝气", "蓝冰", "柔美", "日系", "复古"};

  private final int initialState;
  /**
   * The item view currently drawn as selected, so a tap can clear its highlight without rebinding
   * the whole list.
   */
  private FilterItemView selectedItem;
  private int selectedPosition;

  private FilterSelectListener listener;

  private int itemStyle;

  public FilterAdapter(int itemStyle) {
    this.initialState = 1;
    this.selectedItem = null;
    this.selectedPosition = 1;

    this.itemStyle = itemStyle;
  }

  @Override public int getItemCount() {
    return FILTER_ICONS.length;
  }

  public void bindItem(FilterViewHolder viewHolder, int position) {
    // The position argument is replaced with the holder's adapter position, and that value is what
    // the click handler captures.
    position = viewHolder.getAdapterPosition();
    if (position == selectedPosition) {
      viewHolder.filterItem.showSelected();
      // A view that is bound to the selected position becomes the tracked view again, so a
      // recycled view is never left as a stale selection.
      selectedItem = viewHolder.filterItem;
    } else {
      viewHolder.filterItem.hideSelected();
    }

    // The modulo keeps the index inside the six-entry arrays even for a larger position.
    viewHolder.filterItem.setItemIcon(FILTER_ICONS[position % FILTER_ICONS.length]);
    viewHolder.filterItem.setItemText(FILTER_TITLES[position % FILTER_ICONS.length].toUpperCase());

    final int Position = position;
    viewHolder.filterItem.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Null until the selected position has been bound at least once.
        if (selectedItem != null) {
          selectedItem.hideSelected();
        }

        selectedItem = viewHolder.filterItem;
        selectedPosition = Position;
        viewHolder.filterItem.showSelected();
        // The listener hears about the tap only after the highlight and selectedPosition have been
        // updated.
        notifySelected(Position);
      }
    });
  }

  public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
    return new FilterViewHolder(new FilterItemView(parent.getContext(), itemStyle));
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((FilterViewHolder) holder, position);
  }

  private void notifySelected(int position) {
    // A negative position, such as the "no position" value a holder can report, is dropped without
    // calling the listener.
    if (position < 0) {
      return;
    }
    if (listener != null) {
      listener.onFilterSelected(position);
    }
  }

  public void setFilterSelectListener(FilterSelectListener listener) {
    this.listener = listener;
  }

  public interface FilterSelectListener {
    void onFilterSelected(int position);
  }

  class FilterViewHolder extends RecyclerView.ViewHolder {

    FilterItemView filterItem;

    public FilterViewHolder(View itemView) {
      super(itemView);
      this.filterItem = (FilterItemView) itemView;
    }
  }
}
