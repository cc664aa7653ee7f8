/*
 * Lists friend applications, first from the local database and then from the server.
 * FriendApplyDbPresenter loads the stored list into the adapter; its onLoaded callback then asks
 * FriendApplyServerPresenter for entries newer than the timestamp stored under
 * "friend_apply_list_ts". The server result either replaces the list or is merged into it.
 * Agreeing goes to the server, and on success the entry is marked handled, saved to the database
 * and refreshed in the adapter. A long press opens a dialog whose delete removes the entry from
 * the database and then from the list.
 */
package com.tormedor.friends.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.dialog.ChatThreadLongClickDialog;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.friends.adapter.NewFriendApplyAdapter;
import com.tormedor.friends.apply.FriendApplyViewHolder;
import com.tormedor.friends.data.UnreadFriendApplyManager;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.friends.presenter.FriendApplyDbPresenter;
import com.tormedor.friends.presenter.FriendApplyServerPresenter;
import com.tormedor.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新朋友申请列表的页面
 */
public class NewFriendApplyActivity extends BaseActivity implements View.OnClickListener, ChatThreadLongClickDialog.Callback, NewFriendApplyAdapter.ApplyCallback, FriendApplyDbPresenter.Callback, FriendApplyServerPresenter.Callback, FriendApplyViewHolder.ApplyActionListener {
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private static final String TAG = "NewFriendApplyActivity";
    private NewFriendApplyAdapter friendApplyAdapter;
    private ImageView backImage;

    // 数据manager
    private FriendApplyDbPresenter applyManager;
    /**
     * Handles server requests (fetch and agree); created in initData together with applyManager.
     */
    private FriendApplyServerPresenter applyFetcher;
    private ChatThreadLongClickDialog confirmDialog;
    /**
     * Entry chosen by the last long press; the dialog's delete acts on it, and it is not cleared
     * afterwards.
     */
    private NewFriendApplyModel pendingApply;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_new_friend_apply;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmDialog = new ChatThreadLongClickDialog(this);
        confirmDialog.setListener(this);
        // Skipped while applyManager is still null, since it is only assigned in initData.
        if (applyManager != null) {
            applyManager.loadFriendApplies(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the unread application count when the screen closes.
        UnreadFriendApplyManager.reset();
    }

    @Override
    public void initView() {
        backImage = (ImageView) findViewById(R.id.back_img);
        backImage.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        friendApplyAdapter = new NewFriendApplyAdapter();
        friendApplyAdapter.setListener(this);
        friendApplyAdapter.setCallback(this);
        recyclerView.setAdapter(friendApplyAdapter);
        applyManager = new FriendApplyDbPresenter(this);
        applyFetcher = new FriendApplyServerPresenter(this);
    }

    @Override
    public void onItemClick(NewFriendApplyModel newFriendApplyModel) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("marked", "2");
        // The value passed as the other user's id is the apply message field, with "2" under the
        // key "marked".
        bundle.putString("otherUserId", newFriendApplyModel.getApplyMessage());
        intent.putExtras(bundle);
        startActivity(intent, bundle);
    }

    @Override
    public void onItemLongClick(NewFriendApplyModel newFriendApplyModel) {
        // Saves the entry first so the dialog's onDelete knows what to remove.
        pendingApply = newFriendApplyModel;
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onAvatarClick(NewFriendApplyModel newFriendApplyModel) {
        Intent intent = new Intent(this, ItemDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("marked", "2");
        bundle.putString("otherUserId", newFriendApplyModel.getApplyMessage());
        intent.putExtras(bundle);
        startActivity(intent, bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
        }

    }

    @Override
    public void onAgreeClick(NewFriendApplyModel applyModel) {
        if (applyModel == null) {
            Log.w(TAG, "onAgreeBtnClicked newFriendApplyModel == null");
        } else {
            // Only entries with handle status 0 or 3 are sent for agreement; any other status is
            // ignored.
            if (applyModel.getHandleStatus() == 0 || applyModel.getHandleStatus() == 3) {
                if (applyFetcher != null) {
                    applyFetcher.agreeFriendApplyAsync(this, applyModel);
                }
            }
        }
    }

    @Override
    public void onDismiss() {
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onDelete() {
        if (pendingApply != null && applyManager != null) {
            applyManager.deleteFromDb(this, pendingApply, true);
        }
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void onLoaded(List<NewFriendApplyModel> applies) {
        // Shows the stored entries first, then asks the server for newer ones.
        Log.d(TAG, "yaoTest onLoadFriendApplyFromDBSuccess datas.size() : " + applies.size());
        friendApplyAdapter.setApplies(applies);
        friendApplyAdapter.notifyDataSetChanged();
        if (applyFetcher != null) {
            Map<String, String> params = new HashMap<>();
            params.put("token", UserUtils.getMD5Token(this));
            // The saved timestamp defaults to 0 when none was stored.
            long lastUpdateTs = (Long) SpUtils.get(NewFriendApplyActivity.this, "friend_apply_list_ts", 0L);
            params.put("timestamp", String.valueOf(lastUpdateTs));

            applyFetcher.fetchNewFriendApplyListFromServerAsync(NewFriendApplyActivity.this, params, lastUpdateTs);
        }
    }

    @Override
    public void onLoadFailed(int returnCode, String msg) {

    }

    @Override
    public void onFetched(List<NewFriendApplyModel> friendApplyList, long timestamp) {
        Log.d(TAG, "yaoTest onFetchFriendApplyListFromServerSuccess datas.size() : " + friendApplyList.size());
        // A non-positive timestamp replaces the whole list; otherwise the fetched entries are
        // merged, and the list is redrawn only when addApplies reports a change.
        if (timestamp <= 0) {
            // 首次加载
            friendApplyAdapter.setApplies(friendApplyList);
            friendApplyAdapter.notifyDataSetChanged();
        } else {
            // 增量更新
            if (friendApplyAdapter.addApplies(friendApplyList))
                friendApplyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFetchFailed(int returnCode, String msg) {

    }

    @Override
    public void onApplySent() {

    }

    @Override
    public void onApplyFailed(int returnCode, String msg) {

    }

    @Override
    public void onRejected(NewFriendApplyModel applyModel) {

    }

    @Override
    public void onRejectFailed(int returnCode, String msg) {

    }

    @Override
    public void onAgreed(NewFriendApplyModel applyModel) {
        if (applyModel != null) {
            Log.d(TAG, "yaoTest onAgreeFriendApplySuccess");
            // Status 1 marks the entry as agreed, and it is saved with that status so a later load
            // from the database shows it as handled.
            applyModel.setHandleStatus(1);
            if (applyManager != null) {
                applyManager.saveToDb(this, applyModel);
            }
            // The adapter is redrawn only when updateApply reports that it changed an entry.
            if (friendApplyAdapter.updateApply(applyModel))
                friendApplyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAgreeFailed(int returnCode, String msg) {

    }

    @Override
    public void onDeleted(NewFriendApplyModel applyModel) {
        if (applyModel != null) {
            // Runs after a database delete succeeds, so the row disappears only once the stored
            // entry is gone.
            if (friendApplyAdapter.removeApply(applyModel))
                friendApplyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteFailed(int returnCode, String msg) {

    }

    @Override
    public void onApplyClick(NewFriendApplyModel applyModel) {
        if (applyModel == null) {
            Log.d(TAG, "onFindInvalidateApply applyModel == null");
        } else {

            if (applyManager != null) {
                // Deletes the clicked entry from the database with the flag false, unlike the
                // dialog delete, which passes true; onDeleted then removes the row.
                applyManager.deleteFromDb(this, applyModel, false);
            }
        }
    }
}
