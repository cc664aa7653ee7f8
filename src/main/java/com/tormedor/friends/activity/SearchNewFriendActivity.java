/*
 * Lets the user look up another user by the number typed into the search field and send that user
 * a friend request. A tap on the search button sends the login token and the typed text through
 * the search presenter, and the results come back through onFriendsFound to fill the adapter.
 * Tapping add on a result stores it in selectedUser and, for relation types 0 or 4, opens the
 * confirm dialog. Confirming sends the token, that user's id and the typed message through the
 * apply presenter. When onApplySent reports success, the stored user is marked with relation type
 * 1 and the list redraws.
 */
package com.tormedor.friends.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.friends.adapter.SearchNewFriendAdapter;
import com.tormedor.friends.model.FriendBuddyModel;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.friends.presenter.FriendApplyServerPresenter;
import com.tormedor.friends.presenter.FriendsServerPresenter;
import com.tormedor.friends.search.SearchFriendViewHolder;
import com.tormedor.friends.view.AddFriendConfirmDialog;
import com.tormedor.utils.ClickUtils;
import com.tormedor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, callback for both the search and the apply presenter, row action
 * listener and dialog listener, so every result and UI event for this screen arrives here; the
 * callbacks with empty bodies are reports this screen takes no action on.
 */
public class SearchNewFriendActivity extends BaseActivity implements View.OnClickListener,
        FriendApplyServerPresenter.Callback, FriendsServerPresenter.ServerCallback, SearchFriendViewHolder.SearchActionListener,
        AddFriendConfirmDialog.AddFriendDialogListener {
    private static final String TAG = "SearchNewFriendActivity";
    private EditText searchEditText;
    private TextView searchButton;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SearchNewFriendAdapter adapter;
    private FriendsServerPresenter searchPresenter;
    private FriendApplyServerPresenter addFriendPresenter;

    private AddFriendConfirmDialog confirmDialog;

    /**
     * The result whose add action was last tapped; onConfirm reads its user id and onApplySent
     * changes its relation type, so it has to be set before the dialog is confirmed.
     */
    private FriendBuddyModel selectedUser;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_search_new_friend;
    }

    @Override
    public void initView() {
        super.initView();
        searchEditText = (EditText) findViewById(R.id.edittext);
        searchButton = (TextView) findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The dialog is built once and reused; onAddFriendClick only changes its message before
        // each show.
        confirmDialog = new AddFriendConfirmDialog(this);
        confirmDialog.setListener(this);
    }

    @Override
    public void initData() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchNewFriendAdapter(this);
        recyclerView.setAdapter(adapter);
        // Both presenters report back to this activity; they are created here in initData, and
        // searchUser and onConfirm check them for null before use.
        searchPresenter = new FriendsServerPresenter(this);
        addFriendPresenter = new FriendApplyServerPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        // No base presenter is returned; the screen holds its two presenters directly in fields.
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                searchUser();
                break;
            default:
                break;
        }
    }

    public void searchUser() {
        // Taps inside ClickUtils' double-click window are dropped, so a burst of taps sends one
        // search.
        if (ClickUtils.isFastDoubleClick()) return;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the soft keyboard's visibility; with the keyboard open after
        // typing, this hides it before the results appear.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
        if (searchPresenter != null) {
            String name = searchEditText.getText().toString();
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("token", UserUtils.getMD5Token(this));
            // The typed text goes out as-is under userNo, an empty field included; String.valueOf
            // leaves a String unchanged.
            paramsMap.put("userNo", String.valueOf(name));
            searchPresenter.searchNewFriends(this, paramsMap);
        }
    }

    @Override
    public void onRefresh( ) {

    }

    @Override
    public void onAddFriendClick(FriendBuddyModel user) {
        if (user != null) {
            selectedUser = user;
            int relationType = selectedUser.getRelationType();
            // Only relation types 0 and 4 open the dialog; any other value, such as the 1 set in
            // onApplySent, leaves the tap doing nothing beyond recording the user.
            if (relationType == 0 || relationType == 4) {
                confirmDialog.setMessage(String.format(getString(R.string.send_add_friend_request), user.getName()));
                confirmDialog.show();
            }
        }
    }

    @Override
    public void onFriendsFetched(List<FriendBuddyModel> friendList, long timestamp) {

    }

    @Override
    public void onFetchError(int code, String message) {

    }

    @Override
    public void onSearchError(int code, String message) {

    }

    @Override
    public void onDeleteError(int code, String message) {

    }

    @Override
    public void onFetchFailed(int code, String message) {

    }

    @Override
    public void onFriendsFound(List<FriendBuddyModel> datas) {
        Log.d(TAG, "onSearchNewFriendFromServerSuccess datas.size() " + datas.size());
        if (datas == null || datas.isEmpty()) {
            // 没有结果时放入一个空条目
            datas = new ArrayList<>();
            FriendBuddyModel friendBuddyModel = new FriendBuddyModel();
            datas.add(friendBuddyModel);
        }
        // The adapter gets no per-row change notices, so the whole list is redrawn.
        adapter.setResults(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAgreed(NewFriendApplyModel friendApplyModel) {

    }

    @Override
    public void onAgreeFailed(int code, String message) {

    }

    @Override
    public void onApplyFailed(int code, String message) {
        ToastUtils.show(this, "发送好友请求失败");
    }

    @Override
    public void onApplySent() {
        Log.d(TAG, "devTest onApplyFriendFromServerSuccess");
        if (selectedUser != null) {
            // Relation type 1 takes this user out of the 0/4 set checked in onAddFriendClick, so
            // tapping add on the same row again opens no dialog.
            selectedUser.setRelationType(1);
            Log.d(TAG, "devTest onApplyFriendFromServerSuccess " + selectedUser);
            // updateResult reports whether the adapter's data changed; the list redraws only when
            // it returns true.
            if (adapter.updateResult(selectedUser)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRejectFailed(int code, String message) {

    }

    @Override
    public void onRejected(NewFriendApplyModel model) {

    }

    @Override
    public void onDismiss() {
        confirmDialog.dismiss();
    }

    @Override
    public void onConfirm() {
        if (confirmDialog != null) {
            // The message is read from the dialog's input field, and the dialog closes whether or
            // not a presenter was there to send the request.
            String message = confirmDialog.getInputMessage();
            Log.d(TAG, "SearchNewFriendActivity onConfirmClicked " + message);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("token", UserUtils.getMD5Token(this));
            paramsMap.put("userId", selectedUser.getUserId());
            paramsMap.put("message", message);
            if (addFriendPresenter != null) {
                addFriendPresenter.applyFriendFromServerAsync(this, paramsMap);
            }
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onFetched(List<NewFriendApplyModel> newFriendApplyModels, long timestamp) {

    }

    @Override
    public void onFriendDeleted(String userId) {

    }
}
