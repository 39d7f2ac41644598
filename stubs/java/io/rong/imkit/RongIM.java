/*
 * Stand-in for RongCloud IMKit's RongIM. The IM server is an outside service: connect and the
 * conversation calls answer with an error (on the main thread), as an IM client does that cannot
 * reach its server. The start calls open the app's conversation screen through the kit's Uri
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
import java.util.List;

public class RongIM {
    private static final String TAG = "RongIM";
    private static final RongIM INSTANCE = new RongIM();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String token;
    private final List<UserInfo> userInfoCache = new ArrayList<>();
    private final List<Group> groupInfoCache = new ArrayList<>();
    private final List<String> chatsAsked = new ArrayList<>();

    private RongIM() {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        Log.i(TAG, "init; no IM server");
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        Log.i(TAG, "connection-status listener set; no IM server, so no status ever changes");
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        INSTANCE.token = token;
        Log.i(TAG, "connect asked; no IM server");
        fail(callback);
    }

    public void logout() {
        token = null;
    }

    public void getConversation(Conversation.ConversationType type, String targetId,
                                RongIMClient.ResultCallback<Conversation> callback) {
        fail(callback);
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        fail(callback);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        fail(callback);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId,
                              RongIMClient.ResultCallback<Boolean> callback) {
        fail(callback);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        fail(callback);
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
