// Stand-in for Android-PickerView 3.x (com.bigkoo:pickerview): hands over the inflated custom
// layout so the caller can wire its buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
