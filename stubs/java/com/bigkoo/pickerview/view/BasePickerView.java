/*
 * Stand-in for Android-PickerView 4.1's BasePickerView: a bottom sheet (a full-width dialog at
 * the bottom of the screen) with a title bar ("取消" | title | "确定") above a row of wheels.
 * "确定" calls onSubmit and closes the sheet, "取消" just closes it.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;

public abstract class BasePickerView {
    private static final int DEFAULT_BUTTON_COLOR = 0xFF057DFF;
    private static final int DEFAULT_TITLE_BG_COLOR = 0xFFF5F5F5;

    protected final Context context;
    protected final TextView btnCancel;
    protected final TextView btnSubmit;
    protected final TextView tvTitle;
    protected final LinearLayout titleBar;
    protected final LinearLayout wheelsLayout;
    private final Dialog dialog;

    public BasePickerView(Context context) {
        this.context = context;
        int pad = dp(12);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(DEFAULT_TITLE_BG_COLOR);
        btnCancel = barButton("取消", pad);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleBar.addView(btnCancel);
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(18);
        titleBar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnSubmit = barButton("确定", pad);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit(v);
                dismiss();
            }
        });
        titleBar.addView(btnSubmit);
        root.addView(titleBar);

        wheelsLayout = new LinearLayout(context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        wheelsLayout.setPadding(pad, pad, pad, pad);
        root.addView(wheelsLayout);

        // The sheet always lives in a Dialog here, whereas the library by default adds its view to
        // the activity's decor view and uses a Dialog only when the builder asks for one.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView barButton(String text, int pad) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(17);
        button.setTextColor(DEFAULT_BUTTON_COLOR);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        return button;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /** Applies the builder's colours; 0 keeps the default. */
    protected void setColors(int titleBgColor, int cancelColor, int submitColor) {
        if (titleBgColor != 0) {
            titleBar.setBackgroundColor(titleBgColor);
        }
        if (cancelColor != 0) {
            btnCancel.setTextColor(cancelColor);
        }
        if (submitColor != 0) {
            btnSubmit.setTextColor(submitColor);
        }
    }

    /** Adds a wheel taking an equal share of the row. */
    protected WheelView addWheel() {
        WheelView wheel = new WheelView(context);
        wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    protected abstract void onSubmit(View submitView);

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
