/*
 * Callback interface with two hooks that take no arguments, so implementers receive no data
 * through it.
 */
package com.tormedor.guesssong.viewlistener;

public interface IGetGuesSongInfo {

    void  getLifeInfo();

    void getGuesSongInfo();
}
