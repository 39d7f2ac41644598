package com.peldavik.securityschool;

import android.os.Message;

/**
 * A screen that handles the messages of its CommonHandler.
 */
public interface IHandler {
    void handleMessage(Message msg);
}
