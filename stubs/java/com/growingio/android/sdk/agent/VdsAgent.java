/*
 * Stand-in for GrowingIO's VdsAgent. Analytics are dropped; the show* calls that the instrumented
 * app makes instead of the original ones perform the show themselves.
 */
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public final class VdsAgent {
    private VdsAgent() {
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
        fragment.show(manager, tag);
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showAsDropDown(PopupWindow window, View anchor, int xoff, int yoff) {
        window.showAsDropDown(anchor, xoff, yoff);
    }

    public static void onClick(Object listener, View v) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
    }

    public static void onLocationChanged(Object listener, Object location) {
    }

    public static Editable trackEditTextSilent(TextView view) {
        return view.getEditableText();
    }
}
