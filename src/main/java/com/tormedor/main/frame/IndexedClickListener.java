package com.tormedor.main.frame;

/**
 * Reports a click with the item's position and its string value.
 */
public interface IndexedClickListener {
  /**
   * Called when an item is clicked
   */
  void onClick(int index, String value);
}
