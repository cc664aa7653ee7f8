/*
 * Fragment base that builds its root view once through four abstract hooks and reuses it
 * afterwards. mContext holds the host activity taken in onCreate. InviteUser opens the invite
 * screen with a friend's details.
 */
package com.tormedor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.main.activity.InviteLiveActivity;

public abstract  class BaseFragments extends Fragment {

    protected View mRootView;
    protected Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning the cached view means findViews, initData and initListener run only on the
        // first onCreateView of this instance, even when the view is requested again.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = initView(inflater, container);
        findViews();
        initData();
        initListener();
        return mRootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void findViews();

    protected abstract void initData();

    protected abstract void initListener();
    /**
     * Packs the friend's id, avatar URL, name and remark name under invited_* keys, plus the fixed
     * role "anchor".
     */
    protected void InviteUser(FriendBuddyModel friend){
        Intent intent = new Intent(getContext(), InviteLiveActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("invited_user_id",friend.getUserId());
        bundle.putString("invited_avatar_url",friend.getAvatarUrl());
        bundle.putString("invited_user_name",friend.getName());
        bundle.putString("invited_sex",friend.getRemarkName());
        bundle.putString("invited_role","anchor");
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
