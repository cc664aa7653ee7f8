/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package com.tormedor.guesssong.viewlistener;

public interface IGetMoneyListener {

    void getData();
}
