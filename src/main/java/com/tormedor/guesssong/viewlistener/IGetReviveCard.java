/*
 * Callback with one hook named for the card and one for errors, neither carrying data.
 */
package com.tormedor.guesssong.viewlistener;

public interface IGetReviveCard {

    void getReviveCar();

    void  getErro();
}
