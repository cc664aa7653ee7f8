// Stand-in for NetEase NIM SDK 4.x: hands out the services. There is no NIM server here and no
// login, so no status change, message, notification or kick-out ever arrives (registering an
// observer has nothing to deliver), and chat room requests fail on the main thread with
// NOT_IN_ROOM, since no room has been entered.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NIMClient {
    /** The failure code of chat room requests made before entering the room. */
    public static final int NOT_IN_ROOM = 13002;
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthServiceObserver.class, (AuthServiceObserver) (o, r) -> { });
        SERVICES.put(MsgServiceObserve.class, (MsgServiceObserve) (o, r) -> { });
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver() {
            public void observeReceiveMessage(Observer<List<ChatRoomMessage>> o, boolean r) { }

            public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> o, boolean r) { }

            public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> o, boolean r) { }
        });
        SERVICES.put(ChatRoomService.class, new ChatRoomService() {
            public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) { return notInRoom(); }

            public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) { return notInRoom(); }
        });
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(SERVICES.get(service));
    }

    private static <T> InvocationFuture<T> notInRoom() {
        return callback -> {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(NOT_IN_ROOM));
        };
    }
}
