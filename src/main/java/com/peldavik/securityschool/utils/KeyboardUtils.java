package com.peldavik.securityschool.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the window shrinks
 * by more than a quarter of its height the keyboard counts as shown, and the listener hears each
 * change once.
 */
public class KeyboardUtils implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardChangeListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private final View rootView;
    private KeyboardChangeListener listener;
    private boolean showing;

    public KeyboardUtils(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int keyboardHeight = rootView.getHeight() - visible.bottom;
        boolean shown = keyboardHeight > rootView.getHeight() / 4;
        if (shown == showing || listener == null) {
            return;
        }
        showing = shown;
        if (shown) {
            listener.onKeyboardShow(keyboardHeight);
        } else {
            listener.onKeyboardHide();
        }
    }
}
