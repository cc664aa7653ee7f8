/*
 * Callback pair for asking for a refresh or for the next page.
 */
package com.tormedor.guesssong.callback;

public interface PageListener {
    void onRefresh();
    void onLoadMore();
}
