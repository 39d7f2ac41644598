/*
 * Shows short toasts at the top of the screen as white text in a red rounded box, using one Toast
 * held by a singleton built from the application context. Each show call builds a new layout and
 * text view, swaps it into that Toast, and passes it to VdsAgent.showToast. The two show overloads
 * differ only in where the text comes from.
 */
package com.peldavik.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class ToastUtils {


    /**
     * Made once with empty text; its duration and gravity carry over to every show, while its view
     * is replaced each time.
     */
    private Toast toast;
    private static ToastUtils toastUtils;
    private Context context;

    private ToastUtils(Context context) {
        // This context is the application context of the one passed to the first getInstance
        // call, and every toast is built with it.
        this.context = context;
        // LENGTH_SHORT and top gravity with zero offsets are fixed here for all later toasts.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 0);
    }

    /**
     * Only the first caller's context is used; later arguments are ignored.
     */
    public static synchronized ToastUtils getInstance(Context context) {
        if (toastUtils == null) {
            toastUtils = new ToastUtils(context.getApplicationContext());
        }
        return toastUtils;
    }

    public void show(String content) {

        // A fresh view tree is built on each call and set as the toast's view.
        LinearLayout linearLayout = new LinearLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.RED);
        // Corner radius and padding (20 horizontal, 5 vertical) are passed through UiTools.dipToPx
        // with the same context.
        drawable.setCornerRadius(UiTools.dipToPx(context, 20));
        linearLayout.setBackground(drawable);
        linearLayout.setGravity(Gravity.CENTER);
        int horizontalPadding = UiTools.dipToPx(context, 20);
        int verticalPadding = UiTools.dipToPx(context, 5);
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        TextView textView = new TextView(context);
        textView.setText(content);
        textView.setTextColor(Color.WHITE);
        linearLayout.addView(textView);
        toast.setView(linearLayout);
        // Shown through VdsAgent.showToast instead of calling toast.show() directly.
        VdsAgent.showToast(toast);
    }

    /**
     * Same layout as show(String); an unknown resId makes TextView.setText throw
     * Resources.NotFoundException.
     */
    public void show(@StringRes int resId) {

        LinearLayout linearLayout = new LinearLayout(context);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.RED);
        drawable.setCornerRadius(UiTools.dipToPx(context, 20));
        linearLayout.setBackground(drawable);
        linearLayout.setGravity(Gravity.CENTER);
        int horizontalPadding = UiTools.dipToPx(context, 20);
        int verticalPadding = UiTools.dipToPx(context, 5);
        linearLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        TextView textView = new TextView(context);
        textView.setText(resId);
        textView.setTextColor(Color.WHITE);
        linearLayout.addView(textView);
        toast.setView(linearLayout);
        VdsAgent.showToast(toast);
    }
}
