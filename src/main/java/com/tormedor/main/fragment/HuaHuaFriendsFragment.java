/*
 * Shows the user's friend list in a RecyclerView, filled first from a database presenter and then
 * from a server presenter. It also handles search, chat and detail navigation, and deletion
 * through a long-press dialog. Both load paths keep only items whose relation type is 0; full
 * loads store them in friendList, which search filters and empty search restores. A main-looper
 * Handler runs keyword filtering and a server fetch that uses a timestamp kept in shared
 * preferences. EventBus carries deletions and friend-application events back to the list; the
 * fragment registers in initData and unregisters in onDestroy.
 */
package com.tormedor.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.chatthread.dialog.ChatThreadLongClickDialog;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.activity.NewFriendApplyActivity;
import com.tormedor.friends.activity.SearchNewFriendActivity;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.friends.presenter.FriendsServerPresenter;
import com.tormedor.friends.viewholder.friendlist.BaseFriendBuddyListViewHolder;
import com.tormedor.main.adapter.FriendsAdapter;
import com.tormedor.utils.PinyinUtils;
import com.tormedor.utils.SpUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HuaHuaFriendsFragment extends BaseFragments
	implements ChatThreadLongClickDialog.Callback, FriendsDbPresenter.DbCallback,
	FriendsServerPresenter.ServerCallback, BaseFriendBuddyListViewHolder.OnClickListener
{
	private static final String LOG_TAG = "HuaHuaFriendsFragment";
	private static final int MSG_SEARCH = 111;
	private static final int MSG_LOAD_TIMESTAMP = 112;

	private RecyclerView recyclerView;
	private LinearLayoutManager layoutManager;

	private FriendsDbPresenter friendsPresenter;
	/**
	 * Relation-type-0 list from the last full load. Search results are built from it, and an empty
	 * search shows it again.
	 */
	private List<FriendBuddyModel> friendList;
	private FriendsServerPresenter syncPresenter;
	private ChatThreadLongClickDialog chatThreadPresenter;
	private FriendsAdapter friendsAdapter;

	/**
	 * Friend the long-press dialog acts on. onItemLongClicked sets it and onDelete reads it.
	 */
	private FriendBuddyModel selectedFriend;
	private ArrayList<FriendBuddyModel> filteredFriends;

	/**
	 * Bound to the main looper, so filtering and fetch requests run on the UI thread whatever
	 * thread posts them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SEARCH: {
					String keyword = (String) msg.obj;
					filterFriends(keyword);
					break;
				}
				case MSG_LOAD_TIMESTAMP: {
					if (syncPresenter != null) {
						// The default 0 is used when no timestamp has been saved.
						long timestamp = (Long) SpUtils.get(getContext(), "sp_key_timestamp", 0L);
						syncPresenter.fetchFriendList(getContext(), timestamp);
					}
					break;
				}
			}
		}
	};

	/**
	 * Matches by substring on converted text. Example: if the keyword converts to "zh", every
	 * friend whose getNicknamePinyin contains "zh" is kept. If friendList is still null the
	 * adapter receives an empty list. friendList itself is not modified.
	 */
	private void filterFriends(String keyword)
	{
		String pinyinKeyword = PinyinUtils.getInstance().toPinyin(keyword);
		List<FriendBuddyModel> newList = new ArrayList<>();
		if (friendList != null)
		{
			for (FriendBuddyModel friendBuddyModel : friendList) {
				if (friendBuddyModel.getNicknamePinyin().contains(pinyinKeyword)) {
					newList.add(friendBuddyModel);
				}
			}
		}
		friendsAdapter.setFriends(newList);
		friendsAdapter.notifyDataSetChanged();
	}


	@Override
	protected View initView(LayoutInflater mLayoutInflater, ViewGroup mViewPager) {
		return mLayoutInflater.inflate(R.layout.fragment_huahuafriends, mViewPager, false);
	}

	@Override
	protected void findViews() {
		recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		chatThreadPresenter = new ChatThreadLongClickDialog(getActivity());
		chatThreadPresenter.setListener(this);
	}


	@Override
	protected void initData() {
		// Pairs with the unregister in onDestroy. The database load starts here, while the server
		// fetch is posted later from onResume.
		EventBus.getDefault().register(this);
		friendsAdapter = new FriendsAdapter(this);
		recyclerView.setAdapter(friendsAdapter);
		friendsPresenter = new FriendsDbPresenter(this);
		syncPresenter = new FriendsServerPresenter(this);
		friendsPresenter.loadFriends(getContext());
	}

	@Override
	protected void initListener() {

	}

	@Override
	public void onResume()
	{
		super.onResume();
		Log.d(LOG_TAG, "yaoTest onResume");
		// Dropping any pending fetch and then waiting 200 ms turns several quick resumes into a
		// single server request.
		handler.removeMessages(MSG_LOAD_TIMESTAMP);
		handler.sendEmptyMessageDelayed(MSG_LOAD_TIMESTAMP, 200);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the queue keeps a pending filter or fetch from running after the fragment is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}


	/**
	 * Opens the detail page of the given friend.
	 * @param friendBuddyModel
	 */
	@Override
	public void onAvatarClicked(FriendBuddyModel friendBuddyModel) {
		Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("marked", "2");
		bundle.putString("otherUserId", friendBuddyModel.getUserId());
		intent.putExtras(bundle);
		// The bundle carries "marked" set to "2" and the friend's user id. It is passed both as
		// intent extras and as the start options.
		getActivity().startActivity(intent, bundle);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}


	@Override
	public void onSingClicked(FriendBuddyModel friendBuddyModel) {
		InviteUser(friendBuddyModel);
	}

	@Override
	public void onItemClicked(FriendBuddyModel friendBuddyModel) {
		RongIM.getInstance().startPrivateChat(mContext, friendBuddyModel.getUserId(), friendBuddyModel.getName());
	}

	@Override
	public void onSearchText(String content) {
		// Empty text restores the full list at once. Other text goes through the handler, and any
		// earlier search not yet run is dropped first.
		if (TextUtils.isEmpty(content)) {
			friendsAdapter.setFriends(friendList);
			friendsAdapter.notifyDataSetChanged();
		} else {
			handler.removeMessages(MSG_SEARCH);
			Message msg = handler.obtainMessage(MSG_SEARCH, content);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onAddNewItemClicked() {
		Log.d(LOG_TAG, "onAddNewItemClicked");
		Intent intent = new Intent(getActivity(), SearchNewFriendActivity.class);
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void onItemLongClicked(FriendBuddyModel friendBuddyModel)
	{
		// The friend is stored before the dialog shows so onDelete knows whom to remove. show is
		// skipped if the dialog is already open.
		selectedFriend = friendBuddyModel;
		if (!chatThreadPresenter.isShowing())
		{
			chatThreadPresenter.show();
		}
	}

	@Override
	public void onApplyNewFriendItemClicked() {
		startActivity(new Intent(getContext(), NewFriendApplyActivity.class));
	}

	@Override
	public void onMeetingFriendsItemClicked() {

	}

	@Override
	public void onFriendsLoaded(List<FriendBuddyModel> list) {
		Log.d(LOG_TAG, "onLoadFriendsSuccess datas " + list.size());
		// Items with a relation type other than 0 are dropped. If none remain, friendList and the
		// adapter are left as they were.
		if (list != null && !list.isEmpty())
		{
			filteredFriends = new ArrayList<>();
			for (FriendBuddyModel item : list) {
				if (item.getRelationType() == 0)
					filteredFriends.add(item);
			}

			if (filteredFriends != null && !filteredFriends.isEmpty())
			{
				friendList = filteredFriends;
				friendsAdapter.setFriends(friendList);
				friendsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFailure(int errorCode, String msg) {

	}

	@Override
	public void onFriendsFetched(List<FriendBuddyModel> data, long timestamp)
	{
		// Null or empty results change nothing. A timestamp of 0 replaces the list and friendList.
		// Any other timestamp merges the relation-type-0 items through updateFriends, and the list
		// is redrawn only when that call reports a change.
		if (data == null || data.isEmpty())
		{
			return;
		}

		if (timestamp == 0)
		{
			filteredFriends = new ArrayList<>();
			for (FriendBuddyModel item : data) {
				if (item.getRelationType() == 0)
					filteredFriends.add(item);
			}

			if (filteredFriends != null && !filteredFriends.isEmpty())
			{
				friendList = filteredFriends;
				friendsAdapter.setFriends(friendList);
				friendsAdapter.notifyDataSetChanged();
			}
		}
		else
		{
			filteredFriends = new ArrayList<>();
			for (FriendBuddyModel item : data) {
				if (item.getRelationType() == 0)
					filteredFriends.add(item);
			}
			List<FriendBuddyModel> newData;
			// When no item has relationType 0, nothing is merged, as in the other two paths.
			if (filteredFriends == null || filteredFriends.isEmpty())
			{
				return;
			}
			else
			{
				newData = filteredFriends;
			}
			boolean changed = friendsAdapter.updateFriends(newData);
			if (changed)
			{
				friendsAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onFriendsFound(List<FriendBuddyModel> data) {

	}

	@Override
	public void onFetchError(int errorCode, String msg) {

	}

	@Override
	public void onSearchError(int errorCode, String msg) {

	}

	@Override
	public void onDeleteError(int errorCode, String msg)
	{

	}

	@Override
	public void onFriendDeleted(String userId) {
	}

	@Override
	public void onDelete() {

		// Three events go out for the same user id. The FriendDeletedEvent also comes back to
		// onEventFreshUIWhenDeleteFriend in this fragment, which removes the row.
		if (selectedFriend != null)
		{
			EventBus.getDefault().post(new FriendEvents.FriendRemovedEvent(selectedFriend.getUserId()));
			EventBus.getDefault().post(new FriendEvents.FriendDeletedEvent(selectedFriend.getUserId()));
			EventBus.getDefault().post(new EventClass.EventChatThreadDelete(selectedFriend.getUserId()));
		}

		if (chatThreadPresenter.isShowing())
		{
			chatThreadPresenter.dismiss();
		}
	}

	@Override
	public void onDismiss() {
		if (chatThreadPresenter.isShowing())
		{
			chatThreadPresenter.dismiss();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFreshUIWhenDeleteFriend(FriendEvents.FriendDeletedEvent friendDeletedEvent)
	{

		// Events with a null or empty user id are ignored. The list is redrawn only when the
		// adapter reports that it removed an item.
		if (friendDeletedEvent != null && !TextUtils.isEmpty(friendDeletedEvent.userId))
		{
			// delete a friend
			boolean removed = friendsAdapter.removeFriend(friendDeletedEvent.userId);
			if (removed)
			{
				friendsAdapter.notifyDataSetChanged();
			}
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceiveFriendApply(FriendEvents.ReceiveApplyEvent receiveApplyEvent) {
		Log.d(LOG_TAG, "yaoTest onEventReceiveFriendApply");
		if (friendsAdapter != null) {
			// Only redraws the existing rows; no data is reloaded.
			friendsAdapter.notifyDataSetChanged();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventReceiveAgreeFriendApply(FriendEvents.FriendListEvents friendListEvents)
	{
		// An accepted application triggers an immediate server fetch with the saved timestamp,
		// without the 200 ms delay used on resume.
		if (syncPresenter != null)
		{
			long timestamp = (Long) SpUtils.get(getContext(), "sp_key_timestamp", 0L);
			syncPresenter.fetchFriendList(getContext(), timestamp);
		}
	}

}
