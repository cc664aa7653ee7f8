/*
 * Shows the user's friend list, filters it by typed text, and keeps it in step with deletions and
 * server updates. Data first comes from the local database through FriendsDbPresenter; then each
 * onResume schedules a server fetch 200 ms later, keyed by a stored timestamp, where a timestamp
 * of 0 replaces the list and any other value merges the results into it. friendList holds the full
 * list while the adapter may show a filtered subset, so each data change updates both. Deletions
 * and unread-request changes arrive as EventBus events handled on the main thread, registered in
 * initData and unregistered in onDestroy.
 */
package com.tormedor.friends.fragment;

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
import android.widget.ImageView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.chatthread.dialog.ChatThreadLongClickDialog;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.friends.activity.MeetingPeopleActivity;
import com.tormedor.friends.activity.NewFriendApplyActivity;
import com.tormedor.friends.activity.SearchNewFriendActivity;
import com.tormedor.friends.adapter.FriendsListAdapter;
import com.tormedor.friends.data.UnreadFriendApplyManager;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.presenter.FriendsDbPresenter;
import com.tormedor.friends.presenter.FriendsServerPresenter;
import com.tormedor.friends.viewholder.friendlist.BaseFriendBuddyListViewHolder;
import com.tormedor.setting.view.SettingActivity;
import com.tormedor.utils.NetworkUtils;
import com.tormedor.utils.PinyinUtils;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.NetMeterWarningDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as callback for the long-press dialog, both presenters and the list rows, so row clicks,
 * search text, deletes and load results all come here.
 */
public class FriendsFragment extends BaseFragments implements
        ChatThreadLongClickDialog.Callback, FriendsDbPresenter.DbCallback, FriendsServerPresenter.ServerCallback,
        BaseFriendBuddyListViewHolder.OnClickListener {
    private static final String TAG = "FriendsFragment";
    /**
     * Handler message codes: MSG_FILTER carries the search text in obj, while MSG_REFRESH has no
     * payload.
     */
    private static final int MSG_FILTER = 111;
    private static final int MSG_REFRESH = 112;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FriendsListAdapter adapter;
    private ImageView settingButton;
    private FriendsDbPresenter friendPresenter;
    /**
     * The full, unfiltered friend list; filtering reads it without changing it, and each change
     * replaces it with a new list rather than editing it in place.
     */
    private List<FriendBuddyModel> friendList = new ArrayList<>();
    private FriendsServerPresenter timestampPresenter;
    private ChatThreadLongClickDialog progressDialog;
    private FriendBuddyModel selectedFriend;
    /**
     * Bound to the main looper, so filtering and fetch calls run on the UI thread; each sender
     * calls removeMessages first, which keeps at most one pending message per code.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILTER:
                    String filterText = (String) msg.obj;
                    filterFriends(filterText);
                    break;
                case MSG_REFRESH:
                    if (timestampPresenter != null) {
                        // With no timestamp saved the default is 0, which makes onFriendsFetched
                        // replace the whole list.
                        long timestamp = (long) SpUtils.get(getContext(), "sp_key_timestamp", 0L);
                        timestampPresenter.fetchFriendList(getContext(), timestamp);
                    }
                    break;
            }
        }
    };

    private void filterFriends(String filterText) {
        // Filtering matches by pinyin substring: the typed text is converted, and each friend
        // whose nickname pinyin contains the result is kept. Example: a converted filter "li"
        // keeps a friend whose nickname pinyin is "xiaoli".
        String converted = PinyinUtils.getInstance().toPinyin(filterText);
        List<FriendBuddyModel> filterResult = new ArrayList<>();
        if (friendList != null) {
            for (FriendBuddyModel model : friendList) {
                if (model.getNicknamePinyin().contains(converted)) {
                    filterResult.add(model);
                }
            }
        }
        // The adapter receives a new list, so friendList stays whole for the next filter or for a
        // cleared search.
        adapter.setFriends(filterResult);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new list without each entry whose user id equals userId; an id not in the list
     * leaves the content the same but still swaps in a new list.
     */
    private void removeFromFriendList(String userId) {
        List<FriendBuddyModel> kept = new ArrayList<>();
        for (FriendBuddyModel model : friendList) {
            if (!TextUtils.equals(model.getUserId(), userId)) {
                kept.add(model);
            }
        }
        friendList = kept;
    }

    /**
     * Merges by user id: a fetched friend already present replaces that entry at its position, and
     * a new one is appended. Example: [A, B] merged with [B', C] gives [A, B', C].
     */
    private void mergeIntoFriendList(List<FriendBuddyModel> fetched) {
        List<FriendBuddyModel> merged = new ArrayList<>(friendList);
        for (FriendBuddyModel model : fetched) {
            int index = -1;
            for (int i = 0; i < merged.size(); i++) {
                if (TextUtils.equals(merged.get(i).getUserId(), model.getUserId())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                merged.set(index, model);
            } else {
                merged.add(model);
            }
        }
        friendList = merged;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_friends, container, false);
    }

    @Override
    protected void initData() {
        //registerEventBus
        EventBus.getDefault().register(this);
        // recyclerView comes from findViews, so that has to run before this; the adapter is
        // attached before loadFriends so onFriendsLoaded has something to fill.
        adapter = new FriendsListAdapter(this);
        recyclerView.setAdapter(adapter);
        friendPresenter = new FriendsDbPresenter(this);
        timestampPresenter = new FriendsServerPresenter(this);
        friendPresenter.loadFriends(getContext());
    }

    @Override
    protected void initListener() {
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "devTest onResume");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Each resume schedules a server refresh, and resumes in quick succession collapse into
        // one because delayRefresh drops any pending MSG_REFRESH first.
        delayRefresh();
    }

    public void delayRefresh() {
        handler.removeMessages(MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MSG_REFRESH, 200);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending filter and refresh messages are dropped so none runs after destruction;
        // unregistering pairs with the register call in initData.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        settingButton = (ImageView) mRootView.findViewById(R.id.top_bar_setting);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        progressDialog = new ChatThreadLongClickDialog(getActivity());
        progressDialog.setListener(this);
    }

    @Override
    public void onAvatarClicked(FriendBuddyModel friend) {
        openFriendDetail(friend);
    }

    @Override
    public void onSingClicked(final FriendBuddyModel model) {
        // With no network only an error toast shows; on a connection that is not Wi-Fi the user
        // first has to confirm the data-usage warning before InviteUser runs.
        if (!NetworkUtils.isNetworkAvailable(CBApp.getAppContext())) {
            ToastUtils.showNetworkError();
            return;
        }
        if (!NetworkUtils.isWifi(CBApp.getAppContext())) {//流量网络给流量警告弹窗
            //流量网络警告弹窗
            showNetWarningThenInvite(model);
        } else {
            InviteUser(model);
        }
    }

    /**
     * InviteUser runs only from the dialog's confirm button; the cancel button just closes the
     * dialog.
     */
    private void showNetWarningThenInvite(final FriendBuddyModel model) {
        final NetMeterWarningDialog netMeterWarningDialog = new NetMeterWarningDialog(getContext());
        Log.e("MatchingActivity", "netMeterWarningDialog.show()");
        netMeterWarningDialog.show();
        netMeterWarningDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            //取消
            @Override
            public void onClick(View view) {
                netMeterWarningDialog.dismiss();
            }
        });
        netMeterWarningDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            //继续
            @Override
            public void onClick(View view) {
                netMeterWarningDialog.dismiss();
                InviteUser(model);
            }
        });
    }

    @Override
    public void onItemClicked(FriendBuddyModel friend) {
        openFriendDetail(friend);
    }

    private void openFriendDetail(FriendBuddyModel friend) {
        Intent intent = new Intent(getActivity(), ItemDetailActivity.class);
        Bundle bundle = new Bundle();
        // The same bundle goes into the intent's extras and is also passed as the options argument
        // of startActivity.
        bundle.putString("marked", "2");
        bundle.putString("otherUserId", friend.getUserId());
        intent.putExtras(bundle);
        getActivity().startActivity(intent, bundle);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onSearchText(String search) {
        // An empty search restores the full friend list at once, without going through the
        // handler.
        if (TextUtils.isEmpty(search)) {
            adapter.setFriends(friendList);
            adapter.notifyDataSetChanged();
        } else {
            // Non-empty text replaces any queued filter with the newest text; the message is sent
            // with no delay, so filtering happens on a later handler turn rather than inside this
            // call.
            handler.removeMessages(MSG_FILTER);
            handler.sendMessage(handler.obtainMessage(MSG_FILTER, search));
        }
    }

    @Override
    public void onAddNewItemClicked() {
        Log.d(TAG, "onAddNewItemClicked");
        Intent intent = new Intent(getActivity(), SearchNewFriendActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onItemLongClicked(FriendBuddyModel friend) {
        // The long-pressed friend is kept for onDelete, which acts on it once the dialog's delete
        // is confirmed.
        selectedFriend = friend;
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onApplyNewFriendItemClicked() {
        startActivity(new Intent(getContext(), NewFriendApplyActivity.class));
    }

    @Override
    public void onMeetingFriendsItemClicked() {
        startActivityForResult(new Intent(getContext(), MeetingPeopleActivity.class), 1);
    }

    @Override
    public void onFriendsLoaded(List<FriendBuddyModel> datas) {
        Log.d(TAG, "devTest onLoadFriendsFromDBSuccess datas " + datas.size());
        // A null or empty database result leaves the current list and the adapter as they were.
        if (datas != null && !datas.isEmpty()) {
            for (int i = 0; i < datas.size(); i++) {
                Log.d(TAG, "devTest onLoadFriendsFromDBSuccess " + i + " datas.get(i) : " + String.valueOf(datas.get(i)));
            }
            friendList = datas;
            adapter.setFriends(friendList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int code, String message) {

    }


    @Override
    public void onFriendsFetched(List<FriendBuddyModel> friendList, long timestamp) {
        // timestamp == 0, 从头疯狂更新更新
        if (friendList == null || friendList.isEmpty()) {
            //数据为空，不更新了
        } else {
            // Here friendList is the parameter and this.friendList is the field. A 0 timestamp
            // means a full fetch, so the result replaces the list; any other value means a partial
            // one, merged by user id into the adapter and into the field.
            if (timestamp == 0) {
                this.friendList = friendList;
                adapter.setFriends(friendList);
                adapter.notifyDataSetChanged();
            } else {
                // addOrUpdateFriends reports whether the adapter changed, and the redraw happens
                // only then; friendList is merged either way so later filtering sees the fetched
                // data.
                boolean updated = adapter.addOrUpdateFriends(friendList);
                mergeIntoFriendList(friendList);
                if (updated) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDBUserIdDelete(FriendEvents.StringEvents.UserIdDeleteEvent event) {
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            // The id is removed from both the adapter and friendList; whether to redraw depends
            // only on whether the adapter held it.
            boolean changed = adapter.removeFriend(event.userId);
            removeFromFriendList(event.userId);
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFreshUIWhenDeleteFriend(FriendEvents.FriendDeletedEvent event) {
        if (event != null && !TextUtils.isEmpty(event.userId)) {
            // Same handling as the user id delete event above; onDelete posts this event for the
            // long-pressed friend.
            boolean changed = adapter.removeFriend(event.userId);
            removeFromFriendList(event.userId);
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 收到新的好友申请
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveFriendApply(FriendEvents.ReceiveApplyEvent event) {
        if (event == null) {
            Log.w(TAG, "onEventReceiveFriendApply event == null");
            return;
        }
        // Only the counter changes here; the UnreadEvent handler below redraws.
        UnreadFriendApplyManager.increment();
        EventBus.getDefault().post(new FriendEvents.UnreadEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNewFriendApplyUnreadCountChange(FriendEvents.UnreadEvent event) {
        if (event == null) {
            Log.w(TAG, "onEventReceiveFriendApply event == null");
            return;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceiveAgreeFriendApply(FriendEvents.FriendListEvents event) {
        if (timestampPresenter != null) {
            // Runs the same fetch as MSG_REFRESH, but at once rather than after the handler delay.
            long timestamp = (long) SpUtils.get(getContext(), "sp_key_timestamp", 0L);
            timestampPresenter.fetchFriendList(getContext(), timestamp);
        }
    }

    @Override
    public void onFetchError(int code, String message) {

    }

    @Override
    public void onFriendsFound(List<FriendBuddyModel> results) {

    }

    @Override
    public void onSearchError(int code, String message) {

    }

    @Override
    public void onFriendDeleted(String userId) {
    }

    @Override
    public void onDeleteError(int code, String message) {
    }

    @Override
    /**
     * confirm delete
     */
    public void onDelete() {
        if (selectedFriend != null) {
            // The steps run in this order: FriendRemovedEvent, then FriendDeletedEvent, which this
            // fragment handles to drop the friend from its lists, then removal of the private
            // RongIM conversation with that user id, then a chat-thread delete event for the same
            // id.
            FriendEvents.FriendRemovedEvent event1 = new FriendEvents.FriendRemovedEvent(selectedFriend.getUserId());
            EventBus.getDefault().post(event1);
            //Delete from current list and refresh UI
            EventBus.getDefault().post(new FriendEvents.FriendDeletedEvent(selectedFriend.getUserId()));

            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, selectedFriend.getUserId());

            EventClass.EventChatThreadDelete threadEvent = new EventClass.EventChatThreadDelete(selectedFriend.getUserId());
            EventBus.getDefault().post(threadEvent);
        }
        // The dialog closes even when no friend was selected.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    /**
     * cancel delete
     */
    public void onDismiss() {
        // Cancelling only closes the dialog; selectedFriend stays set until the next long press
        // replaces it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
