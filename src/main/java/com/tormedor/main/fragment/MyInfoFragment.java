/*
 * Shows the fragment_myinfo layout, inflating it once and handing back the same View each time.
 */
package com.tormedor.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;

public class MyInfoFragment extends Fragment {

    /**
     * Set on the first onCreateView and reused by every later call.
     */
    private View cachedView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (cachedView != null){
            return cachedView;
        }
        cachedView = inflater.inflate(R.layout.fragment_myinfo,container,false);
        return cachedView;
    }
}
