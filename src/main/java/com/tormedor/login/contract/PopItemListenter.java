/*
 * Receives the picked text from a picker popup as one string.
 */
package com.tormedor.login.contract;

public interface PopItemListenter {

    void getItem(String timeS);
}
