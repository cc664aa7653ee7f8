// Stand-in for RongCloud IMKit 2.x: the kit's entry point, with no IM server. connect answers on
// the main thread: an empty token is refused (onTokenIncorrect); otherwise the token names the
// user, as its text before the first ':' (all of it when there is none), and onSuccess gets that
// id. Private chats opened here are kept as the conversation list and open the app's conversation
// screen through the kit's URI (rong://<package>/conversation/private?targetId=..&title=..).
// No message ever arrives, so the unread count stays 0.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RongIM {
    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ConversationBehaviorListener behaviorListener;
    private final List<Conversation> conversations = new CopyOnWriteArrayList<>();
    private volatile String userId;

    public static void init(Context context) {
        RongContext.init(context);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(token)) {
                callback.onTokenIncorrect();
                return;
            }
            int end = token.indexOf(':');
            INSTANCE.userId = end < 0 ? token : token.substring(0, end);
            callback.onSuccess(INSTANCE.userId);
        });
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    public void disconnect() {
        userId = null;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        if (TextUtils.isEmpty(targetId)) throw new IllegalArgumentException("targetId is empty");
        Conversation c = find(Conversation.ConversationType.PRIVATE, targetId);
        if (c == null) conversations.add(0, new Conversation(Conversation.ConversationType.PRIVATE, targetId, title));
        else c.setConversationTitle(title);
        if (!TextUtils.isEmpty(title)) RongUserInfoManager.getInstance().setUserInfo(new UserInfo(targetId, title, null));
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId) {
        Conversation c = find(type, targetId);
        if (c != null) conversations.remove(c);
    }

    /** The conversations opened so far, newest first. */
    public List<Conversation> getConversationList() {
        return new ArrayList<>(conversations);
    }

    /** The observer is told the current count (0) at once on the main thread. */
    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        MAIN.post(() -> observer.onCountChanged(0));
    }

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
    }

    private Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) return c;
        }
        return null;
    }
}
