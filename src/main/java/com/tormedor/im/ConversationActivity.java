/*
 * Shows a private chat screen whose target id and title come from query parameters of the
 * launching intent's data URI, and lets the user delete that contact or report them. A static
 * owner field tracks which instance last registered itself as RongIM's global conversation
 * behavior listener. onCreate registers it, onResume registers it again after another chat screen
 * took it over, and onDestroy clears it only when this instance still owns it. Delete and report
 * each go through an action sheet, then a network call whose success callback closes the screen.
 */
package com.tormedor.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.tormedor.R;
import com.tormedor.bean.UserUtils;
import com.tormedor.chatthread.event.EventClass;
import com.tormedor.detail.view.ItemDetailActivity;
import com.tormedor.friends.event.FriendEvents;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.SpUtils;
import com.tormedor.utils.ToastUtils;
import com.tormedor.widget.OkDialog;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * <p/>
 * 会话页面。
 */
public class ConversationActivity extends FragmentActivity implements RongIM.ConversationBehaviorListener {

    /**
     * Read from the data URI's targetId query parameter; it stays null when onCreate returns early
     * for an intent without data.
     */
    private String mTargetId;
    private TextView mChatTitle;

    /**
     * Title query parameter; the literal text "null" counts as missing and triggers a cached
     * user-info lookup in setPrivateActionBar.
     */
    private String mChatName;
    private String TAG = ConversationActivity.class.getSimpleName();
    private OkDialog mOkDialog;
    /**
     * Instance currently registered with RongIM as the process-wide behavior listener; it is
     * shared by all instances, so only the owner unregisters it.
     */
    private static ConversationActivity sBehaviorListenerOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation);
        mChatTitle = findViewById(R.id.chat_title);
        ImageView mBack = findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConversationActivity.this.onBackPressed();
            }
        });
        Intent intent = getIntent();

        // Without data the screen keeps its layout defaults and never registers the listener, here
        // or in onResume, since that check also needs data.
        if (intent == null || intent.getData() == null) {
            return;
        }

        mTargetId = intent.getData().getQueryParameter("targetId");

        mChatName = intent.getData().getQueryParameter("title");

        setPrivateActionBar(mTargetId);
        View reportAndDeleteView = findViewById(R.id.report_and_delete_view);

        // The report/delete entry is hidden when the title equals the assistant string resource,
        // so that chat offers no such menu.
        if (TextUtils.equals(mChatName, getString(R.string.lianchang_assistant))) {
            reportAndDeleteView.setVisibility(View.GONE);
        }

        reportAndDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportAndDelete();
            }
        });

        /**
         * 融云会话监听
         */
        RongIM.setConversationBehaviorListener(this);
        // Recorded right after registering, so onResume and onDestroy can tell whether this
        // instance still holds the global listener.
        sBehaviorListenerOwner = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is global: a conversation opened on top takes it over and clears it when
        // destroyed, so a screen that registered it claims it again whenever it comes back.
        if (sBehaviorListenerOwner != this && getIntent() != null && getIntent().getData() != null) {
            RongIM.setConversationBehaviorListener(this);
            sBehaviorListenerOwner = this;
        }
    }


    @Override
    protected void onDestroy() {
        // Dismissing the report result dialog here keeps its window from outliving the activity
        // when the screen closes while it shows.
        if (mOkDialog != null && mOkDialog.isShowing()) {
            mOkDialog.dismiss();
        }
        // With this guard, a screen destroyed underneath a newer chat leaves the newer screen's
        // listener registered.
        if (sBehaviorListenerOwner == this) {
            RongIM.setConversationBehaviorListener(null);
            sBehaviorListenerOwner = null;
        }
        super.onDestroy();
    }

    /**
     * 设置标题
     */
    private void setPrivateActionBar(String targetId) {
        // Three cases: a null or empty title shows the raw target id; the text "null" shows the
        // cached user name, and the layout's text stays if none is cached; any other title is
        // shown as given.
        if (!TextUtils.isEmpty(mChatName)) {
            if (mChatName.equals("null")) {
                if (!TextUtils.isEmpty(targetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                    if (userInfo != null) {
                        mChatTitle.setText(userInfo.getName());
                    }
                }
            } else {
                mChatTitle.setText(mChatName);
            }
        } else {
            mChatTitle.setText(targetId);
        }


    }

    /**
     * 举报、删除
     */
    private void showReportAndDelete() {

        // The action sheet takes its look from the activity theme, so the theme is switched before
        // the builder runs.
        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("删除好友", getString(R.string.live_touch_report))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // Index 0 is the first extra button and opens the delete confirmation; any
                        // other index closes this sheet and opens the reason sheet.
                        if (index == 0) {
                            showNormalDialog();
                        } else {
                            actionSheet.dismiss();
                            report();
                        }


                    }
                })
                .show();

    }

    /**
     * 删除好友
     */
    private void showNormalDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage("确定删除？")
                .setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFriends();
                            }
                        })
                .setNegativeButton(getString(R.string.cancel), null).create();
        dialog.show();
        // getButton returns the buttons only after show() has built the dialog, so the colors are
        // set afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * 删除好友
     */
    public void deleteFriends() {
        // On success, three events tell other screens that the friend and the chat thread are
        // gone, and the local private conversation is removed. Only then does the activity finish.
        // On failure the screen stays open and shows a toast.
        BaseProgressSubscriber baseSubscriber = new BaseProgressSubscriber<String>(this) {

            @Override
            public void onDataSuccess(String s) {
                EventBus.getDefault().post(new FriendEvents.FriendDeletedEvent(mTargetId));
                EventBus.getDefault().post(new FriendEvents.FriendRemovedEvent(mTargetId));
                EventBus.getDefault().post(new EventClass.EventChatThreadDelete(mTargetId));

                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, mTargetId);

                ConversationActivity.this.finish();
                ToastUtils.show(ConversationActivity.this, "删除成功");
                Log.e(TAG, "onDataSuccess:" + s);
            }

            @Override
            public void onDataError(String errorMsg) {
                ToastUtils.show(ConversationActivity.this, "删除失败");
                Log.e(TAG, "onDataError:" + errorMsg);
            }
        };
        // The friend removed is mTargetId from the intent's data URI.
        RetrofitManager.getInstance().reportCancelFriend(baseSubscriber, UserUtils.getMD5Token(this), mTargetId);
    }

    /**
     * 举报信息
     */
    private void report() {

        setTheme(R.style.ActionSheetStyleiOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(getString(R.string.cancel))
                .setOtherButtonTitles("头像、资料作假", "广告诈骗", "政治反动"
                        , "恶意骚扰", "淫秽色情", "其他内容")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {


                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        Log.d("tag", "onOtherButtonClick: " + index);
                        // The reason sent is the clicked button's zero-based index as text; for
                        // example, the third title sends "2". The order of the titles above
                        // therefore fixes which code each reason gets.
                        toReport(index + "");
                    }
                })
                .show();
    }

    /**
     * 举报
     */
    public void toReport(String reason) {
        BaseProgressSubscriber baseSubscriber = new BaseProgressSubscriber<String>(this) {

            @Override
            public void onDataSuccess(String s) {

                // Kept in a field so onDestroy can dismiss it; its callback finishes the screen
                // when OkDialog invokes it.
                mOkDialog = new OkDialog(ConversationActivity.this, R.style.Dialog, new OkDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        ConversationActivity.this.finish();
                    }
                });

                mOkDialog.show();
                Log.e(TAG, "onDataSuccess:" + s);
            }

            @Override
            public void onDataError(String errorMsg) {
                // Failure is only logged; the user sees no message and the screen stays open.
                Log.e(TAG, "onDataError:" + errorMsg);
            }
        };
        RetrofitManager.getInstance().reportMessage(baseSubscriber, mTargetId, reason, "0", UserUtils.getMD5Token(this));
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        // A null user or user id does nothing, yet the method still returns true below.
        if (userInfo != null && userInfo.getUserId() != null) {
            Intent intent = new Intent(context, ItemDetailActivity.class);
            Bundle bundle = new Bundle();
            String userId = userInfo.getUserId();
            // marked is "0" when the portrait belongs to the signed-in user, compared with the
            // userId saved in SpUtils ("" if none), and "2" for anyone else.
            if (TextUtils.equals(userId, (String) SpUtils.get(context, "userId", ""))) {
                bundle.putString("marked", "0");
            } else {
                bundle.putString("marked", "2");
            }
            bundle.putString("otherUserId", userId);
            intent.putExtras(bundle);
            // The same bundle is passed both as extras and as the start-options argument.
            context.startActivity(intent, bundle);
        }
        return true;
    }

    /**
     * Returning false from this and the message callbacks leaves those events to RongIM's own
     * handling.
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {

        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
