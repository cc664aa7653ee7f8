/*
 * Hosts a two-tab screen whose top-bar text views swap a chat-thread fragment and a friends
 * fragment inside one frame container. initData and both tab clicks create the child fragment
 * lazily, pass it to switchFragment, then call refreshTopbar. refreshTopbar colors the active tab
 * green and the other black. currentFragment is the state linking the two: switchFragment sets it,
 * and refreshTopbar compares it by identity against the two cached fragment fields.
 */
package com.tormedor.main.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.chatthread.ChatThreadFragment;
import com.tormedor.friends.fragment.FriendsFragment;

public class ChatMessageFragment extends BaseFragments
	implements View.OnClickListener
{
	private static final String LOG_TAG = "ChatMessageFragment";

	private TextView chatTab;
	private TextView friendsTab;
	private FrameLayout contentContainer;

	private ChatThreadFragment chatThreadFragment;
	private FriendsFragment friendsFragment;
	/**
	 * Fragment last committed into content_container. It is null until the first switch and is
	 * compared by reference, not by equality.
	 */
	private Fragment currentFragment;

	@Override
	protected void findViews() {
		Log.d(LOG_TAG, "findViews");
		chatTab = (TextView) mRootView.findViewById(R.id.topbar_chatthread_btn);
		friendsTab = (TextView) mRootView.findViewById(R.id.topbar_friends_btn);
		contentContainer = (FrameLayout) mRootView.findViewById(R.id.content_container);
	}

	@Override
	protected View initView(LayoutInflater mLayoutInflater, ViewGroup mViewPager) {
		return mLayoutInflater.inflate(R.layout.fragment_chat_message, mViewPager, false);
	}

	@Override
	protected void initListener() {
		chatTab.setOnClickListener(this);
		friendsTab.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		if (chatThreadFragment == null)
		{
			chatThreadFragment = new ChatThreadFragment();
		}
		switchFragment(chatThreadFragment, "chatThread");

		refreshTopbar();
	}


	/**
	 * If currentFragment matches neither cached tab fragment, the colors stay as they were and
	 * only a log line is written.
	 */
	private void refreshTopbar(){
		if (currentFragment == null)
		{
			Log.w(LOG_TAG, "freshTopbar mCurrentFragment == null");
		}
		else if (currentFragment == chatThreadFragment)
		{
			chatTab.setTextColor(getResources().getColor(R.color.green_4DC0A4));
			friendsTab.setTextColor(getResources().getColor(R.color.black));
		}
		else if (currentFragment == friendsFragment)
		{
			chatTab.setTextColor(getResources().getColor(R.color.black));
			friendsTab.setTextColor(getResources().getColor(R.color.green_4DC0A4));
		}
		else
		{
			Log.d(LOG_TAG, "freshTopbar unknown mCurrentFragment : " + currentFragment);
		}
	}

	/**
	 * Returns early when the same instance is already shown, so repeated taps on the active tab
	 * commit nothing. The first call adds and later calls replace, keeping one child in the
	 * container at a time. The replaced fragment stays cached in its field for reuse. An exception
	 * from the commit is only logged, and currentFragment is updated anyway.
	 */
	private void switchFragment(Fragment fragment, String tag)
	{
		if (currentFragment != null && currentFragment == fragment)
		{
			return;
		}
		if (currentFragment == null)
		{
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.content_container, fragment, tag);
		    try {
				ft.commitAllowingStateLoss();
		    } catch (Exception e) {
		    	Log.w(LOG_TAG, e);
		    }
			currentFragment = fragment;
		}
		else
		{
			FragmentManager fm = getFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content_container, fragment, tag);
			try {
				ft.commitAllowingStateLoss();
			} catch (Exception e) {
				Log.w(LOG_TAG, e);
			}
			currentFragment = fragment;
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topbar_chatthread_btn:
				if (chatThreadFragment == null)
				{
					chatThreadFragment = new ChatThreadFragment();
				}
				switchFragment(chatThreadFragment, "chatThread");
				refreshTopbar();
				break;
			case R.id.topbar_friends_btn:
				if (friendsFragment == null)
				{
					friendsFragment = new FriendsFragment();
				}
				switchFragment(friendsFragment, "friend");
				refreshTopbar();
				break;
		}
	}
}
