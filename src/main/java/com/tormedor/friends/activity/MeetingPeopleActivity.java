/*
 * Shows the user's match records as two linked horizontal lists, a header strip of icons and a
 * main strip of cards, and lets the user delete, report or befriend a match. initData fetches the
 * records, marks each one as a friend or not from FriendBuddyCache, and gives the same list to
 * both adapters. A scroll listener on the card list drives the header strip, and when scrolling
 * stops it highlights the matching header icon and plays the songs of the fully visible card.
 * Delete, report and add-friend callbacks come from the card adapter and go through
 * RetrofitManager or FriendApplyServerPresenter.
 */
package com.tormedor.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.MatchRecord;
import com.tormedor.bean.UserUtils;
import com.tormedor.friends.adapter.MeetingHeaderAdapter;
import com.tormedor.friends.adapter.MeetingListAdapter;
import com.tormedor.friends.data.FriendBuddyCache;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.friends.model.NewFriendApplyModel;
import com.tormedor.friends.presenter.FriendApplyServerPresenter;
import com.tormedor.friends.view.CenterScaleHelper;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.OkDialog;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingPeopleActivity extends BaseActivity implements View.OnClickListener, MeetingListAdapter.OnMeetingActionListener, MeetingHeaderAdapter.OnHeaderClickListener {
    private RecyclerView iconRecyclerView;
    private RecyclerView meetingRecyclerView;
    public MeetingHeaderAdapter iconAdapter;
    public MeetingListAdapter meetingAdapter;
    private RelativeLayout emptyLayout;
    public TextView titleView;
    /**
     * Created only after a non-empty record list arrives, then attached to the card list with the
     * first item as current.
     */
    private CenterScaleHelper scrollController = null;
    private FriendApplyServerPresenter friendMessageHelper;
    /**
     * Same list the adapters received; scroll, delete, report and add-friend handlers all index it
     * by adapter position, so it must stay in step with both adapters.
     */
    private List<MatchRecord.UserListBean> userList;
    private boolean pendingScroll;
    private int pendingPosition;
    /**
     * Card whose song player is running; it is stopped and replaced each time scrolling comes to
     * rest.
     */
    private MeetingListAdapter.MeetingViewHolder currentHolder;
    /**
     * Header icon whose background is shown; header positions run two ahead of card positions, so
     * card 0 pairs with header 2.
     */
    private MeetingHeaderAdapter.HeaderViewHolder currentIconHolder;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_metting;
    }


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meetingRecyclerView = (RecyclerView) findViewById(R.id.meeting_recyclerView);
        iconRecyclerView = (RecyclerView) findViewById(R.id.metting_icon_recycleview);
        findViewById(R.id.tv_find_match).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);


        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty_layout);


        LinearLayoutManager customLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        iconRecyclerView.setLayoutManager(customLinearLayoutManager);
        iconAdapter = new MeetingHeaderAdapter();
        iconAdapter.setListener(this);
        // Snapping makes the header strip settle on whole icons after the mirrored scrolls below.
        new LinearSnapHelper().attachToRecyclerView(iconRecyclerView);


        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        meetingRecyclerView.setLayoutManager(linearLayoutManager);
        meetingAdapter = new MeetingListAdapter();
        meetingAdapter.setListener(this);
        meetingRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each pixel the card list moves is replayed on the header strip, so the two
                // strips travel together while dragging.
                iconRecyclerView.smoothScrollBy(dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:

                        // Stop the previous card's music and clear the old highlight before
                        // choosing new ones, so only one card plays and only one icon is lit.
                        if (currentHolder != null) {
                            currentHolder.songPlayer.stop();
                            currentHolder=null;
                        }
                        if (currentIconHolder!=null){
                            currentIconHolder.setBgVisible(false);
                            currentIconHolder=null;
                        }

                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // Returns -1 when no card is fully on screen, and then no holder is picked
                        // and no song plays.
                        int completelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        if (completelyVisibleItemPosition >= 0) {
                            currentHolder = (MeetingListAdapter.MeetingViewHolder) meetingRecyclerView.findViewHolderForAdapterPosition(completelyVisibleItemPosition);
                        }
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            int first = linearManager.findFirstVisibleItemPosition();
                            // True only when the last visible card is position 1, that is, at the
                            // very start of the list; there the header moves to the fully visible
                            // card, or to the first visible one when that index is 0 or -1.
                            if (linearManager.findLastVisibleItemPosition() == 1) {
                                if (completelyVisibleItemPosition > 0) {
                                    smoothMoveToPosition(iconRecyclerView, completelyVisibleItemPosition);
                                } else {
                                    smoothMoveToPosition(iconRecyclerView, first);
                                }
                                // Header index is card index plus 2; with no fully visible card,
                                // -1 + 2 = 1 fails the > 1 test, so nothing is lit.
                                currentIconHolder = (MeetingHeaderAdapter.HeaderViewHolder) iconRecyclerView.findViewHolderForAdapterPosition(completelyVisibleItemPosition + 2);
                                if (currentIconHolder != null&&completelyVisibleItemPosition+2>1) {
                                    currentIconHolder.setBgVisible(true);
                                }
                            } else {

                                // Away from the start, the header moves to the card after the
                                // first visible one, e.g. first visible 4 moves the header to 5.
                                smoothMoveToPosition(iconRecyclerView, first + 1);

                                currentIconHolder = (MeetingHeaderAdapter.HeaderViewHolder) iconRecyclerView.findViewHolderForAdapterPosition(completelyVisibleItemPosition + 2);
                                if (currentIconHolder != null&&completelyVisibleItemPosition+2>1) {
                                    currentIconHolder.setBgVisible(true);
                                }
                            }
                        }
                        if (currentHolder != null) {
                            // currentHolder is non-null here only if it was set above with a
                            // non-negative index, so this get stays within userList.
                            currentHolder.songPlayer.setSongs(userList.get(completelyVisibleItemPosition).getSingList());
                            currentHolder.songPlayer.play();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        friendMessageHelper = new FriendApplyServerPresenter(new FriendApplyServerPresenter.Callback() {
            @Override
            public void onFetched(List<NewFriendApplyModel> friendApplyList, long timestamp) {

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
            public void onAgreed(NewFriendApplyModel newFriendApplyModel) {
                EventBus.getDefault().post(new FriendEvents.UnreadEvent());
            }

            @Override
            public void onAgreeFailed(int returnCode, String msg) {

            }

            @Override
            public void onRejected(NewFriendApplyModel newFriendApplyModel) {

            }

            @Override
            public void onRejectFailed(int returnCode, String msg) {

            }
        });
    }

    @Override
    public void initData() {
        RetrofitManager.getInstance().getMatchRecord(new BaseProgressSubscriber(MeetingPeopleActivity.this) {

            @Override
            public void onDataSuccess(Object data) throws IOException {
                MatchRecord matchRecord = (MatchRecord) data;

                // A null or empty record list falls through to the empty layout instead of showing
                // the strips.
                if (matchRecord.getUserList() != null && matchRecord.getUserList().size() > 0) {
                    for (int i = 0; i < matchRecord.getUserList().size(); i++) {
                        // A match counts as a friend ("1") when the buddy cache holds its user id,
                        // otherwise "0"; the card adapter gets these flags.
                        if (FriendBuddyCache.getInstance().getBuddy(matchRecord.getUserList().get(i).getUserId()) != null){
                            matchRecord.getUserList().get(i).setIsFriend("1");
                        }else {
                            matchRecord.getUserList().get(i).setIsFriend("0");
                        }
                    }
                    emptyLayout.setVisibility(View.GONE);
                    iconRecyclerView.setVisibility(View.VISIBLE);
                    meetingRecyclerView.setVisibility(View.VISIBLE);
                    userList = matchRecord.getUserList();
                    iconAdapter.setUsers(matchRecord.getUserList());
                    iconRecyclerView.setAdapter(iconAdapter);

                    meetingAdapter.setUsers(matchRecord.getUserList());
                    meetingRecyclerView.setAdapter(meetingAdapter);
                    // Created after the adapter is set, with the first card as the starting
                    // position.
                    scrollController = new CenterScaleHelper();
                    //设置当前Item的position
                    scrollController.setCurrentPosition(0);
                    //传入RecyclerView绑定滚动效果
                    scrollController.attachTo(meetingRecyclerView);

                    // Waits one second so both lists have laid out;
                    // findViewHolderForAdapterPosition returns null for items not yet laid out,
                    // and then the first card stays silent and unlit.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            currentHolder = (MeetingListAdapter.MeetingViewHolder) meetingRecyclerView.findViewHolderForAdapterPosition(0);
                            // Header position 2 pairs with card 0 under the plus-two offset used
                            // in the scroll listener.
                            currentIconHolder = (MeetingHeaderAdapter.HeaderViewHolder) iconRecyclerView.findViewHolderForAdapterPosition(2);
                            if (currentHolder != null) {
                                currentHolder.songPlayer.setSongs(userList.get(0).getSingList());
                                currentHolder.songPlayer.play();
                            }
                            if (currentIconHolder != null) {
                                currentIconHolder.setBgVisible(true);
                            }
                        }
                    }, 1000);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    iconRecyclerView.setVisibility(View.GONE);
                    meetingRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDataError(String msg) {
                // A failed fetch shows the same empty state as an empty list, plus a load-failed
                // toast.
                emptyLayout.setVisibility(View.VISIBLE);
                iconRecyclerView.setVisibility(View.GONE);
                meetingRecyclerView.setVisibility(View.GONE);
                ToastUtils.show(mContext, "加载失败");
            }
        }, UserUtils.getMD5Token(mContext), UserUtils.getUserInfo(MeetingPeopleActivity.this).getUserId());

    }

    @Override
    public void onItemClick(int position) {
        // Tapping a header icon scrolls the card list; when that scroll stops, the idle handler
        // picks the song and highlight.
        meetingRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Scrolls a horizontal list so the item at position ends up at its left edge. Example: first
     * attached item 3, target 5, so movePosition is 2; if child 2 sits at x = 240, the list
     * scrolls by 240 pixels. A target before the first attached item, or after the last one, goes
     * through smoothScrollToPosition instead.
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        com.orhanobut.logger.Logger.d("smoothMoveToPosition" + position);
        // Adapter range currently attached as child views; only targets inside it can be reached
        // by a pixel offset.
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            //判断当前要移动到的选项在屏幕上
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                // The child's x offset from the list's left edge is the distance to scroll
                // horizontally.
                int top = (int) mRecyclerView.getChildAt(movePosition).getX();


                mRecyclerView.smoothScrollBy(top, 0);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            // For a target past the last attached item, the target is stored and pendingScroll is
            // set after starting the scroll.
            pendingPosition = position;
            pendingScroll = true;
        }
    }

    @Override
    public void onDelete(final int position) {
        // Local removal waits for server success, so a failed delete leaves both strips unchanged
        // apart from the toast.
        RetrofitManager.getInstance().deleteMatchRecord(new BaseProgressSubscriber(MeetingPeopleActivity.this) {
            @Override
            public void onDataSuccess(Object data) throws IOException {

                // Removes by the position captured when the delete was requested, so both adapters
                // are reset and fully redrawn from the shortened list.
                userList.remove(position);
                meetingAdapter.setUsers(userList);
                meetingAdapter.notifyDataSetChanged();
                iconAdapter.setUsers(userList);
                iconAdapter.notifyDataSetChanged();
                // Once the last match is gone, the strips are hidden and the empty layout is
                // shown.
                if (userList.size() == 0) {
                    meetingRecyclerView.setVisibility(View.GONE);
                    iconRecyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.show(mContext, "删除失败");
            }
        }, UserUtils.getMD5Token(mContext), userList.get(position).getUserId());
    }

    @Override
    public void onReport(final int position) {
        // Same order as the button titles below, so the clicked button index selects the matching
        // reason text.
        final List<String> reason = new ArrayList<>();
        reason.add("恶意骚扰");
        reason.add("低俗内容");
        reason.add("垃圾广告");
        reason.add("虚假性别");
        reason.add("淫秽色情");
        reason.add("暴力恐怖");
        reason.add("政治敏感");
        reason.add("其他内容");
        // Applies the action sheet's style to the activity theme before the sheet is built.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).
                setCancelButtonTitle("取消").setOtherButtonTitles("恶意骚扰",
                "低俗内容", "垃圾广告", "虚假性别", "淫秽色情", "暴力恐怖", "政治敏感", "其他内容").
                setCancelableOnTouchOutside(true).
                setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Log.e("tag", "onOtherButtonClick: " + index);
                        // The index counts only the reason buttons, and the chosen reason and the
                        // card's user id go to reportUser.
                        reportUser(reason.get(index), userList.get(position).getUserId());
                    }
                }).
                show();
    }

    @Override
    public void onAddFriend(int position) {
        // Friend request with an empty message; the result comes back through the callback set up
        // in onCreate, where only onAgreed acts.
        Map<String, String> params = new HashMap<>();
        params.put("token", UserUtils.getMD5Token(this));
        params.put("userId", userList.get(position).getUserId());
        params.put("message", "");
        if (null != friendMessageHelper) {
            friendMessageHelper.applyFriendFromServerAsync(this, params);
        }
    }

    public void reportUser(String reason, String userid) {
        BaseProgressSubscriber subscriber = new BaseProgressSubscriber(mContext) {
            @Override
            public void onDataSuccess(Object data) throws IOException {


                // On a successful report a confirmation dialog is built, but it is shown only
                // while the activity is not finishing, so a late response cannot open a dialog on
                // a closing screen.
                OkDialog reportDialog = new OkDialog((Activity) MeetingPeopleActivity.this.mContext, R.style.Dialog, new OkDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {

                    }
                });
                if (!MeetingPeopleActivity.this.isFinishing()) {
                    reportDialog.show();
                }
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.show(mContext, "举报失败");
            }
        };
        // Sends the reason text and the reported user id, with the literal "3" as a further
        // argument.
        RetrofitManager.getInstance().getReportUser(subscriber, UserUtils.getMD5Token(mContext), userid, "3", reason);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.tv_find_match:
                // Result code 4 with an empty intent tells the caller that the user chose the
                // find-match action before this screen closes.
                setResult(4, new Intent());
                finish();
                break;
        }
    }
}
