/*
 * Static helpers that keep no state. Each dialog helper shows its dialog before returning it, so
 * the caller only keeps the result to dismiss it later.
 */
package com.peldavik.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.peldavik.common.R;

/**
 * Unit conversions, screen sizes, toasts and the shared dialogs.
 */
public class UiTools {

    public static int dipToPx(Context context, float dip) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also includes the user's font size setting, so the same sp gives more
        // pixels with larger system text.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name. An id of 0 means it was not
        // found, and 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Colours the characters from start (inclusive) to end (exclusive).
     */
    public static SpannableString getSpannableColor(String text, int color, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        // Bounds outside the text make setSpan throw. For example, start 2 and end 5 on "Total:
        // 12" colour "tal".
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Dialog showLoadingDialog(Context context, int layoutId) {
        // Back cancels this dialog, but a touch outside it does not.
        Dialog dialog = new Dialog(context, R.style.dialogLoadingStyle);
        dialog.setContentView(layoutId);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoaddingDialog(Context context) {
        return new LoadingDialog.Builder(context).show();
    }

    /**
     * A resource id of 0 leaves out the title or the negative button.
     */
    public static AlertDialog showAlertDialog(Context context, int titleId, int messageId, int positiveId,
                                              int negativeId, DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        // A null positiveListener still gives a positive button, which just closes the dialog when
        // pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(positiveId, positiveListener)
                .setCancelable(cancelable);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, negativeListener);
        }
        return builder.show();
    }

    public static AlertDialog showListDialog(Context context, int titleId, String[] items,
                                             DialogInterface.OnClickListener listener) {
        // Tapping an item calls listener with that item's index as which, and the dialog then
        // closes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(items, listener);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        return builder.show();
    }
}
