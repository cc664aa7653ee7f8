/*
 * Click callback with two branches, one method for the true choice and one for the false.
 */
package com.tormedor.guesssong.viewlistener;

public interface OnChouseClick {

    void onTureClick();

    void onFalseClick();
}
