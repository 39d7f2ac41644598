/*
 * Stand-in for RongCloud IMLib's RongIMClient: the callback and error types of the IM calls made
 * through RongIM, and the connection-status listener.
 */
package io.rong.imlib;

public class RongIMClient {
    private RongIMClient() {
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
        /** The IM server cannot be reached, so no conversation call can be served. */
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
