/*
 * Shows the empty state for a user's uploads, whose one button opens
 * UgcSelectAndSearchSongActivity so a song can be picked. The button is looked up and wired in
 * findViews, which relies on mRootView already holding the inflated layout; the other lifecycle
 * hooks are left empty.
 */
package com.tormedor.guesssong.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.guesssong.ui.activity.UgcSelectAndSearchSongActivity;

public class EmptyUploadFragment extends BaseFragments implements View.OnClickListener {
    private ImageView addButton;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_my_upload_empty,container,false);
        return view;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void findViews() {
        addButton = (ImageView) mRootView.findViewById(R.id.add_one_btn);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only the add button is registered with this listener, so every other id falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.add_one_btn :
                openSongPicker();
                break;
            default:
                break;
        }
    }

    private void openSongPicker() {
        startActivity(new Intent(getActivity(), UgcSelectAndSearchSongActivity.class));
    }
}
