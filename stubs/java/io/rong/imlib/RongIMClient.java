/*
 * Stand-in for RongCloud IMLib's RongIMClient: the callback and error types of the IM calls made
 * through RongIM, the connection-status listener, and the search in a conversation's stored
 * messages, of which there are none here (no IM server delivers any).
 */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();

    private RongIMClient() {
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void searchMessages(Conversation.ConversationType conversationType, String targetId, String keyword,
                               int count, long beginTime, final ResultCallback<List<Message>> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<Message>());
            }
        });
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T result);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** Told when the IM connection changes, e.g. when another phone logs in to the same account. */
    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /** The same user connected from another phone, so the IM server dropped this one. */
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public enum ErrorCode {
        /** The IM server cannot be reached, so the client cannot connect. */
        IM_SERVER_UNAVAILABLE(-1);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
