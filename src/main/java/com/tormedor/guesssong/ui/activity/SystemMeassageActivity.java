/*
 * Plain platform activity that only sets its layout resource in onCreate, with no presenter, bound
 * views or data loading.
 */
package com.tormedor.guesssong.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tormedor.R;

public class SystemMeassageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_meassage);
    }
}
