/*
 * Click callback that reports only an int position.
 */
package com.tormedor.guesssong.viewlistener;

public interface OnItemClickCallBack {
    void callBack(int position);
}
