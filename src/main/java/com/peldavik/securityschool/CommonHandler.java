package com.peldavik.securityschool;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that passes its messages to its owner while the owner is still alive; it
 * holds the owner weakly so pending messages do not keep a closed screen.
 */
public class CommonHandler<T extends IHandler> extends Handler {

    private final WeakReference<T> owner;

    public CommonHandler(T owner) {
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = owner.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
