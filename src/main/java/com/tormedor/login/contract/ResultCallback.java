/*
 * Receives a picker's result as one string, used by PopOneHelper and DatePopupHelper.
 */
package com.tormedor.login.contract;

public interface ResultCallback {
    void onResult(String result);
}
