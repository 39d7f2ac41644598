/*
 * Stand-in for RongCloud IMKit's RongIM. The IM server is an outside service: connect answers with
 * an error (on the main thread), as an IM client does that cannot reach its server, and no message
 * ever arrives. A conversation's top flag and notification status are the client's own settings:
 * they are kept in memory by conversation type and target id, and the conversation calls answer
 * from there (on the main thread); clearing a chat's messages clears none, as none are stored. The
 * start calls open the app's conversation screen through the kit's Uri
 * rong://<package>/conversation/<type>?targetId=…&title=…; the token, user and group details and
 * chats asked for are kept. The connection-status listener is never called: with no IM server
 * this client is never connected, so it is never kicked offline by another client.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {
    private static final String TAG = "RongIM";
    private static RongIM instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String token;
    private final List<UserInfo> userInfoCache = new ArrayList<>();
    private final List<Group> groupInfoCache = new ArrayList<>();
    private final List<String> chatsAsked = new ArrayList<>();
    private final Map<String, Conversation> conversations = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatuses = new HashMap<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        if (instance == null) {
            instance = new RongIM();
        }
        return instance;
    }

    public static void init(Context context) {
        Log.i(TAG, "init; no IM server");
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        Log.i(TAG, "connection-status listener set; no IM server, so no status ever changes");
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        getInstance().token = token;
        Log.i(TAG, "connect asked; no IM server");
        fail(callback);
    }

    public void logout() {
        token = null;
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        answer(callback, conversations.get(key(type, targetId)));
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus status = notificationStatuses.get(key(type, targetId));
        answer(callback, status == null ? Conversation.ConversationNotificationStatus.NOTIFY : status);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        notificationStatuses.put(key(type, targetId), status);
        answer(callback, status);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation();
            conversation.setConversationType(type);
            conversation.setTargetId(targetId);
            conversations.put(key(type, targetId), conversation);
        }
        conversation.setTop(isTop);
        answer(callback, true);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        answer(callback, true);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        conversations.remove(key(type, targetId));
        answer(callback, true);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        chatsAsked.add(Conversation.ConversationType.PRIVATE.getName() + ":" + targetId);
        startConversation(context, Conversation.ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        chatsAsked.add(Conversation.ConversationType.GROUP.getName() + ":" + groupId);
        startConversation(context, Conversation.ConversationType.GROUP, groupId, title);
    }

    private void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.add(userInfo);
    }

    public void refreshGroupInfoCache(Group group) {
        groupInfoCache.add(group);
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
    }

    public void setMessageAttachedUserInfo(boolean attached) {
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + ":" + targetId;
    }

    private static <T> void answer(final RongIMClient.ResultCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    private static void fail(final RongIMClient.ResultCallback<?> callback) {
        if (callback == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(RongIMClient.ErrorCode.IM_SERVER_UNAVAILABLE);
            }
        });
    }
}
