/*
 * Callback interface with a single method for a click on an empty area.
 */
package com.tormedor.main.circlelist;

public interface OnEmptyAreaClickListener {
    void onEmptyAreaClicked();
}
